/*
 * Maps ProfileEntity onto a Realm table named ProfileRealm with nine columns. The static block
 * builds the expected layout, and ProfileRealmColumnInfo holds the column keys. copyOrUpdate,
 * insertOrUpdate and insertOrUpdateAll write objects into a Realm. They either build a new row or
 * rewrite the row found by primary key. createDetachedCopy copies managed data back into a plain
 * ProfileEntity. A proxy binds through the thread-local object context: a caller fills it, R7
 * copies it into j and k, and the accessors then read and write that row.
 */
package h.b;

import io.realm.exceptions.RealmException;

import app.util.MessageBuilder;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.internal.RealmObjectProxy;
import app.model3.ProfileEntity;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Realm proxy for ProfileEntity that keeps getters and setters bound to a row through the a0 state
 * in k, with column keys cached in j.
 */
public class ProfileRealmRealmProxy
        extends ProfileEntity
        implements io.realm.internal.RealmObjectProxy, ProfileEntityRealmProxyInterface {

    /**
     * Assigned once, in the static block below.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Column keys every accessor uses; R7 copies them from the context's c field, so this is null
     * until R7 has run.
     */
    public ProfileRealmRealmProxy.ProfileRealmColumnInfo j;
    /**
     * Binding of this proxy: R7 copies the realm into k.c and the row into k.b from the
     * thread-local context; the field stays null until then.
     */
    public ProxyState<ProfileEntity> k;

    static {
        // The 9 given here matches the nine b calls below. Each name and type must agree with the
        // lookups in ProfileRealmColumnInfo and with the accessor types, such as INTEGER for the
        // two int fields and BOOLEAN for householdMaster.
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("ProfileRealm", false, 9, 0);
        builder.b("primaryKey", RealmFieldType.STRING, true, false, false);
        builder.b("profileId", RealmFieldType.STRING, false, true, false);
        builder.b("householdId", RealmFieldType.INTEGER, false, true, true);
        builder.b("householdMaster", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("defaultUser", RealmFieldType.INTEGER, false, false, true);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        builder.b("userName", RealmFieldType.STRING, false, false, false);
        builder.b("dynamicData", RealmFieldType.STRING, false, false, false);
        builder.b("lowerCaseName", RealmFieldType.STRING, false, false, false);
        expectedObjectSchemaInfo = builder.c();
    }

    public ProfileRealmRealmProxy() {
        // k is dereferenced here, so it must already be set for this instance, which needs R7 to
        // have run with a filled context; otherwise this throws NullPointerException.
        k.b();
    }

    /**
     * Builds a new ProfileRealmColumnInfo from the given schema info on every call.
     */
    public static ProfileRealmRealmProxy.ProfileRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ProfileRealmRealmProxy.ProfileRealmColumnInfo(schemaInfo);
    }

    // Copies an object into the Realm, reusing the row with the same primary key when updating.
    public static ProfileEntity copyOrUpdate(Realm realm, ProfileRealmRealmProxy.ProfileRealmColumnInfo columnInfo, ProfileEntity object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Shortcut for live proxies that already have a realm. A proxy from a Realm with a
        // different e throws. One whose realm has the same f_4.c_3 is returned as is, with nothing
        // written. Frozen objects, plain objects, proxies with no realm, and proxies whose f_4.c_3
        // differs fall through and are copied field by field.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.jb().c != null) {
                io.realm.BaseRealm otherRealm = proxy.jb().c;
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }
        // The thread-local context is filled just before constructing ProfileRealmRealmProxy so the proxy can bind to
        // the row, and it is cleared in finally.
        io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // An object already copied with this cache is returned from it, so a repeated input maps
        // to one proxy.
        io.realm.internal.RealmObjectProxy cachedObject = cache.get(object);
        if (cachedObject != null) {
            return (ProfileEntity) cachedObject;
        }
        ProfileEntity realmObject = null;
        if (update) {
            Table table = realm.n.h(ProfileEntity.class);
            // The primaryKey column key and the object's key go to one of two lookups: c for a
            // null key, d otherwise. A result of -1 is treated as no existing row.
            long pkColumn = columnInfo.e;
            String primaryKey = object.realmGet$key();
            long rowKey;
            if (primaryKey == null) {
                rowKey = table.c(pkColumn);
            } else {
                rowKey = table.d(pkColumn, primaryKey);
            }
            if (rowKey == -1L) {
                // With no matching row the call falls back to insertion, so update true still
                // creates a new row for an unseen key.
                update = false;
            } else {
                try {
                    UncheckedRow row = table.l(rowKey);
                    List<String> excludeFields = Collections.emptyList();
                    // The context is filled just before construction so the new proxy binds to the
                    // found row with the caller's columnInfo. Setting d to false here means R7
                    // gives the proxy k.d false, so its setters drop values while k.a is true.
                    context.a = realm;
                    context.b = row;
                    context.c = columnInfo;
                    context.d = false;
                    context.e = excludeFields;
                    realmObject = new ProfileRealmRealmProxy();
                    ((Map) cache).put(object, realmObject);
                } finally {
                    context.clear();
                }
            }
        }
        // Update path: realmObject is already the proxy bound to the found row. The builder gets
        // all nine column values from object, key included, and is finished with L. Example: key
        // "p1" found at row 7 yields a proxy on row 7, and object's nine values are handed to the
        // builder for that table.
        if (update) {
            Table table = realm.n.h(ProfileEntity.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.v(columnInfo.e, object.realmGet$key());
            builder.v(columnInfo.f, object.realmGet$profileId());
            builder.i(columnInfo.g, object.realmGet$householdId());
            builder.b(columnInfo.h, object.realmGet$householdMaster());
            builder.i(columnInfo.i, object.realmGet$defaultFlag());
            builder.v(columnInfo.j, object.realmGet$name());
            builder.v(columnInfo.k, object.realmGet$username());
            builder.v(columnInfo.l, object.realmGet$dynamicData());
            builder.v(columnInfo.m, object.realmGet$searchName());
            builder.L();
        } else {
            io.realm.internal.RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                realmObject = (ProfileEntity) cachedCopy;
            } else {
                // Insert path: the builder receives all nine values of object. The new proxy is
                // bound to the row returned by I, with column info taken from the realm's schema
                // rather than the columnInfo argument.
                Table table = realm.n.h(ProfileEntity.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.v(columnInfo.e, object.realmGet$key());
                builder.v(columnInfo.f, object.realmGet$profileId());
                builder.i(columnInfo.g, object.realmGet$householdId());
                builder.b(columnInfo.h, object.realmGet$householdMaster());
                builder.i(columnInfo.i, object.realmGet$defaultFlag());
                builder.v(columnInfo.j, object.realmGet$name());
                builder.v(columnInfo.k, object.realmGet$username());
                builder.v(columnInfo.l, object.realmGet$dynamicData());
                builder.v(columnInfo.m, object.realmGet$searchName());
                UncheckedRow row = builder.I();
                io.realm.BaseRealm.ObjectContext newContext = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
                RealmSchema schema = realm.n;
                schema.a();
                io.realm.internal.ColumnInfo objectColumnInfo = schema.f_4.a(ProfileEntity.class);
                List<String> excludeFields = Collections.emptyList();
                newContext.a = realm;
                newContext.b = row;
                newContext.c = objectColumnInfo;
                newContext.d = false;
                newContext.e = excludeFields;
                realmObject = new ProfileRealmRealmProxy();
                newContext.clear();
                ((Map) cache).put(object, realmObject);
            }
        }
        // Here realmObject is the proxy on the found or newly built row; the earlier returns gave
        // the cached proxy or the input itself.
        return realmObject;
    }

    // Creates an unmanaged copy, reusing cached copies made at the same or a lower depth.
    public static ProfileEntity createDetachedCopy(ProfileEntity object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Beyond maxDepth no copy is made and null is returned. For example, currentDepth 1 with
        // maxDepth 0 gives null, while 0 with 0 makes a copy.
        if (currentDepth <= maxDepth) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(object);
            ProfileEntity unmanagedObject;
            // A first visit caches a new plain ProfileEntity tagged with currentDepth.
            if (cachedObject == null) {
                unmanagedObject = new ProfileEntity();
                cache.put(object, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // cachedObject.a is the depth the cached copy was recorded at. Reached again at
                // that depth or deeper, the copy is returned unchanged; reached shallower, its
                // fields are filled again and its depth lowered. Example: cached at depth 2, a
                // visit at depth 3 returns it, while a visit at depth 1 refills it and records 1.
                if (currentDepth >= cachedObject.a) {
                    return (ProfileEntity) cachedObject.b;
                }
                unmanagedObject = (ProfileEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
            // All nine fields are scalars or Strings, so the copy needs no recursion into other
            // objects.
            unmanagedObject.realmSet$key(object.realmGet$key());
            unmanagedObject.realmSet$profileId(object.realmGet$profileId());
            unmanagedObject.realmSet$householdId(object.realmGet$householdId());
            unmanagedObject.realmSet$householdMaster(object.realmGet$householdMaster());
            unmanagedObject.realmSet$defaultFlag(object.realmGet$defaultFlag());
            unmanagedObject.realmSet$name(object.realmGet$name());
            unmanagedObject.realmSet$username(object.realmGet$username());
            unmanagedObject.realmSet$dynamicData(object.realmGet$dynamicData());
            unmanagedObject.realmSet$searchName(object.realmGet$searchName());
            return unmanagedObject;
        }
        return null;
    }

    /**
     * Writes object into the row holding its primary key through native Table calls, creating that
     * row when none has the key, and returns the row key.
     */
    public static long insertOrUpdate(Realm realm, ProfileEntity object, Map<RealmModel, Long> cache) {
        // A live proxy whose realm has the same f_4.c_3 is already stored, so its own row key is
        // returned and nothing is written.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return proxy.jb().b.getObjectKey();
            }
        }
        Table table = realm.n.h(ProfileEntity.class);
        long tablePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        // The cast requires the schema's column info for ProfileEntity to be a
        // ProfileRealmColumnInfo.
        ProfileRealmRealmProxy.ProfileRealmColumnInfo columnInfo = (ProfileRealmRealmProxy.ProfileRealmColumnInfo) schema.f_4.a(ProfileEntity.class);
        long pkColumn = columnInfo.e;
        String primaryKey = object.realmGet$key();
        long foundKey;
        // A null key matches the first row whose primaryKey is null; a String key matches the
        // first row with that String.
        if (primaryKey == null) {
            foundKey = Table.nativeFindFirstNull(tablePtr, pkColumn);
        } else {
            foundKey = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
        }
        // -1 means no row has the key, so a row is created with it; otherwise the found row is
        // rewritten in place.
        long rowKey = foundKey == -1L ? OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey) : foundKey;
        // The object is mapped to its row key before its columns are written.
        cache.put(object, rowKey);
        String profileId = object.realmGet$profileId();
        // Null strings are written as explicit nulls, so a reused row does not keep an earlier
        // value in that column.
        if (profileId != null) {
            Table.nativeSetString(tablePtr, columnInfo.f, rowKey, profileId, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.f, rowKey, false);
        }
        // The int fields are widened to long for nativeSetLong, and householdMaster goes in as a
        // boolean. These primitives are written on every call.
        Table.nativeSetLong(tablePtr, columnInfo.g, rowKey, object.realmGet$householdId(), false);
        Table.nativeSetBoolean(tablePtr, columnInfo.h, rowKey, object.realmGet$householdMaster(), false);
        Table.nativeSetLong(tablePtr, columnInfo.i, rowKey, object.realmGet$defaultFlag(), false);
        String name = object.realmGet$name();
        if (name != null) {
            Table.nativeSetString(tablePtr, columnInfo.j, rowKey, name, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.j, rowKey, false);
        }
        String userName = object.realmGet$username();
        if (userName != null) {
            Table.nativeSetString(tablePtr, columnInfo.k, rowKey, userName, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.k, rowKey, false);
        }
        String dynamicData = object.realmGet$dynamicData();
        if (dynamicData != null) {
            Table.nativeSetString(tablePtr, columnInfo.l, rowKey, dynamicData, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.l, rowKey, false);
        }
        String lowerCaseName = object.realmGet$searchName();
        if (lowerCaseName != null) {
            Table.nativeSetString(tablePtr, columnInfo.m, rowKey, lowerCaseName, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.m, rowKey, false);
        }
        return rowKey;
    }

    /**
     * Bulk form of insertOrUpdate: the table, its native pointer and the column keys are resolved
     * once before the loop, then each object is written the same way.
     */
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(ProfileEntity.class);
        long tablePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        ProfileRealmRealmProxy.ProfileRealmColumnInfo columnInfo = (ProfileRealmRealmProxy.ProfileRealmColumnInfo) schema.f_4.a(ProfileEntity.class);
        long pkColumn = columnInfo.e;
        while (objects.hasNext()) {
            ProfileEntity object = (ProfileEntity) objects.next();
            // Objects already in cache are skipped. An object repeated in the iterator, or written
            // earlier with the same cache, is therefore stored once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
                io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
                // Live proxies of the same Realm only get their existing row key recorded.
                if (proxy.jb().c != null && proxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                    cache.put(object, proxy.jb().b.getObjectKey());
                    continue;
                }
            }
            String primaryKey = object.realmGet$key();
            long rowKey;
            if (primaryKey == null) {
                rowKey = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                rowKey = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            if (rowKey == -1L) {
                rowKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(object, rowKey);
            String profileId = object.realmGet$profileId();
            if (profileId != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, rowKey, profileId, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.f, rowKey, false);
            }
            Table.nativeSetLong(tablePtr, columnInfo.g, rowKey, object.realmGet$householdId(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.h, rowKey, object.realmGet$householdMaster(), false);
            Table.nativeSetLong(tablePtr, columnInfo.i, rowKey, object.realmGet$defaultFlag(), false);
            String name = object.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, rowKey, name, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.j, rowKey, false);
            }
            String userName = object.realmGet$username();
            if (userName != null) {
                Table.nativeSetString(tablePtr, columnInfo.k, rowKey, userName, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.k, rowKey, false);
            }
            String dynamicData = object.realmGet$dynamicData();
            if (dynamicData != null) {
                Table.nativeSetString(tablePtr, columnInfo.l, rowKey, dynamicData, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.l, rowKey, false);
            }
            String lowerCaseName = object.realmGet$searchName();
            if (lowerCaseName != null) {
                Table.nativeSetString(tablePtr, columnInfo.m, rowKey, lowerCaseName, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.m, rowKey, false);
            }
        }
    }

    /**
     * Binds this proxy from the thread-local context. The early return keeps the first binding if
     * R7 is called again.
     */
    @Override
    @SuppressWarnings("cast")
    public void R7() {
        if (this.k != null) {
            return;
        }

        // The context must still be filled at this point, as copyOrUpdate does between setting its
        // fields and clearing them.
        final io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // The cast requires context.c to hold a ProfileRealmColumnInfo, which is what
        // copyOrUpdate's update path passes.
        this.j = (ProfileRealmRealmProxy.ProfileRealmColumnInfo) context.c;
        this.k = new ProxyState<ProfileEntity>(this);
        k.c = context.a;
        k.b = context.b;
        k.d = context.d;
        k.e = context.e;
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$key() {
        // Every getter first calls k.c.checkIfValid(), which checks Realm state before reading the row.
        k.c.checkIfValid();
        // key is read from the primaryKey column through j.e.
        return k.b.I(j.e);
    }

    @Override
    public void realmSet$key(String value) {
        // With k.a false this always throws, so the key is written only by the copy and insert
        // methods when they build or rewrite a row.
        if (!k.a) {
            // Primary Key
            k.c.checkIfValid();
            throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
        }
        // Ignored while the object is under construction.
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$profileId() {
        k.c.checkIfValid();
        return k.b.I(j.f);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$householdId() {
        k.c.checkIfValid();
        // The value read from householdId is cast to int. Every value this class writes there
        // starts as an int.
        return (int) k.b.r(j.g);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$householdMaster() {
        k.c.checkIfValid();
        return (boolean) k.b.p(j.h);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$defaultFlag() {
        k.c.checkIfValid();
        // defaultFlag reads the defaultUser column, j.i.
        return (int) k.b.r(j.i);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$searchName() {
        k.c.checkIfValid();
        // searchName reads the lowerCaseName column, j.m.
        return k.b.I(j.m);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$username() {
        k.c.checkIfValid();
        // username reads the userName column, j.k.
        return k.b.I(j.k);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$dynamicData() {
        k.c.checkIfValid();
        return k.b.I(j.l);
    }

    @Override
    public void realmSet$householdId(int value) {
        // Setter rule shared by all fields below. With k.a false, the realm is checked and the
        // bound row is written directly. With k.a true, the write goes through the table, with
        // true as the last argument, only when k.d is set; otherwise the value is dropped.
        if (!k.a) {
            k.c.checkIfValid();
            k.b.u(j.g, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            row.getTable().t(j.g, row.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$householdMaster(boolean value) {
        if (!k.a) {
            k.c.checkIfValid();
            k.b.m(j.h, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            row.getTable().r(j.h, row.getObjectKey(), value, true);
        }
    }

    /**
     * Writes the lowerCaseName column, j.m.
     */
    @Override
    public void realmSet$searchName(String value) {
        if (!k.a) {
            k.c.checkIfValid();
            // Strings split on null: a null is stored by a different row call (C) than a value
            // (i), and the null branch returns early.
            if (value == null) {
                k.b.C(j.m);
                return;
            }
            k.b.i(j.m, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            // The table branch splits the same way: u for null, v for a value.
            if (value == null) {
                row.getTable().u(j.m, row.getObjectKey(), true);
            } else {
                row.getTable().v(j.m, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$profileId(String value) {
        if (!k.a) {
            k.c.checkIfValid();
            if (value == null) {
                k.b.C(j.f);
                return;
            }
            k.b.i(j.f, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            if (value == null) {
                row.getTable().u(j.f, row.getObjectKey(), true);
            } else {
                row.getTable().v(j.f, row.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Writes the defaultUser column, j.i, by the same rule as householdId.
     */
    @Override
    public void realmSet$defaultFlag(int value) {
        if (!k.a) {
            k.c.checkIfValid();
            k.b.u(j.i, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            row.getTable().t(j.i, row.getObjectKey(), value, true);
        }
    }

    /**
     * Writes the userName column, j.k.
     */
    @Override
    public void realmSet$username(String value) {
        if (!k.a) {
            k.c.checkIfValid();
            if (value == null) {
                k.b.C(j.k);
                return;
            }
            k.b.i(j.k, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            if (value == null) {
                row.getTable().u(j.k, row.getObjectKey(), true);
            } else {
                row.getTable().v(j.k, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public void realmSet$dynamicData(String value) {
        if (!k.a) {
            k.c.checkIfValid();
            if (value == null) {
                k.b.C(j.l);
                return;
            }
            k.b.i(j.l, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            if (value == null) {
                row.getTable().u(j.l, row.getObjectKey(), true);
            } else {
                row.getTable().v(j.l, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        k.c.checkIfValid();
        return k.b.I(j.j);
    }

    @Override
    public void realmSet$name(String value) {
        if (!k.a) {
            k.c.checkIfValid();
            if (value == null) {
                k.b.C(j.j);
                return;
            }
            k.b.i(j.j, value);
        } else if (k.d) {
            final io.realm.internal.Row row = k.b;
            if (value == null) {
                row.getTable().u(j.j, row.getObjectKey(), true);
            } else {
                row.getTable().v(j.j, row.getObjectKey(), value, true);
            }
        }
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy returns fixed text before any getter runs, so no getter is called on an
        // invalid object here.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Labels use the schema column names, such as defaultUser, userName and lowerCaseName, not
        // the accessor names. Null strings print as the word null. Each string getter is called
        // twice: once for the null test and once for the value.
        StringBuilder stringBuilder = MessageBuilder.newBuilder("ProfileEntity = proxy[", "{primaryKey:");
        MessageBuilder.appendField(stringBuilder, realmGet$key() != null ? realmGet$key() : "null", "}", ",", "{profileId:");
        MessageBuilder.appendField(stringBuilder, realmGet$profileId() != null ? realmGet$profileId() : "null", "}", ",", "{householdId:");
        stringBuilder.append(realmGet$householdId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{householdMaster:");
        stringBuilder.append(realmGet$householdMaster());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultUser:");
        stringBuilder.append(realmGet$defaultFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        MessageBuilder.appendField(stringBuilder, realmGet$name() != null ? realmGet$name() : "null", "}", ",", "{userName:");
        MessageBuilder.appendField(stringBuilder, realmGet$username() != null ? realmGet$username() : "null", "}", ",", "{dynamicData:");
        MessageBuilder.appendField(stringBuilder, realmGet$dynamicData() != null ? realmGet$dynamicData() : "null", "}", ",", "{lowerCaseName:");
        return MessageBuilder.finishBuilder(stringBuilder, realmGet$searchName() != null ? realmGet$searchName() : "null", "}", "]");
    }

    @Override
    public ProxyState<?> jb() {
        return k;
    }

    @Override
    public int hashCode() {
        // Built from three of the parts equals compares: f_4.c_3, the table name and the object
        // key. No checkIfValid is done here.
        String realmName = k.c.f_4.c_3;
        String tableName = k.b.getTable().j();
        long rowIndex = k.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key by XORing its high half into the low half. For example, key 5 adds
        // 5, and key 4294967296 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class match, so other ProfileEntity subclasses are never equal.
        if (ProfileRealmRealmProxy.class != o.getClass()) return false;

        ProfileRealmRealmProxy aProfileRealm = (ProfileRealmRealmProxy) o;

        final io.realm.BaseRealm realm = this.k.c;
        final io.realm.BaseRealm otherRealm = aProfileRealm.k.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        // Null-aware comparison: two null f_4.c_3 values count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Proxies of the same row still differ when only one realm is frozen or when their version
        // IDs differ. hashCode ignores both checks, which is consistent, since equal objects still
        // hash alike.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
            return false;
        }

        String tableName = k.b.getTable().j();
        String otherTableName = aProfileRealm.k.b.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Realm, table and version already match, so equal object keys mean the same row.
        if (k.b.getObjectKey() != aProfileRealm.k.b.getObjectKey()) return false;

        return true;
    }

    /**
     * Column keys of the ProfileEntity table, one per schema field, looked up by name from the
     * schema.
     */
    public static final class ProfileRealmColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column keys in order: e primaryKey, f profileId, g householdId, h householdMaster, i
         * defaultUser, j name, k userName, l dynamicData, m lowerCaseName. Four accessors use
         * other names: key, defaultFlag, username and searchName.
         */
        public long e;
        public long f;
        public long g;
        public long h;
        public long i;
        public long j;
        public long k;
        public long l;
        public long m;

        public ProfileRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 matches the nine keys assigned below, and "ProfileRealm" must match the name
            // used in the proxy's static block.
            super(9, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ProfileRealm");
            e = a("primaryKey", "primaryKey", objectSchemaInfo);
            f = a("profileId", "profileId", objectSchemaInfo);
            g = a("householdId", "householdId", objectSchemaInfo);
            h = a("householdMaster", "householdMaster", objectSchemaInfo);
            i = a("defaultUser", "defaultUser", objectSchemaInfo);
            j = a("name", "name", objectSchemaInfo);
            k = a("userName", "userName", objectSchemaInfo);
            l = a("dynamicData", "dynamicData", objectSchemaInfo);
            m = a("lowerCaseName", "lowerCaseName", objectSchemaInfo);
        }

        // Copies all column keys from the source to the destination.
        @Override
        public final void b(io.realm.internal.ColumnInfo source, io.realm.internal.ColumnInfo destination) {
            // Both arguments must be ProfileRealmColumnInfo, or these casts throw
            // ClassCastException.
            ProfileRealmRealmProxy.ProfileRealmColumnInfo sourceInfo = (ProfileRealmRealmProxy.ProfileRealmColumnInfo) source;
            ProfileRealmRealmProxy.ProfileRealmColumnInfo destinationInfo = (ProfileRealmRealmProxy.ProfileRealmColumnInfo) destination;
            destinationInfo.e = sourceInfo.e;
            destinationInfo.f = sourceInfo.f;
            destinationInfo.g = sourceInfo.g;
            destinationInfo.h = sourceInfo.h;
            destinationInfo.i = sourceInfo.i;
            destinationInfo.j = sourceInfo.j;
            destinationInfo.k = sourceInfo.k;
            destinationInfo.l = sourceInfo.l;
            destinationInfo.m = sourceInfo.m;
        }
    }

}
