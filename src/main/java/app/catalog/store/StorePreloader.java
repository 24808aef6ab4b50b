/*
 * Extends the inherited GDPR record migration. It first runs the superclass migration, then resets
 * cache validity for the subscription, bundle and purchase sources.
 */
package app.catalog.store;

import app.access.CacheValidity;
import app.model2.ContentSource2;

public class StorePreloader extends GdprMigration {

    @Override
    public void migrateGdprRecords() {
        super.migrateGdprRecords();

        CacheValidity.resetValidity(ContentSource2.SUBSCRIPTIONS);
        CacheValidity.resetValidity(ContentSource2.BUNDLES);
        CacheValidity.resetValidity(ContentSource2.PURCHASES);
    }
}
