/*
 * Looks up the stored dispatch record whose dispatcherId equals the rule's eventId and appends an
 * unmanaged copy of the first match to the caller's list; when nothing matches, the list is left
 * unchanged.
 */
package app.analytics.events

import app.config.CollectionRule
import app.config.DispatchRecord
import io.realm.Realm

class ControlQueryTransaction(
    private val queryConfig: CollectionRule,
    private val resultList: ArrayList<DispatchRecord>
) : Realm.Transaction {

    override fun execute(realm: Realm) {

        val pairIds = arrayOf(queryConfig.eventId)
        realm.where(DispatchRecord::class.java).`in`("dispatcherId", pairIds).findAll().let {
            if (it.isNotEmpty()) {
                it?.get(0)?.let {
                    val eventObj = DispatchRecord(
                        dispatcherId = it.dispatcherId?:"",
                        timestamp = it.timestamp
                    )
                    resultList.add(eventObj)
                }
            }
        }
    }

}
