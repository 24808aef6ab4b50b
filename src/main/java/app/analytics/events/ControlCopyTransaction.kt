package app.analytics.events

import app.config.DispatchRecord
import io.realm.Realm
import java.text.MessageFormat

class ControlCopyTransaction(
    private val frequencyControl: DispatchRecord
) : Realm.Transaction {

    /**
     * A copy failure is rethrown so the surrounding transaction does not commit.
     */
    override fun execute(realm: Realm) {
        try {
            realm.copyToRealm(frequencyControl)
        } catch (e: Exception) {
            MessageFormat.format("Problem occur while copying events to the DB")
            throw e
        }
    }
}
