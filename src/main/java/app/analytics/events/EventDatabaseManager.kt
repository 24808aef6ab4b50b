package app.analytics.events

import android.content.Intent
import analytics.sdk.AnalyticsManager
import app.analytics.event.Event
import io.realm.Realm
import java.text.MessageFormat

class EventDatabaseManager: DatabaseManager() {

    companion object EventWriter {
        fun saveEvents(
            events: List<Event>,
            notifyEventAdded: Boolean) {
            try {
                getRealmInstance()?.let {

                    // Runs synchronously, so the broadcast below goes out only after the copy has
                    // committed; a failed copy is rolled back and no broadcast is sent.
                    try {
                        it.executeTransaction (EventsCopyTransaction(events))
                    } finally {
                        // Closed before broadcasting; the Realm instance must not be used after this
                        // point.
                        it.close()
                    }

                    if (notifyEventAdded) {
                        // The extra carries the type of the first saved event, not its ID
                        val context = AnalyticsManager.instance?.context
                        if (context != null) {
                            val eventAddedBroadcastIntent = Intent("com.calmetra.analytics.broadcast.action.EVENT_ADDED")

                            // An empty list still sends the broadcast, just without the type
                            // extra.
                            if (!events.isEmpty()) {
                                eventAddedBroadcastIntent.putExtra("com.calmetra.analytics.broadcast.extra.EVENT_TYPE_ID", events[0].eventType)
                            }

                            context.sendBroadcast(eventAddedBroadcastIntent)

                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                MessageFormat.format("Problem occur while getting the size of Events")
            }
        }

        /**
         * Copies the events inside the caller's transaction; a failed copy is rethrown, so the
         * transaction is cancelled and nothing is written.
         */
        class EventsCopyTransaction(private val events: List<Event>): Realm.Transaction {

            override fun execute(realm: Realm) {
                try {
                    realm.copyToRealm(events)
                }catch (e: java.lang.Exception) {
                    MessageFormat.format("Problem occur while copying events to the DB")
                    throw e
                }
            }
        }
    }
}
