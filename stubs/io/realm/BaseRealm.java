// Stand-in for Realm (io.realm), written for this build: what Realm and DynamicRealm share: the
// store of the configuration, the schema, the open transaction and the object context of proxies.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;

public abstract class BaseRealm implements Closeable {
    /** The application context given to init. */
    public static Context k;

    /** What a proxy being built reads in realm$injectObjectContext. */
    public static class ObjectContext {
        // each generated proxy uses one of the names of every field; set() and the getters cover all
        public BaseRealm a;
        public BaseRealm realm;
        public Row b;
        public Row row;
        public ColumnInfo c;
        public ColumnInfo columnInfo;
        public boolean d;
        public boolean acceptDefaultValue;
        public List<String> e;
        public List<String> excludeFields;
        public List<String> excludedFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            a = realm;
            this.realm = realm;
            b = row;
            this.row = row;
            c = columnInfo;
            this.columnInfo = columnInfo;
            d = acceptDefaultValue;
            this.acceptDefaultValue = acceptDefaultValue;
            e = excludeFields;
            this.excludeFields = excludeFields;
            this.excludedFields = excludeFields;
        }

        public BaseRealm getRealm() { return a != null ? a : realm; }
        public Row getRow() { return b != null ? b : row; }
        public ColumnInfo getColumnInfo() { return c != null ? c : columnInfo; }
        public boolean getAcceptDefaultValue() { return d || acceptDefaultValue; }
        public List<String> getExcludeFields() { return e != null ? e : excludeFields != null ? excludeFields : excludedFields; }
        public List<String> getExcludedFields() { return getExcludeFields(); }

        public void clear() {
            set(null, null, null, false, null);
        }
    }

    public static class RealmObjectContext extends ObjectContext {
    }

    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);
    public static final ThreadLocal<RealmObjectContext> m = objectContext;

    public final RealmConfiguration configuration;
    public final RealmConfiguration f;
    public final RealmConfiguration f_4;
    public final OsSharedRealm sharedRealm;
    public final OsSharedRealm h_4;
    public final OsSharedRealm h;
    public final long threadId;
    public final long e;
    public final RealmSchema schema;
    public final RealmSchema n;
    private boolean closed;
    /** The instances open on this thread, by store. */
    private static final ThreadLocal<Map<OsSharedRealm, Integer>> OPEN = ThreadLocal.withInitial(HashMap::new);

    BaseRealm(OsSharedRealm sharedRealm) {
        this.configuration = sharedRealm.configuration;
        this.f = configuration;
        this.f_4 = configuration;
        this.sharedRealm = sharedRealm;
        this.h_4 = sharedRealm;
        this.h = sharedRealm;
        this.threadId = Thread.currentThread().getId();
        this.e = threadId;
        this.schema = new RealmSchema(this);
        this.n = schema;
        OPEN.get().merge(sharedRealm, 1, Integer::sum);
    }

    public RealmProxyMediator mediator() {
        return configuration.mediator();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.c_3;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public long getVersion() {
        return sharedRealm.schemaVersion;
    }

    public boolean isFrozen() {
        return false;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Fails when the Realm is closed. */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Brings the Realm to the latest version of its store; an in-memory store has no older versions to leave. */
    public void refresh() {
        checkIfValid();
    }

    public void checkIfInTransaction() {
        if (!sharedRealm.isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public boolean isInTransaction() {
        return sharedRealm.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
    }

    public void cancelTransaction() {
        checkIfValid();
        sharedRealm.cancelTransaction();
    }

    /** A managed object of the class for the row with the given key. */
    public <E extends RealmModel> E get(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = schema.getTable(clazz);
        return mediator().newInstance(clazz, this, table.getUncheckedRow(rowKey), schema.getColumnInfo(clazz),
                acceptDefaultValue, excludeFields);
    }

    /** Closing a thread's last open instance of a store cancels that thread's write transaction, as Realm does. */
    @Override
    public void close() {
        if (!closed && threadId == Thread.currentThread().getId() && OPEN.get().merge(sharedRealm, -1, Integer::sum) == 0
                && sharedRealm.isInTransaction()) {
            sharedRealm.cancelTransaction();
        }
        closed = true;
    }
}
