package app.telemetry.events

/**
 * Version details of the analytics SDK that the host hands over through
 * AnalyticsManager.AnalyticsSdkInterface.sdkVersionInfo (nullable: a host may give none). No code
 * reads a member of it yet.
 */
class SdkVersionInfo
