/*
 * Holds the host-supplied SDK values, the remote config and request bookkeeping, and starts or
 * stops the batch service. Construction first applies an optional locale to build the event date
 * formats. It then installs a new AnalyticsRequestManager singleton and initializes Realm and the
 * database config, so both are ready before any service start. startService does nothing useful
 * until config is set. With inBackground true it goes through startServiceInBackground; otherwise
 * it starts the service only when the first running process reports foreground importance.
 */
package analytics.sdk

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build

import com.calmetra.analytics.services.BatchService

import app.analytics.AnalyticsHandler
import app.analytics.event.Session2
import app.analytics.events.DatabaseManager
import app.analytics.manager.AnalyticsRequestManager
import app.config.CollectionRule
import app.config.RemoteConfig
import app.telemetry.events.Platform
import app.telemetry.events.SdkVersionInfo

import io.realm.Realm

import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean

class AnalyticsManager(@JvmField val properties: Properties,
                       val context: Context,
                       @JvmField val sdkInterface: analytics.sdk.AnalyticsManager.AnalyticsSdkInterface, locale: Locale?) {

    companion object {

        /**
         * Process-wide reference that Java can set as a plain static field; it keeps a Context,
         * hence the lint suppression.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: analytics.sdk.AnalyticsManager? = null

        /**
         * Read by startService to choose between the background and the foreground start path.
         */
        var inBackground = false
    }

    interface AnalyticsSdkInterface {

        val apiKey: String

        val baseUrl: String

        val networkConfig: Platform

        val deviceId: String

        val isDebugEnabled: Boolean

        val sessionTimeout: Long

        val userId: String

        val language: String

        val country: String

        val platform: String

        val osVersion: String

        val appBuild: String

        val brand: String

        val model: String

        val manufacturer: String

        val carrier: String

        val region: String

        val channelId: String

        val accountId: String

        val sdkVersionInfo: SdkVersionInfo?

        /**
         * Milliseconds to add to the device clock to get server time.
         */
        fun getTimeOffset(): Long

        // Host values copied into the technical data of an event.
        val ipAddress: String?
        val cookieId: String?
        val referrer: String?
        val pageURL: String?
        val pageTitle: String?
        val searchTerm: String?
        val sessionToken: String?
        val connectionType: String?
        val browserVersion: String?
        val timezone: String?
        val screenResolution: String?
        val networkType: String?
        val batteryLevel: String?
        val screenBrightness: String?
        val usedMemory: String?
        val availableMemory: String?
        val heapUsed: String?
    }

    /**
     * Set to true by every startService call, even when the missing config or a background app
     * means no service is started.
     */
    private val started = AtomicBoolean(false)
    val eventStore = AnalyticsHandler()
    val requestsById = HashMap<Int, CollectionRule>()
    val pendingRequestsById = HashMap<Int, CollectionRule>()
    val statusByRequestId = HashMap<Int, Int>()

    var state: Session2? = null

    private var appName: String? = null
    var appVersion: String? = null
    var config: RemoteConfig? = null
    var locale: Locale? = null

    var eventTimeFormat: SimpleDateFormat? = null
    private var utcOffsetFormat: SimpleDateFormat? = null

    var pendingRequest: CollectionRule? = null
    private var requestQueue: MutableList<CollectionRule>

    init {
        // With a null locale both date formats stay null until updateLocale is called.
        locale?.let { updateLocale(it) }

        val startTime = System.currentTimeMillis()
        // Each new AnalyticsManager replaces any earlier request manager instance; the logged
        // milliseconds measure only this construction.
        AnalyticsRequestManager.instance = AnalyticsRequestManager(context)
        logInfo("{0} initialized Analytics request manager | {1}ms", "NetworkManager",
                System.currentTimeMillis() - startTime)

        // Realm has to be initialized with the context before DatabaseManager builds its
        // configuration.
        Realm.init(context)
        DatabaseManager.buildConfig()

        requestQueue = mutableListOf()
    }

    // /////////////////////////////////////////////////////////////
    // Public
    // /////////////////////////////////////////////////////////////

    // / Configs

    fun updateLocale(locale: Locale) {
        this.locale = locale
        // Both patterns come from string resources, so the pattern text follows the resources
        // while month and day names follow the given locale.
        eventTimeFormat = SimpleDateFormat(context.getString(StringResourceIds.event_time_format), locale)
        utcOffsetFormat = SimpleDateFormat(context.getString(StringResourceIds.event_time_utc_offset_format), locale)
    }

    fun startService() {
        started.set(true)
        if (inBackground) {
            logInfo("startService - starting service in background")
            startServiceInBackground()
        } else {
            // Without a remote config nothing is started, though started is already true.
            if (config != null) {
                logInfo("startService - starting batch service")

                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val procInfo = am.runningAppProcesses
                if (procInfo != null) {
                    // Only the first entry of the process list is checked; lower importance values
                    // mean more visible, so FOREGROUND or anything below it counts as foreground.
                    if (procInfo[0].importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        context.startService(Intent(context, BatchService::class.java))
                        logInfo("Started batch service")
                    } else {
                        logInfo("Started batch service | App is not in foreground")
                    }
                } else {
                    logInfo("Started batch service | cannot get the runningAppProcesses")
                }
            } else {
                logInfo("Could not start acme analytics service! No configurations.")
            }
        }
    }

    private fun startServiceInBackground() {
        if (config != null) {
            // From Android O a background app must use startForegroundService, and the platform
            // then expects the service to call startForeground shortly after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                logInfo("startServiceInBackground (foreground) - Starting batch service")
                context.startForegroundService(Intent(context, BatchService::class.java))
            } else {
                logInfo("startServiceInBackground (normal) - Starting batch service")
                context.startService(Intent(context, BatchService::class.java))
            }
        } else {
            logInfo("startServiceInBackground | Could not start acme analytics service! No configurations.")
        }
    }

    fun stopService() {
        logInfo("stopService - stopping batch service")
        // Stops the service whichever start path launched it; started keeps its value.
        context.stopService(Intent(context, BatchService::class.java))
    }

    // Formats the log message; no output is written.
    private fun logInfo(message: String, vararg args: Any?) {
        MessageFormat.format(message, *args)
    }
}
