package analytics.sdk

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import app.access.AuthSessionManager
import app.access.HomeNetworkMonitor
import app.access.TimeSync
import app.access.TokenManager
import app.telemetry.events.Platform
import app.telemetry.events.SdkVersionInfo
import dorsafen.insight.agent.utils.NetworkUtils

import java.util.Locale
import java.util.TimeZone

/**
 * The app's side of the analytics SDK: the server time offset of the clock sync (TimeSync), and
 * the host values that an event's technical data copies (the device's address, network, time
 * zone, screen, language, the session token). An app has no web page, cookie, referrer or browser,
 * and the SDK measures battery, brightness and memory itself (AnalyticsHandler.sendTechnicalData),
 * so those stay null. Members that nothing reads answer what the device tells, or are empty where
 * the app holds no such value.
 */
class AppAnalyticsSdk(private val context: Context) : AnalyticsManager.AnalyticsSdkInterface {

    override val apiKey = ""
    override val baseUrl = ""
    override val networkConfig = Platform.MOBILE
    override val deviceId: String get() = AuthSessionManager.getInstance().deviceId
    override val isDebugEnabled = false
    override val sessionTimeout = 0L
    override val userId = ""
    override val language: String get() = Locale.getDefault().language
    override val country: String get() = Locale.getDefault().country
    override val platform = "Android"
    override val osVersion: String = Build.VERSION.RELEASE
    override val appBuild: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
    override val brand: String = Build.BRAND
    override val model: String = Build.MODEL
    override val manufacturer: String = Build.MANUFACTURER
    override val carrier: String
        get() = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
    override val region = ""
    override val channelId = ""
    override val accountId = ""
    override val sdkVersionInfo: SdkVersionInfo? = null

    /** -1 before the first clock sync, as the callers read a missing offset. */
    override fun getTimeOffset(): Long = TimeSync.instance?.offset ?: -1L

    override val ipAddress: String? get() = HomeNetworkMonitor.getIpAddress()
    override val cookieId: String? = null
    override val referrer: String? = null
    override val pageURL: String? = null
    override val pageTitle: String? = null
    override val searchTerm: String? = null
    override val sessionToken: String? get() = TokenManager.getInstance().accessToken
    override val connectionType: String? get() = NetworkUtils.getNetworkClass(context)
    override val browserVersion: String? = null
    override val timezone: String? get() = TimeZone.getDefault().id
    override val screenResolution: String?
        get() = context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
    override val networkType: String?
        get() = HomeNetworkMonitor.typeOf(HomeNetworkMonitor.activeNetwork(context)).name
    override val batteryLevel: String? = null
    override val screenBrightness: String? = null
    override val usedMemory: String? = null
    override val availableMemory: String? = null
    override val heapUsed: String? = null
}
