// Stand-in for Realm (io.realm), written for this build: one property of an object schema.
package io.realm.internal;

import io.realm.RealmFieldType;

public class Property {
    public final String name;
    public final RealmFieldType type;
    public final boolean primaryKey;
    public final boolean indexed;
    public final boolean required;
    public final String linkedClassName;

    public Property(String name, RealmFieldType type, boolean primaryKey, boolean indexed, boolean required, String linkedClassName) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.indexed = indexed;
        this.required = required;
        this.linkedClassName = linkedClassName;
    }

    /** Packs a field type and its required flag into the int form that the pointer functions take. */
    public static int a(RealmFieldType type, boolean required) {
        return type.ordinal() * 2 + (required ? 1 : 0);
    }

    public static long nativeCreatePersistedProperty(String name, int type, boolean primaryKey, boolean indexed) {
        RealmFieldType fieldType = RealmFieldType.values()[type / 2];
        return OsSharedRealm.handle(new Property(name, fieldType, primaryKey, indexed, type % 2 == 1, null));
    }

    public static long nativeCreatePersistedLinkProperty(String name, int type, String linkedClassName) {
        RealmFieldType fieldType = RealmFieldType.values()[type / 2];
        return OsSharedRealm.handle(new Property(name, fieldType, false, false, false, linkedClassName));
    }
}
