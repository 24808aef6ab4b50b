// Stand-in for Realm (io.realm), written for this build: names a Realm (its store) and the modules,
// schema version and migration it is opened with.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.realm.internal.RealmProxyMediator;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    public final String c_3;
    public final String c;
    public final String canonicalPath;
    public final String name;
    public final long schemaVersion;
    public final RealmMigration migration;
    public final boolean deleteRealmIfMigrationNeeded;
    private final List<Object> modules;
    private RealmProxyMediator mediator;

    RealmConfiguration(Builder builder) {
        this.name = builder.b;
        this.c_3 = "memory/" + builder.b;
        this.c = c_3;
        this.canonicalPath = c_3;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.e;
        this.deleteRealmIfMigrationNeeded = builder.o;
        this.modules = new ArrayList<>(builder.modules);
    }

    public String getPath() {
        return c_3;
    }

    public String getRealmFileName() {
        return name;
    }

    /** The asset the store is first copied from; the Builder here takes none, so there is none. */
    public String getAssetFilePath() {
        return null;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    /** The mediator of the configuration's module: io.realm.<ModuleName>Mediator. */
    public synchronized RealmProxyMediator mediator() {
        if (mediator == null) {
            if (modules.size() != 1) {
                throw new IllegalStateException("This build serves one module per configuration, not " + modules.size());
            }
            String mediatorName = "io.realm." + modules.get(0).getClass().getSimpleName() + "Mediator";
            try {
                mediator = (RealmProxyMediator) Class.forName(mediatorName).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create the mediator " + mediatorName, e);
            }
        }
        return mediator;
    }

    public static class Builder {
        public String b = DEFAULT_REALM_NAME;
        public RealmMigration e;
        /** Set: a stored schema older than the configuration's is dropped instead of migrated. */
        public boolean o;
        long schemaVersion;
        final List<Object> modules = new ArrayList<>();

        public Builder() {
        }

        public Builder(Context context) {
        }

        public Builder name(String filename) {
            b = filename;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            for (Object m : additionalModules) {
                modules.add(m);
            }
            return this;
        }

        public Builder schemaVersion(long version) {
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            e = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            o = true;
            return this;
        }

        /** Writes on the UI thread are always allowed here. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** The store is held in memory only, so the key encrypts nothing; it must still be 64 bytes. */
        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
