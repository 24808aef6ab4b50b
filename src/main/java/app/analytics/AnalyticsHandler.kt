/*
 * Builds analytics events and hands them to dispatchEvent, but only when the event reports its
 * mandatory parameters as set. attachSessionData gives the event a new Session2 holding five
 * identifying fields, taken from the event's own session or from AnalyticsManager's state, and
 * then calls sendEvent. sendTechnicalData makes a new event and stamps it with the offset-adjusted
 * time and technical-data category ids. It attaches session fields the same way and fills a
 * TechnicalData from Build constants, system services, the JVM runtime and the SDK interface, then
 * applies the same mandatory check before dispatching.
 */
package app.analytics

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import analytics.sdk.AnalyticsManager
import app.telemetry.events.DataCategory
import app.telemetry.events.EventCategory2
import app.telemetry.events.LogLevel
import analytics.dispatch.dispatchEvent
import app.analytics.event.Event
import app.analytics.event.Session2
import app.analytics.event.TechnicalData
import app.analytics.util.logDebug
import app.analytics.util.logInfo
import java.text.MessageFormat
import java.util.Locale

/**
 * Builds and sends analytics events, including session data and device technical data.
 */
class AnalyticsHandler {

    companion object {
        private const val TAG = "AnalyticsHandler"
    }

    /**
     * Sends the event if its mandatory parameters are set.
     */
    fun sendEvent(event: Event) {
        // An event whose mandatory parameters are missing is dropped here, and only this debug
        // line records that it arrived.
        logDebug(TAG, "Received an event to send {0}", event)

        if (event.hasMandatoryParams()) {
            dispatchEvent(event)
        }
    }

    /**
     * Attaches a copy of the session data (from the event or AnalyticsManager) and sends the event.
     */
    fun attachSessionData(event: Event) {
        // The session already on the event wins, and the manager's state is the fallback; if both
        // are null, the event is sent with no session.
        val session: Session2? = event.session
            ?: AnalyticsManager.instance?.state

        // The event gets its own new Session2 instance carrying only these five fields, so no
        // other field of the source session travels with it.
        session?.let { s: Session2 ->
            val attached = Session2().apply {
                deviceId    = s.deviceId
                userId      = s.userId
                householdId = s.householdId
                opCoId      = s.opCoId
                sessionId   = s.sessionId
            }
            event.session = attached
            logDebug("SessionDataUtil", "Attached {0}", attached)
        }

        // Runs whether or not a session was attached.
        sendEvent(event)
    }

