package app.catalog.store;

/**
 * The app's storage facade over Realm.
 */
public class TvDatabase extends CacheDatabase
{
}
