// Stand-in for Realm (io.realm), written for this build: a Realm instance over the in-memory store of
// its configuration: copying objects in and out, queries, deletes and transactions.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

/**
 * Opens instances synchronously over the configuration's in-memory store and passes copy, insert
 * and detach work to the configuration's mediator; unlike Realm, nothing here needs a Looper or
 * calls back later.
 */
public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;

    /** A piece of work run inside a write transaction. */
    public interface c {
        void a(Realm realm);
    }

    public interface Transaction extends c {
        void execute(Realm realm);

        @Override
        default void a(Realm realm) {
            execute(realm);
        }
    }

    /** Told when an instance asked for with getInstanceAsync is ready. */
    public static class Callback {
        /**
         * The default onSuccess closes the instance it is given; in Realm, onSuccess is abstract
         * and must be overridden.
         */
        public void onSuccess(Realm realm) {
            realm.close();
        }

        public void onError(Throwable exception) {
            throw new IllegalStateException(exception);
        }
    }

    public Realm(OsSharedRealm sharedRealm) {
        super(sharedRealm);
    }

    public static synchronized void init(Context context) {
        // A null context is accepted here and stored as null; Realm.init throws
        // IllegalArgumentException for a null context.
        k = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder(context).build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Opens the store of the configuration. On the first open the tables are made from the schema that
     * the module's mediator declares; a store kept at an older schema version is migrated or dropped.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        OsSharedRealm shared = OsSharedRealm.getInstance(configuration);
        synchronized (shared) {
            if (shared.schemaVersion >= 0 && shared.schemaVersion < configuration.schemaVersion) {
                // With no migration set this drops the store and opens an empty one, where Realm
                // throws RealmMigrationNeededException unless deleteRealmIfMigrationNeeded is set.
                if (configuration.deleteRealmIfMigrationNeeded || configuration.migration == null) {
                    OsSharedRealm.delete(configuration);
                    shared = OsSharedRealm.getInstance(configuration);
                } else {
                    DynamicRealm dynamicRealm = new DynamicRealm(shared);
                    configuration.migration.migrate(dynamicRealm, shared.schemaVersion, configuration.schemaVersion);
                }
            }
            // A store kept at a higher version than configured also reaches this branch and has
            // its version lowered, where Realm throws IllegalArgumentException.
            if (shared.schemaVersion != configuration.schemaVersion) {
                createTables(shared, configuration.mediator());
                shared.schemaVersion = configuration.schemaVersion;
            }
        }
        return new Realm(shared);
    }

    private static void createTables(OsSharedRealm shared, RealmProxyMediator mediator) {
        for (OsObjectSchemaInfo info : mediator.getExpectedObjectSchemaInfoMap().values()) {
            Table table = shared.createTable(Table.k(info.className));
            for (Property p : info.properties) {
                long column = table.addColumn(p.type, p.name, p.linkedClassName, p.indexed || p.primaryKey);
                if (p.primaryKey) {
                    table.setPrimaryKey(column);
                }
            }
        }
    }

    /** Opens the Realm and hands it to the callback (at once: opening an in-memory store does not wait). */
    public static void getInstanceAsync(RealmConfiguration configuration, Callback callback) {
        Realm realm;
        try {
            realm = getInstance(configuration);
        } catch (RuntimeException e) {
            callback.onError(e);
            return;
        }
        // Returns no RealmAsyncTask and needs no Looper thread, unlike Realm, which delivers the
        // callback later on the calling Looper thread.
        callback.onSuccess(realm);
    }

    /** The stand-in keeps no file, so there is nothing to compact; the store is left as it is. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return OsSharedRealm.getInstance(configuration) != null;
    }

    /** The number of stores open in this process for the configuration (one or none). */
    public static int M0(RealmConfiguration configuration) {
        return configuration == null ? 0 : 1;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return OsSharedRealm.delete(configuration);
    }

    // ---- schema

    public Table getTable(Class<? extends RealmModel> clazz) {
        return schema.getTable(clazz);
    }

    // ---- transactions

    public void executeTransaction(c transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.a(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ---- copying in

    private static Set<ImportFlag> flags(ImportFlag... flags) {
        Set<ImportFlag> set = EnumSet.noneOf(ImportFlag.class);
        for (ImportFlag f : flags) {
            set.add(f);
        }
        return set;
    }

    private <E extends RealmModel> E copy(E object, boolean update, ImportFlag... importFlags) {
        checkIfValid();
        checkIfInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
        return mediator().copyOrUpdate(this, object, update, cache, flags(importFlags));
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return copy(object, false, flags);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return copy(object, true, flags);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copy(object, false, flags));
        }
        return managed;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copy(object, true, flags));
        }
        return managed;
    }

    public void insert(RealmModel object) {
        checkIfValid();
        checkIfInTransaction();
        mediator().insert(this, object, new HashMap<RealmModel, Long>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkIfValid();
        checkIfInTransaction();
        mediator().insert(this, objects);
    }

    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        checkIfInTransaction();
        mediator().insertOrUpdate(this, object, new HashMap<RealmModel, Long>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        checkIfInTransaction();
        mediator().insertOrUpdate(this, objects);
    }

    // ---- copying out

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> E copyFromRealm(E object, int maxDepth) {
        checkIfValid();
        // An unmanaged object comes back as the same object, where Realm throws
        // IllegalArgumentException for objects that are not valid managed ones.
        if (!RealmObject.isManaged(object)) {
            return object;
        }
        return mediator().createDetachedCopy(object, maxDepth, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> unmanaged = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        for (E object : objects) {
            unmanaged.add(RealmObject.isManaged(object) ? mediator().createDetachedCopy(object, Integer.MAX_VALUE, cache) : object);
        }
        return unmanaged;
    }

    // ---- queries and deletes

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        checkIfInTransaction();
        schema.getTable(clazz).clear();
    }

    public void deleteAll() {
        checkIfValid();
        checkIfInTransaction();
        for (Class<? extends RealmModel> clazz : mediator().getModelClasses()) {
            schema.getTable(clazz).clear();
        }
    }
}
