/*
 * Runs one cleanup pass for a collection rule: counts matching stored events, reads the latest
 * dispatch record, asks the batch service to persist a batch when both thresholds are met, then
 * trims events. Each step opens and closes its own Realm instance and logs and swallows
 * exceptions, so later steps still run.
 */
package app.events.cleanup

import analytics.sdk.AnalyticsManager
import app.config.CollectionRule
import app.config.DispatchRecord
import app.analytics.events.ControlQueryTransaction
import app.analytics.events.DatabaseManager
import app.analytics.events.EventTrimTransaction
import app.analytics.event.Event
import com.calmetra.analytics.services.BatchService
import app.analytics.util.logi
import app.analytics.util.logw
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Task responsible for event trimming according to the configuration. This class also asks the
 * batch service to persist a batch if needed.
 */
class EventCleanupTask(private val config: CollectionRule?) : Runnable {

    override fun run() {
        // A null rule makes the whole pass a no-op.
        val config = this.config ?: return
        // get number of events of current configMode for data check
        var eventCount = 0L
        // With no event type ids the count stays 0, so no batch is persisted, though trimming
        // still runs.
        if (!config.eventTypeIds.isNullOrEmpty()) {
            try {
                DatabaseManager.getRealmInstance()?.let { realm ->
                    try {
                        // Only events whose configurationSupported is at most the rule's mode
                        // value are counted.
                        eventCount = realm.where(Event::class.java)
                                .`in`("eventType", config.eventTypeIds.toTypedArray())
                                .lessThanOrEqualTo("configurationSupported", config.configMode.value)
                                .count()
                    } finally {
                        realm.close()
                    }
                }
            } catch (throwable: Exception) {
                logw("EventDatabaseManager", throwable, "Problem occur while getting the size of Events")
            }
        }
        // read the time of the last stored batch for this configuration
        val batchRecords = ArrayList<DispatchRecord>()
        var lastBatchTime: Long? = null
        try {
            DatabaseManager.getRealmInstance()?.let { realm ->
                try {
                    realm.executeTransaction(ControlQueryTransaction(config, batchRecords))
                } finally {
                    realm.close()
                }
            }
        } catch (throwable: Exception) {
            logw("EventDatabaseManager", throwable, "Problem occur while reading the last batch time")
        }
        // Only the first record filled in by ControlQueryTransaction is used as the last batch
        // time; with none, the frequency check passes.
        if (batchRecords.isNotEmpty()) {
            lastBatchTime = batchRecords[0].timestamp
        }
        val offset = AnalyticsManager.instance?.sdkInterface?.getTimeOffset() ?: -1
        val now = System.currentTimeMillis() + offset
        // frequency is in seconds, e.g. 300 becomes 300000 ms.
        val frequency = TimeUnit.SECONDS.toMillis(config.frequency.toLong())

        // Check if there is need to persist batch
        if (eventCount > config.batchLimit && (lastBatchTime == null || now - lastBatchTime >= frequency)) {
            // Persists only when eventCount strictly exceeds batchLimit, e.g. limit 100 with 100
            // events skips, and when now minus lastBatchTime reaches the frequency.
            BatchService.persistQueue(config)
        }

        // Times only the trim step, even when it fails.
        var currentTime = System.currentTimeMillis()
        try {
            DatabaseManager.getRealmInstance()?.let { realm ->
                try {
                    realm.executeTransaction(EventTrimTransaction(config))
                } finally {
                    realm.close()
                }
            }
        } catch (throwable: Exception) {
            logw("EventDatabaseManager", throwable, "Problem occur while removing old events")
        }
        logi("EventDatabaseManager", "Old events deleted in {0}ms.", System.currentTimeMillis() - currentTime)
    }
}