    /**
     * Collects device and SDK technical data into an event and sends it if its mandatory parameters are set.
     */
    fun sendTechnicalData() {
        logInfo(TAG, "Received a request to send technical data")

        val event = Event()

        // With no manager instance, the event keeps its default fields and is dispatched only if
        // hasMandatoryParams still accepts it below.
        val r = AnalyticsManager.instance
        r?.let { renderer ->
            val offset = renderer.sdkInterface.getTimeOffset()

            // Event time is the local clock shifted by the SDK's offset, for example 1,000,000 ms
            // plus an offset of 250 gives 1,000,250.
            event.eventTime = System.currentTimeMillis() + offset
            event.category  = DataCategory.TECHNICAL_DATA.getValue()
            event.eventType = EventCategory2.TechnicalData.id
            event.scope     = LogLevel.ALL.getValue()
            event.eventGroupType = EventCategory2.TechnicalData.id

            // attach a copy of the session data without sending the event
            val session: Session2? = event.session
                ?: AnalyticsManager.instance?.state

            // Unlike attachSessionData, the event is not sent from here.
            session?.let { s: Session2 ->
                val attached = Session2().apply {
                    deviceId    = s.deviceId
                    userId      = s.userId
                    householdId = s.householdId
                    opCoId      = s.opCoId
                    sessionId   = s.sessionId
                }
                event.session = attached
                logDebug("SessionDataUtil", "Attached {0}", attached)
            }

            val technicalData = TechnicalData().apply {
                manufacturer = Build.BRAND
                deviceModel = Build.MODEL
                deviceName = Build.HARDWARE
                osVersion = Build.VERSION.RELEASE
            }

            val context = renderer.context
            // A missing package yields an empty string, while a null package info or versionName
            // becomes the text "null" through Kotlin's toString on a nullable value.
            fun getVersion() : String = try {
                    context?.packageManager?.getPackageInfo(context!!.packageName, 0)?.versionName.toString()
                }catch (e: PackageManager.NameNotFoundException){""}
            technicalData.appVersion = getVersion()
            technicalData.appName = renderer.appVersion
            technicalData.browserName =  renderer.locale?.getDisplayLanguage(Locale.ENGLISH)
            // Maps the 0–255 system brightness onto 0–10 using integer division, so 128 gives 1280
            // / 255 = "5", and a missing setting gives "".
            fun screenBrightness():String = try {
                (Settings.System.getInt(context?.contentResolver, Settings.System.SCREEN_BRIGHTNESS) * 10 / 255).toString()
                }catch (e: Settings.SettingNotFoundException){""}
            technicalData.screenBrightness = screenBrightness()
            // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // without registering anything.
            fun getBatteryLevel(): String {
                var batteryLevel = -1
                var scale = -1
                val batteryStatus: Intent? =
                    context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                batteryStatus?.let { it ->
                    try {
                        batteryLevel = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                        scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    } catch (e: NullPointerException) {
                        MessageFormat.format("batteryLevel")
                    }
                }
                // Level 45 on scale 100 gives "45%", and level 3 on scale 4 gives "75%"; a missing
                // or invalid level or scale gives "-1%".
                return if (batteryLevel >= 0 && scale > 0) "${batteryLevel * 100 / scale}%" else "-1%"
            }
            technicalData.batteryLevel =  getBatteryLevel()

            val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Used RAM is total minus available, in MiB: 4096 MiB total with 1536 MiB available
            // gives "2560".
            technicalData.usedMemory = ((memoryInfo.totalMem - memoryInfo.availMem) / (1024 * 1024L)).toInt().toString()

            val availableActivityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val availableMemoryInfo = ActivityManager.MemoryInfo()
            availableActivityManager.getMemoryInfo(availableMemoryInfo)
            // Available system RAM converted from bytes to MiB.
            technicalData.availableMemory = (availableMemoryInfo.availMem / (1024 * 1024L)).toString()

            val runtime = Runtime.getRuntime()
            // JVM heap in use, which is allocated minus free, in MiB.
            technicalData.heapUsed = ((runtime.totalMemory() - runtime.freeMemory()).toInt() / (1024 * 1024L)).toString()

            renderer.sdkInterface.let { sdk ->
                technicalData.apply {
                    ipAddress = sdk.ipAddress
                    cookieId = sdk.cookieId
                    referrer = sdk.referrer
                    pageUrl = sdk.pageURL
                    pageTitle = sdk.pageTitle
                    userAgent = renderer.properties?.getProperty("useragent")
                    // Music-stream volume is scaled to 0–10 as a double, so 7 of 15 gives
                    // "4.666666666666667", and no context gives "".
                    volume = context?.let { ctx ->
                        val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() /
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10).toString()
                    } ?: ""
                    searchTerm = sdk.searchTerm
                    sessionToken = sdk.sessionToken
                    connectionType = sdk.connectionType
                    browserVersion = sdk.browserVersion
                    timezone = sdk.timezone
                    screenResolution = sdk.screenResolution
                    language = sdk.language
                    networkType = sdk.networkType
                    // SDK-reported figures are stored beside the device-measured ones under
                    // sdk-prefixed names instead of replacing them.
                    sdkBatteryLevel = sdk.batteryLevel
                    sdkScreenBrightness = sdk.screenBrightness
                    sdkUsedMemory = sdk.usedMemory
                    sdkAvailableMemory = sdk.availableMemory
                    sdkHeapUsed = sdk.heapUsed
                }

                // Technical data is attached only on the path where the manager instance exists.
                event.technicalData = technicalData
            }
        }

        // Applies the same mandatory-parameter check as sendEvent, but dispatches directly without
        // its debug log.
        event.let{ item ->
            if (item.hasMandatoryParams()) {
                dispatchEvent(event)
            }
        }
    }
}
