package app.storage.schema;

import io.realm.Realm;

/**
 * Adds no behaviour of its own; it only names the inherited Realm.Callback as a final type.
 */
public final class DefaultRealmMigration extends Realm.Callback {
}
