/*
 * Handles a successful batch send. It clears the endpoint from the pending set and the active
 * list, and writes a dispatch timestamp for the rule through a Realm transaction. It then marks
 * the rule not in progress and restarts its dispatcher, and these last two steps run even when ip
 * is null.
 */
package analytics.batch

import analytics.sdk.AnalyticsManager
import app.analytics.events.ControlCopyTransaction
import app.analytics.events.DatabaseManager
import app.config.CollectionRule
import app.config.DispatchRecord
import app.telemetry.batch.BatchPayload
import com.android.volley.Response
import com.calmetra.analytics.services.BatchService
import java.text.MessageFormat

class BatchSuccessListener(val ip: String?,
                           val event: CollectionRule) : Response.Listener<BatchPayload> {

    override fun onResponse(response: BatchPayload?) {

        MessageFormat.format("Sent analytics batch event with success. ip={0}", ip)
        if (ip != null) {
            // Any exception from the removal is swallowed so the steps that follow still run.
            try {
                ErrorRetryPolicy.pendingIps.remove(ip)
            } catch (ex: Exception) {

            }
            ErrorRetryPolicy.updateActiveIp(false, ip)

            MessageFormat.format("addTimestamp")

            event?.let {
                val eventId = it.eventId
                // Stays -1 when there is no AnalyticsManager instance, so the stored time is then
                // one millisecond behind the device clock.
                var time: Long = -1

                val analyticsManager = AnalyticsManager.instance
                if (analyticsManager != null) {
                    time = analyticsManager.sdkInterface.getTimeOffset()
                }

                // The timestamp is the device clock shifted by the SDK's time offset in
                // milliseconds.
                val currentTime: Long = System.currentTimeMillis() + time
                val dispatchRecord = DispatchRecord(eventId, currentTime)
                // Failures in getting the realm or running the transaction are caught, so the rule
                // is still released below.
                try {
                    val realm = DatabaseManager.getRealmInstance()
                    if (realm != null) {
                        // The realm is closed after the transaction, whether it returns normally
                        // or throws.
                        try {
                            realm.executeTransaction(ControlCopyTransaction(dispatchRecord))
                        } finally {
                            realm.close()
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    MessageFormat.format("Problem occur while getting the size of Events")
                }
            }
        }

        event.inProgress.set(false)

        BatchService.restartDispatcher(event)
    }
}
