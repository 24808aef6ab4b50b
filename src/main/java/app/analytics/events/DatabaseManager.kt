/*
 * Keeps one shared Realm configuration for the events database and hands out Realm instances
 * opened with it. buildConfig creates the configuration and stores it, and openRealm returns null
 * until that has happened. getRealmInstance builds the configuration on demand, but only when the
 * analytics manager has a context, and returns a refreshed instance or null.
 */
package app.analytics.events

import analytics.sdk.AnalyticsManager
import com.calmetra.analytics.realm.modules.EventsModule
import io.realm.Realm
import io.realm.RealmConfiguration
import java.text.MessageFormat

open class DatabaseManager {
    companion object {
        var realmConfig: RealmConfiguration? = null

        fun buildConfig(): RealmConfiguration {
           var config = RealmConfiguration.Builder().apply {
               name("library.events.realm")
               modules(EventsModule())
               schemaVersion(5)
               // A schema mismatch wipes the database file instead of migrating it, so stored
               // events are lost on such an upgrade.
               deleteRealmIfMigrationNeeded()
               allowWritesOnUiThread(true)
           }.build()

            realmConfig = config
            return  config
        }

        fun openRealm(): Realm? {
            var realm: Realm? = null
            if(realmConfig == null) return null

            try {
                realm = Realm.getInstance(realmConfig)
            }catch (e: Throwable){
                MessageFormat.format("Problem occur while getting realm instance |  Realm.getAnalyticsHandlerInstance(realmConfig")
                // When opening fails, the database file is deleted but this call still returns
                // null; a later call opens a fresh, empty file.
                try {
                    Realm.deleteRealm(realmConfig)
                }catch (e: Throwable) {
                    MessageFormat.format("Problem occur while getting realm instance | Realm.deleteRealm(realmConfig)")
                }
            }

            return  realm
        }

        fun getRealmInstance(): Realm? {
           val realm = openRealm()

            if(realm != null){
                return realm
            }

            if(realmConfig == null) {
                if(AnalyticsManager.instance?.context == null) return null

                buildConfig()
            }

            openRealm()?.let{
                try {
                    it?.refresh()
                }catch (e: java.lang.Exception){

                }
                return it
            }

            return null

        }
    }
}
