// Stand-in for Realm (io.realm), written for this build: the in-memory store of one configuration
// (its tables, its version and its open transaction), plus the handle table that stands for native pointers.
package io.realm.internal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.RealmConfiguration;

public class OsSharedRealm {
    private static final Map<Long, Object> HANDLES = new HashMap<>();
    private static long nextHandle = 1;
    private static final Map<String, OsSharedRealm> STORES = new HashMap<>();

    /** Registers an object and returns the handle that stands for its native pointer. */
    public static synchronized long handle(Object o) {
        long h = nextHandle++;
        HANDLES.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T of(long handle) {
        return (T) HANDLES.get(handle);
    }

    public static synchronized void release(long handle) {
        HANDLES.remove(handle);
    }

    /** The one store per configuration path. */
    public static synchronized OsSharedRealm getInstance(RealmConfiguration config) {
        OsSharedRealm store = STORES.get(config.c_3);
        if (store == null) {
            store = new OsSharedRealm(config);
            STORES.put(config.c_3, store);
        }
        return store;
    }

    public static synchronized boolean delete(RealmConfiguration config) {
        return STORES.remove(config.c_3) != null;
    }

    public interface MigrationCallback {
        void onMigrationNeeded(OsSharedRealm sharedRealm, long oldVersion, long newVersion);
    }

    public interface InitializationCallback {
        void onInit(OsSharedRealm sharedRealm);
    }

    public static final class VersionID {
        final long version;

        VersionID(long version) {
            this.version = version;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof VersionID && ((VersionID) o).version == version;
        }

        @Override
        public int hashCode() {
            return (int) version;
        }
    }

    public final NativeContext context = new NativeContext();
    public final RealmConfiguration configuration;
    final Map<String, Table> tables = new LinkedHashMap<>();
    private final long nativePtr;
    long version;
    public long schemaVersion = -1;
    private Map<String, Map<Long, Object[]>> snapshot;
    public final Object lock = new Object();
    private Thread writer;
    private int writeDepth;

    OsSharedRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.nativePtr = handle(this);
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /** Raised by every commit. */
    public long currentVersion() {
        return version;
    }

    public VersionID getVersionID() {
        return new VersionID(version);
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            throw new IllegalArgumentException("No table " + name);
        }
        return table;
    }

    public Table createTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public void removeTable(String name) {
        tables.remove(name);
    }

    public void renameTable(String oldName, String newName) {
        Table table = tables.remove(oldName);
        if (table == null) {
            throw new IllegalArgumentException("No table " + oldName);
        }
        table.rename(newName);
        tables.put(newName, table);
    }

    public boolean isInTransaction() {
        return writer == Thread.currentThread();
    }

    /** Waits for another thread's write to end, then keeps a copy of every table for a rollback. */
    public void beginTransaction() {
        synchronized (lock) {
            if (writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            while (writer != null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            writer = Thread.currentThread();
            snapshot = new HashMap<>();
            for (Table t : tables.values()) {
                snapshot.put(t.getName(), t.copyRows());
            }
        }
    }

    public void commitTransaction() {
        synchronized (lock) {
            checkWriter();
            version++;
            snapshot = null;
            writer = null;
            lock.notifyAll();
        }
    }

    /**
     * Only tables present both at begin and now get their rows back; tables created, removed or
     * renamed meanwhile stay as they are, whereas Realm's rollback discards every change of the
     * transaction.
     */
    public void cancelTransaction() {
        synchronized (lock) {
            checkWriter();
            for (Map.Entry<String, Map<Long, Object[]>> e : snapshot.entrySet()) {
                Table t = tables.get(e.getKey());
                if (t != null) {
                    t.restoreRows(e.getValue());
                }
            }
            snapshot = null;
            writer = null;
            lock.notifyAll();
        }
    }

    private void checkWriter() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Not in a write transaction");
        }
    }
}
