/*
 * Deletes every stored event marked as behaviour data, together with its linked objects, and logs
 * the success and failure counts and the time taken; execute runs inside the caller's Realm write
 * transaction.
 */
package app.analytics.events

import app.analytics.event.Event
import app.telemetry.events.DataCategory
import app.analytics.util.Logger
import io.realm.Realm

object BehaviourEventDeleter : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(Event::class.java)
            .equalTo("collectionType", DataCategory.BEHAVIOUR_DATA.value)
            .findAll()
            .takeIf {
                // With no matches takeIf yields null, so nothing is deleted or logged.
                it.isNotEmpty()
            }?.apply {
            val deletionTime = System.currentTimeMillis()
            // The size is read up front because the live results shrink as events are deleted.
            val eventCount = size
            var deletionSuccess = 0
            var deletionFail = 0
            this.forEach {
                try {
                    var success = true
                    // Children go first, because deleting the event does not remove its linked
                    // rows.
                    it.session?.deleteFromRealm()
                    it.networkData?.deleteFromRealm()
                    it.technicalData?.deleteFromRealm()
                    it.eventContext?.deleteFromRealm()
                    // A false result from any list deletion marks the event as failed, but the
                    // remaining deletes still run.
                    it.actionData?.let { d ->
                        if (d.devices?.deleteAllFromRealm() == false) success = false
                        if (d.actionTags?.deleteAllFromRealm() == false) success = false
                        if (d.timeRanges?.deleteAllFromRealm() == false) success = false
                        d.deleteFromRealm()
                    }
                    it.backgroundPlayerData?.deleteFromRealm()
                    it.deleteFromRealm()
                    if (success)
                        deletionSuccess++
                    else
                        deletionFail++
                } catch (e: Exception) {
                    // An exception skips the rest of that event's deletes.
                    deletionFail++
                }
            }
            Logger.message(
                "EventDatabaseManager",
                "{0} events deleted in {1}ms. Success={2} | Fail={3}",
                eventCount,
                System.currentTimeMillis() - deletionTime,
                deletionSuccess,
                deletionFail
            )
        }
    }
}
