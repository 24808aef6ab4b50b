/*
 * Trims stored events down to config.maxSize, oldest first, counting only events of the configured
 * event types whose configurationSupported is at or below the configured mode. Non-critical events
 * are deleted first, and only if too few exist are the oldest critical events deleted for the
 * remainder. Each deleted event has its linked objects removed before the event itself, and any
 * per-event exception is swallowed. execute is meant to run inside the caller's Realm write
 * transaction.
 */
package app.analytics.events

import app.analytics.event.Event
import app.config.CollectionRule
import app.analytics.util.Logger
import io.realm.Realm
import io.realm.Sort
import kotlin.math.min

class EventTrimTransaction(val config: CollectionRule) : Realm.Transaction {

    override fun execute(realm: Realm) {

        // Field name shared by both deletion queries.
        val isCriticalEvent = "isCriticalEvent"

        // Delete non critical events
        realm.where(Event::class.java)
            .`in`("eventType", config.eventTypeIds.toTypedArray())
            .lessThanOrEqualTo("configurationSupported", config.configMode.value)
            .count().apply {
                // Nothing happens at or below the cap. For example, maxSize 100 with 130 matching
                // events gives an amountToDelete of 30.
                if (this > config.maxSize) {
                    val amountToDelete = this - config.maxSize
                    // Sorting by ascending eventTime puts the oldest events at the lowest indices,
                    // so indices 0 to n-1 hold the n oldest.
                    val eventsToDelete =
                        realm.where(Event::class.java)
                            .`in`("eventType", config.eventTypeIds.toTypedArray())
                            .lessThanOrEqualTo(
                                "configurationSupported",
                                config.configMode.value
                            )
                            .equalTo(isCriticalEvent, false)
                            .sort("eventTime", Sort.ASCENDING).findAll()

                    var deletedCount = 0
                    // Walk backwards so deletions don't shift the indices still to be visited
                    for (i in min(amountToDelete.toInt(), eventsToDelete.count()) - 1 downTo 0) {
                        eventsToDelete[i]?.let {
                            try {
                                // Linked objects are deleted before the event, since removing the
                                // event would leave them in place; list deletion results are
                                // ignored here.
                                it.session?.deleteFromRealm()
                                it.networkData?.deleteFromRealm()
                                it.technicalData?.deleteFromRealm()
                                it.eventContext?.deleteFromRealm()
                                it.actionData?.let { d ->
                                    d.devices?.deleteAllFromRealm()
                                    d.actionTags?.deleteAllFromRealm()
                                    d.timeRanges?.deleteAllFromRealm()
                                    d.deleteFromRealm()
                                }
                                it.backgroundPlayerData?.deleteFromRealm()
                                it.deleteFromRealm()
                            } catch (ex: Exception) {
                            }
                        }
                        // This is incremented even when the delete threw, so the logged figure
                        // counts attempts, not confirmed deletions.
                        deletedCount++
                    }

                    Logger.message(
                        "EventDatabaseManager",
                        "Removed {0} non critical events",
                        deletedCount
                    )

                    //If we didn't delete enough non-critical events, delete critical events that are old
                    val missingDeletes = amountToDelete - deletedCount
                    // Continuing the example, missingDeletes is 30 minus 12, so the 18 oldest
                    // critical events are removed next; if fewer critical events exist, the store
                    // stays above the cap.
                    if (missingDeletes > 0) {
                        val finalAmountToDelete = missingDeletes
                        val finalEventsToDelete =
                            realm.where(Event::class.java)
                                .`in`("eventType", config.eventTypeIds.toTypedArray())
                                .lessThanOrEqualTo(
                                    "configurationSupported",
                                    config.configMode.value
                                )
                                .equalTo(isCriticalEvent, true)
                                .sort("eventTime", Sort.ASCENDING).findAll()

                        var criticalDeletedCount = 0
                        // The same capping and backward walk as the first pass, applied to
                        // critical events only.
                        for (i in min(
                            finalAmountToDelete.toInt(),
                            finalEventsToDelete.count()
                        ) - 1 downTo 0
                        ) {
                            finalEventsToDelete[i]?.let {
                                try {
                                    it.session?.deleteFromRealm()
                                    it.networkData?.deleteFromRealm()
                                    it.technicalData?.deleteFromRealm()
                                    it.eventContext?.deleteFromRealm()
                                    it.actionData?.let { d ->
                                        d.devices?.deleteAllFromRealm()
                                        d.actionTags?.deleteAllFromRealm()
                                        d.timeRanges?.deleteAllFromRealm()
                                        d.deleteFromRealm()
                                    }
                                    it.backgroundPlayerData?.deleteFromRealm()
                                    it.deleteFromRealm()
                                } catch (ex: Exception) {
                                }
                            }
                            // Like deletedCount, this counts attempts.
                            criticalDeletedCount++
                        }

                        // This is logged only when the second pass ran.
                        Logger.message(
                            "EventDatabaseManager",
                            "Removed {0} critical events",
                            criticalDeletedCount
                        )
                    }
                }
            }
    }
}
