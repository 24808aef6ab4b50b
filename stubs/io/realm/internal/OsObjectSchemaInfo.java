// Stand-in for Realm (io.realm), written for this build: the schema that a proxy declares for its class.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmFieldType;

public class OsObjectSchemaInfo {
    public final String className;
    public final boolean embedded;
    public final List<Property> properties = new ArrayList<>();
    public final long d;

    public OsObjectSchemaInfo(String className, boolean embedded, Object unused) {
        this.className = className;
        this.embedded = embedded;
        this.d = OsSharedRealm.handle(this);
    }

    public String getClassName() {
        return className;
    }

    public Property getProperty(String name) {
        for (Property p : properties) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new IllegalStateException("Property '" + name + "' not found in " + className);
    }

    /** The column index of a property, which is its place in the schema. */
    public long columnIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).name.equals(name)) {
                return i;
            }
        }
        return Table.NO_MATCH;
    }

    /**
     * Only the persisted handles are added and released; the computed array is ignored, whereas
     * Realm also adds the computed (backlink) properties.
     */
    public static void nativeAddProperties(long infoPtr, long[] persisted, long[] computed) {
        OsObjectSchemaInfo info = OsSharedRealm.of(infoPtr);
        for (long p : persisted) {
            info.properties.add(OsSharedRealm.<Property>of(p));
            OsSharedRealm.release(p);
        }
    }

    public static class Builder {
        private final OsObjectSchemaInfo info;

        /**
         * The counts are ignored and properties go straight into the list, whereas Realm sizes its
         * property arrays by them.
         */
        public Builder(String className, boolean embedded, int persistedCount, int computedCount) {
            info = new OsObjectSchemaInfo(className, embedded, null);
        }

        public Builder addPersistedProperty(String name, RealmFieldType type, boolean primaryKey, boolean indexed, boolean required) {
            info.properties.add(new Property(name, type, primaryKey, indexed, required, null));
            return this;
        }

        public Builder addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName) {
            info.properties.add(new Property(name, type, false, false, false, linkedClassName));
            return this;
        }

        public Builder addPersistedValueListProperty(String name, RealmFieldType type, boolean required) {
            info.properties.add(new Property(name, type, false, false, required, null));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return info;
        }

        public Builder b(String name, RealmFieldType type, boolean primaryKey, boolean indexed, boolean required) {
            return addPersistedProperty(name, type, primaryKey, indexed, required);
        }

        public Builder a(String name, RealmFieldType type, String linkedClassName) {
            return addPersistedLinkProperty(name, type, linkedClassName);
        }

        public OsObjectSchemaInfo c() {
            return build();
        }
    }

    public static class b_2 extends Builder {
        public b_2(String className, boolean embedded, int persistedCount, int computedCount) {
            super(className, embedded, persistedCount, computedCount);
        }
    }

    public static class b extends Builder {
        public b(String className, boolean embedded, int persistedCount, int computedCount) {
            super(className, embedded, persistedCount, computedCount);
        }
    }
}
