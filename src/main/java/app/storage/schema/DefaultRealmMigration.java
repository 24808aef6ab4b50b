package app.storage.schema;

import app.realm.b0;

/**
 * Adds no behaviour of its own; it only names the inherited b0.b_2 as a final type.
 */
public final class DefaultRealmMigration extends b0.b_2 {
}
