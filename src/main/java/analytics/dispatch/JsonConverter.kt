package analytics.dispatch

import app.analytics.event.Event
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.calmetra.analytics.model.entities.EventBatchSerializer

object JsonConverter {

    @JvmField
    val gson: Gson

    init {
        val builder = GsonBuilder()
        builder.setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // Fields declared on RealmObject never appear in the JSON.
                return f.declaringClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }
        })
        // Event and RealmObjectProxy are both handled by the same EventBatchSerializer.
        builder.registerTypeAdapter(Event::class.java, EventBatchSerializer())
        builder.registerTypeAdapter(RealmObjectProxy::class.java, EventBatchSerializer())
        gson = builder.create()
    }

    /**
     * Deserializes [json] into an instance of [clazz] using the configured Gson.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): T {
        return gson.fromJson(json, clazz)
    }
}
