/*
 * Maps the RailInfo model onto a native table named SearchResult with five columns: crid, epgId,
 * mediaId, position and railName. A static block describes that table's schema, and
 * SearchResultColumnInfo resolves each column's key by name. R7 loads the column info, row and
 * realm from the shared object context into the proxy state g, and every accessor reads or writes
 * the row through g. The static copyOrUpdate, insert and insertList methods move objects into
 * rows, reusing a row when the object is already a live proxy with the same c_3 string.
 * createDetachedCopy builds plain RailInfo copies bounded by a depth limit.
 */
package h.b;

import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.internal.RealmObjectProxy;
import app.analytics.event.RailInfo;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchResultRealmProxy extends RailInfo implements io.realm.internal.RealmObjectProxy, RailInfoRealmProxyInterface {

    /**
     * Native schema built once by the static block: five persisted properties and no computed
     * ones.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Column keys for this table, set by R7 from the context's c field; every getter and setter
     * indexes the row with them.
     */
    public SearchResultRealmProxy.SearchResultColumnInfo f_4;
    /**
     * Per-object proxy state, created only in R7, so it stays null until R7 has run and jb returns
     * null before then.
     */
    public ProxyState<RailInfo> g;

    // Builds the native schema of the "SearchResult" table with its five columns.
    static {
        // Array slots 0 to 4 hold crid, epgId, mediaId, position and railName, the same order in
        // which SearchResultColumnInfo resolves them into e to i; the two text columns are STRING
        // and the other three are INTEGER.
        long[] persistedProperties = new long[5];
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("crid", Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("epgId", Property.a(RealmFieldType.INTEGER, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("mediaId", Property.a(RealmFieldType.INTEGER, false), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("position", Property.a(RealmFieldType.INTEGER, false), false, false);
        persistedProperties[4] = Property.nativeCreatePersistedProperty("railName", Property.a(RealmFieldType.STRING, false), false, false);
        OsObjectSchemaInfo schemaInfo = new OsObjectSchemaInfo("SearchResult", false, null);
        OsObjectSchemaInfo.nativeAddProperties(schemaInfo.d, persistedProperties, computedProperties);
        expectedObjectSchemaInfo = schemaInfo;
    }

    public SearchResultRealmProxy() {
        g.b();
    }

    @Override
    public void R7(){
        // A second call returns at once, so state already built is kept rather than reloaded from
        // the context.
        if (g != null) {
            return;
        }
        final io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // The five context fields are copied as they stand at this moment, so the caller must fill
        // the context for this object first, as copyOrUpdate does just before it constructs a
        // proxy.
        this.f_4 = (SearchResultRealmProxy.SearchResultColumnInfo) context.c;
        this.g = new ProxyState<RailInfo>(this);
        g.c = context.a;
        g.b = context.b;
        g.d = context.d;
        g.e = context.e;
    }

    @Override
    @SuppressWarnings("cast")
    public String getRailId() {
        // getRailId reads the crid column (key f_4.e). Validity of the realm g.c is checked first,
        // so reading an invalid object fails here instead of reading the row.
        g.c.checkIfValid();
        return (String) g.b.I(f_4.e);
    }

    @Override
    public void setRailId(String value) {
        ProxyState<RailInfo> proxy = this.g;
        // Two write paths. When the state's a flag is set, the value is written through the table
        // with the row's object key and a final true, and if d is not also set the write is
        // dropped without error. Otherwise the realm is validated and the row itself is written. A
        // null value selects the null-writing call on either path.
        if (proxy.a) {
            if (!proxy.d) {
                return;
            }
            io.realm.internal.Row row = proxy.b;
            if (value == null) {
                row.getTable().u(this.f_4.e, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.f_4.e, row.getObjectKey(), value, true);
            }
        } else {
            proxy.c.checkIfValid();
            if (value == null) {
                this.g.b.C(this.f_4.e);
            } else {
                this.g.b.i(this.f_4.e, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer getStartIndex() {
        g.c.checkIfValid();
        // The x check lets a null cell come back as null. Only otherwise is the long from r
        // narrowed to int, which keeps the low 32 bits, so a stored 4294967297 is returned as 1.
        if (g.b.x(f_4.f)) {
            return null;
        }
        return (int) g.b.r(f_4.f);
    }

    @Override
    public void setStartIndex(Integer value) {
        ProxyState<RailInfo> proxy = this.g;
        if (proxy.a) {
            if (!proxy.d) {
                return;
            }
            io.realm.internal.Row row = proxy.b;
            if (value == null) {
                row.getTable().u(this.f_4.f, row.getObjectKey(), true);
            } else {
                // Same two-path scheme as setRailId, but a non-null value goes through t on the
                // table or u on the row, unboxed from Integer; the column is epgId (key f_4.f).
                row.getTable().t(this.f_4.f, row.getObjectKey(), value, true);
            }
        } else {
            proxy.c.checkIfValid();
            if (value == null) {
                this.g.b.C(this.f_4.f);
            } else {
                this.g.b.u(this.f_4.f, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer getEndIndex() {
        g.c.checkIfValid();
        // getEndIndex reads the mediaId column (key f_4.g), with the same null handling and int
        // narrowing as getStartIndex.
        if (g.b.x(f_4.g)) {
            return null;
        }
        return (int) g.b.r(f_4.g);
    }

    @Override
    public void setEndIndex(Integer value) {
        ProxyState<RailInfo> proxy = this.g;
        if (proxy.a) {
            if (!proxy.d) {
                return;
            }
            io.realm.internal.Row row = proxy.b;
            if (value == null) {
                row.getTable().u(this.f_4.g, row.getObjectKey(), true);
            } else {
                // setEndIndex writes the mediaId column by the same two paths as setStartIndex.
                row.getTable().t(this.f_4.g, row.getObjectKey(), value, true);
            }
        } else {
            proxy.c.checkIfValid();
            if (value == null) {
                this.g.b.C(this.f_4.g);
            } else {
                this.g.b.u(this.f_4.g, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer getCount() {
        g.c.checkIfValid();
        // getCount reads the position column (key f_4.h); a null cell gives null and any other
        // value is narrowed to int.
        if (g.b.x(f_4.h)) {
            return null;
        }
        return (int) g.b.r(f_4.h);
    }

    @Override
    public void setCount(Integer value) {
        ProxyState<RailInfo> proxy = this.g;
        if (proxy.a) {
            if (!proxy.d) {
                return;
            }
            io.realm.internal.Row row = proxy.b;
            if (value == null) {
                row.getTable().u(this.f_4.h, row.getObjectKey(), true);
            } else {
                // setCount writes the position column by the same two paths as the other integer
                // setters.
                row.getTable().t(this.f_4.h, row.getObjectKey(), value, true);
            }
        } else {
            proxy.c.checkIfValid();
            if (value == null) {
                this.g.b.C(this.f_4.h);
            } else {
                this.g.b.u(this.f_4.h, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getRailName() {
        g.c.checkIfValid();
        // getRailName reads the railName column (key f_4.i) after the same validity check as
        // getRailId.
        return (String) g.b.I(f_4.i);
    }

    @Override
    public void setRailName(String value) {
        ProxyState<RailInfo> proxy = this.g;
        if (proxy.a) {
            if (!proxy.d) {
                return;
            }
            io.realm.internal.Row row = proxy.b;
            if (value == null) {
                row.getTable().u(this.f_4.i, row.getObjectKey(), true);
            } else {
                row.getTable().v(this.f_4.i, row.getObjectKey(), value, true);
            }
        } else {
            proxy.c.checkIfValid();
            if (value == null) {
                this.g.b.C(this.f_4.i);
            } else {
                this.g.b.i(this.f_4.i, value);
            }
        }
    }

    public static SearchResultRealmProxy.SearchResultColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // The column info constructor looks up the SearchResult object schema in schemaInfo and
        // resolves its five column keys.
        return new SearchResultRealmProxy.SearchResultColumnInfo(schemaInfo);
    }

    @Override
    public ProxyState<?> jb() {
        // Returns g as it is, which is null if R7 has not run on this instance yet.
        return g;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a plain RailInfo or any subclass of this proxy is
        // never equal to it.
        if (o == null || SearchResultRealmProxy.class != o.getClass()) return false;

        SearchResultRealmProxy aSearchResult = (SearchResultRealmProxy) o;

        io.realm.BaseRealm realm = this.g.c;
        io.realm.BaseRealm otherRealm = aSearchResult.g.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        // Two proxies are equal only if their c_3 strings match (both null also counts as a
        // match), their frozen states match, their h_4 version IDs match, their table names match
        // and their object keys match.
        if (path != null ? ! path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Because of the version check, the same row seen through two realms at different versions
        // compares unequal.
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
            return false;
        }

        String tableName = this.g.b.getTable().j();
        String otherTableName = aSearchResult.g.b.getTable().j();
        if (tableName != null ? ! tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.g.b.getObjectKey() != aSearchResult.g.b.getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = this.g.c.f_4.c_3;
        String tableName = this.g.b.getTable().j();
        long rowIndex = this.g.b.getObjectKey();

        // Hashes the c_3 string, the table name and the object key, all of which equals also
        // compares, so equal proxies hash alike. With both names null and key 5: 17, then 527,
        // then 16337, then 506447 + 5 = 506452. The key is folded by XOR of its halves, so
        // 4294967297 becomes 4294967296 and casts to 0.
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // When k0.isValid reports the object as not valid, no field is read and a fixed text is
        // returned.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Labels are the column names while values come from the getters mapped to them, giving
        // text such as SearchResult =
        // proxy[{crid:null},{epgId:3},{mediaId:7},{position:2},{railName:null}]. Each getter runs
        // twice when its value is non-null.
        return "SearchResult = proxy[" +
                "{crid:" +
                (getRailId() != null ? getRailId() : "null") +
                "}" +
                "," +
                "{epgId:" +
                (getStartIndex() != null ? getStartIndex() : "null") +
                "}" +
                "," +
                "{mediaId:" +
                (getEndIndex() != null ? getEndIndex() : "null") +
                "}" +
                "," +
                "{position:" +
                (getCount() != null ? getCount() : "null") +
                "}" +
                "," +
                "{railName:" +
                (getRailName() != null ? getRailName() : "null") +
                "}" +
                "]";
    }

    public static RailInfo copyOrUpdate(Realm realm, SearchResultRealmProxy.SearchResultColumnInfo columnInfo, RailInfo object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> excludeFields) {
        // Only proxies for which k0.isFrozen is false can take the shortcut. Any other object falls
        // through and is copied into a new row.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
            // The shortcut applies only when the proxy's realm is set. Differing e fields throw
            // IllegalArgumentException. Equal c_3 strings return the very same object uncopied. A
            // live proxy with a different c_3 string falls through and is copied.
            if (objectProxy.jb().c != null) {
                io.realm.BaseRealm otherRealm = objectProxy.jb().c;
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.f_4.c_3.equals(realm.f_4.c_3)) {
                    return object;
                }
            }
        }
        io.realm.BaseRealm.ObjectContext objectContext = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // The cache maps source objects to proxies already made, so an object reached again during
        // the same copy returns its first copy rather than making a second row.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RailInfo) cachedRealmObject;
        }

        RailInfo realmObject;

        cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (RailInfo) cachedRealmObject;
        } else {
            // The RailInfo table comes from schema n. The builder then collects one value per
            // column under columnInfo's keys, and a null getter result adds an explicit null.
            Table table = realm.n.h(RailInfo.class);
            OsSharedRealm osSharedRealm = table.f_4;
            long sharedRealmNativePtr = osSharedRealm.getNativePtr();
            table.nativeGetColumnNames(table.d);
            long tableNativePtr = table.d;
            long builderPtr = OsObjectBuilder.nativeCreateBuilder();
            io.realm.internal.NativeContext context = osSharedRealm.context;
            // The flag is looked up but does not change how the row is built.
            excludeFields.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            long columnKey = columnInfo.e;
            // Each getter feeds the column it maps to: getRailId to crid, getStartIndex to epgId,
            // getEndIndex to mediaId, getCount to position and getRailName to railName.
            String railInfoCrid = object.getRailId();
            if (railInfoCrid == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnKey);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, columnKey, railInfoCrid);
            }
            long columnKey2 = columnInfo.f;
            Integer railInfoEpgId = object.getStartIndex();
            if (railInfoEpgId == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnKey2);
            } else {
                // Integer values are unboxed with intValue before being handed to the builder.
                OsObjectBuilder.nativeAddInteger(builderPtr, columnKey2, railInfoEpgId.intValue());
            }
            long columnKey3 = columnInfo.g;
            Integer railInfoMediaId = object.getEndIndex();
            if (railInfoMediaId == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnKey3);
            } else {
                OsObjectBuilder.nativeAddInteger(builderPtr, columnKey3, railInfoMediaId.intValue());
            }
            long columnKey4 = columnInfo.h;
            Integer railInfoPosition = object.getCount();
            if (railInfoPosition == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnKey4);
            } else {
                OsObjectBuilder.nativeAddInteger(builderPtr, columnKey4, railInfoPosition.intValue());
            }
            long columnKey5 = columnInfo.i;
            String railInfoRailName = object.getRailName();
            if (railInfoRailName == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, columnKey5);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, columnKey5, railInfoRailName);
            }

            UncheckedRow row;
            try {
                // The row is made from the collected values with both trailing flags false. The
                // builder is destroyed in finally, so it is released even when row creation
                // throws.
                row = new UncheckedRow(context, table, OsObjectBuilder.nativeCreateOrUpdateTopLevelObject(sharedRealmNativePtr, tableNativePtr, builderPtr, false, false));
            } finally {
                OsObjectBuilder.nativeDestroyBuilder(builderPtr);
            }

            io.realm.BaseRealm.ObjectContext objectContext1 = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
            RealmSchema schema = realm.n;
            schema.a();
            // The new proxy's column info comes from the schema's f_4 after schema.a(), not from
            // the columnInfo parameter.
            io.realm.internal.ColumnInfo columnInfo1 = schema.f_4.a(RailInfo.class);
            List<String> excludeFields1 = Collections.emptyList();

            // These are the five context fields R7 copies: realm, row, column info, the d flag as
            // false and an empty exclude list.
            objectContext1.a = realm;
            objectContext1.b = row;
            objectContext1.c = columnInfo1;
            objectContext1.d = false;
            objectContext1.e = excludeFields1;

            realmObject = new SearchResultRealmProxy();
            // The context is filled only for this one construction and is cleared straight after
            // it, before the next object is handled.
            objectContext1.clear();
            ((Map) cache).put(object, realmObject);
        }

        return realmObject;
    }

    /**
     * Returns the existing object key without writing when the object is a non-frozen proxy whose
     * realm has the same c_3 string; unlike copyOrUpdate, no e-field check is made on this path.
     */
    public static long insert(Realm realm, RailInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
            if (objectProxy.jb().c != null && objectProxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                return objectProxy.jb().b.getObjectKey();
            }
        }
        Table table = realm.n.h(RailInfo.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        // The cast needs the schema to hold a SearchResultColumnInfo for RailInfo, or a
        // ClassCastException is thrown.
        SearchResultRealmProxy.SearchResultColumnInfo columnInfo = (SearchResultRealmProxy.SearchResultColumnInfo) schema.f_4.a(RailInfo.class);
        // The new row starts empty, and its key is cached before any column is filled.
        long rowKey = OsObject.createRow(table);
        cache.put(object, rowKey);
        String cridValue = object.getRailId();
        if (cridValue != null) {
            // Every column is written, with nulls set explicitly through nativeSetNull; each call
            // passes a trailing false.
            Table.nativeSetString(tableNativePtr, columnInfo.e, rowKey, cridValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, rowKey, false);
        }
        Number epgIdValue = object.getStartIndex();
        if (epgIdValue != null) {
            // Integer values are widened to long through Number.longValue before being stored.
            Table.nativeSetLong(tableNativePtr, columnInfo.f, rowKey, epgIdValue.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowKey, false);
        }
        Number mediaIdValue = object.getEndIndex();
        if (mediaIdValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.g, rowKey, mediaIdValue.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowKey, false);
        }
        Number positionValue = object.getCount();
        if (positionValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.h, rowKey, positionValue.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowKey, false);
        }
        String railNameValue = object.getRailName();
        if (railNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowKey, railNameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowKey, false);
        }
        return rowKey;
    }

    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table and column info are resolved once before the loop and shared by every object.
        Table table = realm.n.h(RailInfo.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SearchResultRealmProxy.SearchResultColumnInfo columnInfo = (SearchResultRealmProxy.SearchResultColumnInfo) schema.f_4.a(RailInfo.class);
        while (objects.hasNext()) {
            RailInfo object = (RailInfo) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator, or was inserted earlier, gets only one row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
                io.realm.internal.RealmObjectProxy objectProxy = (io.realm.internal.RealmObjectProxy) object;
                // A proxy with the same c_3 string records its own key and is not copied.
                if (objectProxy.jb().c != null && objectProxy.jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                    cache.put(object, objectProxy.jb().b.getObjectKey());
                    continue;
                }
            }
            // Each remaining object is written the same way as in insert: an empty row is created,
            // its key cached, then all five columns filled.
            long rowKey = OsObject.createRow(table);
            cache.put(object, rowKey);
            String cridValue = object.getRailId();
            if (cridValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.e, rowKey, cridValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, rowKey, false);
            }
            Number epgIdValue = object.getStartIndex();
            if (epgIdValue != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.f, rowKey, epgIdValue.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowKey, false);
            }
            Number mediaIdValue = object.getEndIndex();
            if (mediaIdValue != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.g, rowKey, mediaIdValue.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.g, rowKey, false);
            }
            Number positionValue = object.getCount();
            if (positionValue != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.h, rowKey, positionValue.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.h, rowKey, false);
            }
            String railNameValue = object.getRailName();
            if (railNameValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.i, rowKey, railNameValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.i, rowKey, false);
            }
        }
    }

    public static RailInfo createDetachedCopy(RailInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object, or a depth past maxDepth, gives null; with maxDepth 0 the top object at
        // depth 0 is copied and anything at depth 1 is not.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RailInfo unmanagedObject;
        // Each cache entry keeps the shallowest depth at which its object was copied.
        if (cachedObject == null) {
            unmanagedObject = new RailInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // For example, an object copied at depth 2 and met again at depth 3 returns the cached
            // copy unchanged, while meeting it at depth 1 refills the same instance and lowers its
            // depth to 1.
            if (currentDepth >= cachedObject.a) {
                return (RailInfo) cachedObject.b;
            }
            unmanagedObject = (RailInfo) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // All five values are copied through the setters of a plain RailInfo built with new.
        unmanagedObject.setRailId(realmObject.getRailId());
        unmanagedObject.setStartIndex(realmObject.getStartIndex());
        unmanagedObject.setEndIndex(realmObject.getEndIndex());
        unmanagedObject.setCount(realmObject.getCount());
        unmanagedObject.setRailName(realmObject.getRailName());
        return unmanagedObject;
    }

    /**
     * Holds the native keys of the five SearchResult columns, resolved by name in the constructor,
     * with e to i following crid, epgId, mediaId, position and railName.
     */
    public static final class SearchResultColumnInfo extends io.realm.internal.ColumnInfo {
        public long e;
        public long f;
        public long g;
        public long h;
        public long i;

        public SearchResultColumnInfo(OsSchemaInfo schemaInfo) {
            super(5, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SearchResult");
            this.e = a("crid", "crid", objectSchemaInfo);
            this.f = a("epgId", "epgId", objectSchemaInfo);
            this.g = a("mediaId", "mediaId", objectSchemaInfo);
            this.h = a("position", "position", objectSchemaInfo);
            this.i = a("railName", "railName", objectSchemaInfo);
        }

        @Override
        public final void b(io.realm.internal.ColumnInfo source, io.realm.internal.ColumnInfo target) {
            SearchResultRealmProxy.SearchResultColumnInfo sourceInfo = (SearchResultRealmProxy.SearchResultColumnInfo) source;
            SearchResultRealmProxy.SearchResultColumnInfo targetInfo = (SearchResultRealmProxy.SearchResultColumnInfo) target;
            targetInfo.e = sourceInfo.e;
            targetInfo.f = sourceInfo.f;
            targetInfo.g = sourceInfo.g;
            targetInfo.h = sourceInfo.h;
            targetInfo.i = sourceInfo.i;
        }
    }
}
