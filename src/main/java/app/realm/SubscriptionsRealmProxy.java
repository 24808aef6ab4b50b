package app.realm;

import io.realm.exceptions.RealmException;

import app.util.MessageBuilder;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.RealmModel;
import io.realm.RealmSchema;
import io.realm.internal.RealmObjectProxy;
import app.model3.SubscriptionEntity;
import io.realm.Realm;
import io.realm.RealmObject;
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

public class SubscriptionsRealmProxy extends SubscriptionEntity
    implements io.realm.internal.RealmObjectProxy, SubscriptionEntityRealmProxyInterface {

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    public SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo;
    public ProxyState<SubscriptionEntity> proxyState;

    static {
        // Declares the expected table with sixteen fields; the three flags after the type set
        // primary key, index and required, so subscriptionId is the primary key and every integer
        // column is required while the other strings may be null.
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("SubscriptionsRealm", false, 16, 0);
        builder.b("subscriptionId", RealmFieldType.STRING, true, false, true);
        builder.b("mediaId", RealmFieldType.INTEGER, false, false, true);
        builder.b("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.b("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        builder.b("folderName", RealmFieldType.STRING, false, false, false);
        builder.b("folderPictures", RealmFieldType.STRING, false, false, false);
        builder.b("folderDescription", RealmFieldType.STRING, false, false, false);
        builder.b("folderChannels", RealmFieldType.STRING, false, false, false);
        builder.b("folderSubscriptionType", RealmFieldType.STRING, false, false, false);
        builder.b("subscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.b("postSubscriptionApp", RealmFieldType.STRING, false, false, false);
        builder.b("subscriptionRating", RealmFieldType.STRING, false, false, false);
        builder.b("insertTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.b("folderStreams", RealmFieldType.STRING, false, false, false);
        builder.b("folderBackgroundSound", RealmFieldType.STRING, false, false, false);
        builder.b("folderBackgroundType", RealmFieldType.STRING, false, false, false);
        // Every field name here must match a lookup in SubscriptionsColumnInfo and a column
        // written in copyOrUpdate and insert, or that field will not be found or stored.
        expectedObjectSchemaInfo = builder.c();
    }


    public SubscriptionsRealmProxy() {
        proxyState.b();
    }


    public static SubscriptionEntity createDetachedCopy(SubscriptionEntity subscriptionsRealm, int currentDepth,
                                                        int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache
    ) {
        // Returns null once the requested depth passes the limit, so a copy never walks deeper
        // than maxDepth; with maxDepth 0 only the top object (depth 0) is copied.
        if (currentDepth > maxDepth) {
            return null;
        }
        // The cache maps each source object to its unmanaged copy and the depth it was made at, so
        // an object reached twice yields one copy instead of two.
        RealmObjectProxy.CacheData<RealmModel> cacheEntry = cache.get(subscriptionsRealm);
        SubscriptionEntity unmanagedObject;
        if (cacheEntry == null) {
            unmanagedObject = new SubscriptionEntity();
            // The entry goes in before the fields are copied, so a later lookup of the same source
            // object during this copy finds it rather than making a second copy.
            cache.put(subscriptionsRealm, new RealmObjectProxy.CacheData<RealmModel>(
                currentDepth, unmanagedObject));
        } else {
            // A cached copy made at the same or a shallower depth is reused as is; one made deeper
            // (larger number) is refilled below and its depth lowered, so that with maxDepth 2 an
            // object first met at depth 2 and then at depth 1 keeps the copy made at the shallower
            // level.
            if (currentDepth >= cacheEntry.a) {
                return (SubscriptionEntity) cacheEntry.b;
            }
            unmanagedObject = (SubscriptionEntity) cacheEntry.b;
            cacheEntry.a = currentDepth;
        }
        // Every persisted field is copied by value here; a field added to the schema and not to
        // this list is silently dropped from detached copies.
        unmanagedObject.p1(subscriptionsRealm.j1());
        unmanagedObject.h7(subscriptionsRealm.H0());
        unmanagedObject.m(subscriptionsRealm.o());
        unmanagedObject.s1(subscriptionsRealm.w1());
        unmanagedObject.k6(subscriptionsRealm.z7());
        unmanagedObject.D4(subscriptionsRealm.c5());
        unmanagedObject.P4(subscriptionsRealm.Dc());
        unmanagedObject.ra(subscriptionsRealm.Y9());
        unmanagedObject.a8(subscriptionsRealm.Cb());
        unmanagedObject.F(subscriptionsRealm.B());
        unmanagedObject.l1(subscriptionsRealm.i1());
        unmanagedObject.Y5(subscriptionsRealm.sc());
        unmanagedObject.z4(subscriptionsRealm.r7());
        unmanagedObject.p5(subscriptionsRealm.h4());
        unmanagedObject.L7(subscriptionsRealm.u3());
        unmanagedObject.l4(subscriptionsRealm.H3());
        return unmanagedObject;
    }

    public static SubscriptionEntity copyOrUpdate(Realm realm, SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo, SubscriptionEntity object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, valid object bound to a Realm instance whose e differs from this one's is
        // refused, because it cannot be copied into this instance.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.ld(object) && ((io.realm.internal.RealmObjectProxy) object).jb().c != null && ((io.realm.internal.RealmObjectProxy) object).jb().c.e != realm.e) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed, valid object whose Realm path equals this Realm's path is already stored
        // here, so it is returned unchanged and nothing is written.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.ld(object) && ((io.realm.internal.RealmObjectProxy) object).jb().c != null && ((io.realm.internal.RealmObjectProxy) object).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
            return object;
        }
        final io.realm.BaseRealm.ObjectContext objectContext = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // An object already copied in this pass returns its existing proxy, so one source object
        // maps to one row even when it is reached more than once.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SubscriptionEntity) cachedRealmObject;
        }

        SubscriptionEntity realmObject = null;
        boolean canUpdate = update;
        // With update requested, the primary key is looked up first; when no row has it, the call
        // falls back to creating a new object below.
        if (canUpdate) {
            Table table = realm.n.h(SubscriptionEntity.class);
            long pkColumnIndex = columnInfo.subscriptionIdIndex;
            String value = object.j1();
            // The row is found by subscriptionId, the primary key column, and -1 means no row
            // matches.
            long rowIndex = table.d(pkColumnIndex, value);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The shared object context is filled only for as long as the proxy constructor
                // reads it, and the finally block clears it even when construction throws, so no
                // stale realm or row is left for the next proxy built on this thread.
                try {
                    UncheckedRow row = table.l(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = excludeFields;
                    realmObject = new SubscriptionsRealmProxy();
                    // The new proxy is cached before the fields are written, so a repeat of the
                    // same object during this pass resolves to this row.
                    cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // On update, every column of the matched row, the primary key included, is rewritten from
        // the source object; the builder writes the row to the table in L.
        if (canUpdate) {
            Table table = realm.n.h(SubscriptionEntity.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.v(columnInfo.subscriptionIdIndex, object.j1());
            builder.i(columnInfo.mediaIdIndex, object.H0());
            builder.k(columnInfo.endDateIndex, object.o());
            builder.k(columnInfo.purchaseDateIndex, object.w1());
            builder.v(columnInfo.folderNameIndex, object.z7());
            builder.v(columnInfo.folderPicturesIndex, object.c5());
            builder.v(columnInfo.folderDescriptionIndex, object.Dc());
            builder.v(columnInfo.folderChannelsIndex, object.Y9());
            builder.v(columnInfo.folderSubscriptionTypeIndex, object.Cb());
            builder.v(columnInfo.subscriptionAppIndex, object.B());
            builder.v(columnInfo.postSubscriptionAppIndex, object.i1());
            builder.v(columnInfo.subscriptionRatingIndex, object.sc());
            builder.k(columnInfo.insertTimestampIndex, object.r7());
            builder.v(columnInfo.folderStreamsIndex, object.h4());
            builder.v(columnInfo.folderBackgroundSoundIndex, object.u3());
            builder.v(columnInfo.folderBackgroundTypeIndex, object.H3());
            builder.L();
        } else {
            // Second cache check for the create path, so an object already turned into a proxy in
            // this pass is not inserted a second time.
            io.realm.internal.RealmObjectProxy cachedProxy = cache.get(object);
            if (cachedProxy != null) {
                realmObject = (SubscriptionEntity) cachedProxy;
            } else {
                Table table = realm.n.h(SubscriptionEntity.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                // On create, the same sixteen columns are set in the same order as on the update
                // path; both lists must be changed together when a field is added.
                builder.v(columnInfo.subscriptionIdIndex, object.j1());
                builder.i(columnInfo.mediaIdIndex, object.H0());
                builder.k(columnInfo.endDateIndex, object.o());
                builder.k(columnInfo.purchaseDateIndex, object.w1());
                builder.v(columnInfo.folderNameIndex, object.z7());
                builder.v(columnInfo.folderPicturesIndex, object.c5());
                builder.v(columnInfo.folderDescriptionIndex, object.Dc());
                builder.v(columnInfo.folderChannelsIndex, object.Y9());
                builder.v(columnInfo.folderSubscriptionTypeIndex, object.Cb());
                builder.v(columnInfo.subscriptionAppIndex, object.B());
                builder.v(columnInfo.postSubscriptionAppIndex, object.i1());
                builder.v(columnInfo.subscriptionRatingIndex, object.sc());
                builder.k(columnInfo.insertTimestampIndex, object.r7());
                builder.v(columnInfo.folderStreamsIndex, object.h4());
                builder.v(columnInfo.folderBackgroundSoundIndex, object.u3());
                builder.v(columnInfo.folderBackgroundTypeIndex, object.H3());
                UncheckedRow row = builder.I();
                io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
                RealmSchema schema = realm.n;
                // The schema is prepared before its column info is read, so the indices match the
                // current table.
                schema.a();
                io.realm.internal.ColumnInfo rowColumnInfo = schema.f_4.a(SubscriptionEntity.class);
                List<String> excludeFields = Collections.emptyList();
                context.a = realm;
                context.b = row;
                context.c = rowColumnInfo;
                context.d = false;
                context.e = excludeFields;
                realmObject = new SubscriptionsRealmProxy();
                // The context is cleared right after construction; unlike the update path there is
                // no finally block, so a throwing constructor leaves the context set.
                context.a();
                cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
            }
        }
        return realmObject;
    }

    /**
     * Writes one object straight through the native table without building a proxy, and returns
     * the index of the row it wrote.
     */
    public static long insert(Realm realm, SubscriptionEntity subscriptionsRealm, Map<RealmModel, Long> cache) {
        // An object that is already managed by this same Realm needs no write; only its existing
        // row index is returned.
        if (subscriptionsRealm instanceof io.realm.internal.RealmObjectProxy && !RealmObject.ld(subscriptionsRealm) && ((io.realm.internal.RealmObjectProxy)subscriptionsRealm).jb().c != null && ((io.realm.internal.RealmObjectProxy)subscriptionsRealm).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
            return ((io.realm.internal.RealmObjectProxy)subscriptionsRealm).jb().b.R();
        }
        Table table = realm.n.h(SubscriptionEntity.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo = (SubscriptionsRealmProxy.SubscriptionsColumnInfo)schema.f_4.a(SubscriptionEntity.class);
        long pkColumnIndex = columnInfo.subscriptionIdIndex;
        String value = subscriptionsRealm.j1();
        long rowIndex = -1L;
        // With a null primary key no lookup runs, and the row index stays -1, so a new row is made
        // with a null key.
        if (value != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // When the key is not found, a row is created with that primary key; when it is found, the
        // row is reused and its other columns are overwritten below, so insert acts as an upsert
        // on subscriptionId.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        // The row index is cached before the columns are set, so the same source object is mapped
        // to this row for the rest of the call.
        cache.put(subscriptionsRealm, rowIndex);
        long mediaIdIndex = columnInfo.mediaIdIndex;
        long mediaIdValue = subscriptionsRealm.H0();
        // Integer columns are not nullable in the schema and are always written, so a reused row
        // takes the source's values, zero included.
        Table.nativeSetLong(tableNativePtr, mediaIdIndex, rowIndex, mediaIdValue, false);
        long endDateIndex = columnInfo.endDateIndex;
        long endDateValue = subscriptionsRealm.o();
        Table.nativeSetLong(tableNativePtr, endDateIndex, rowIndex, endDateValue, false);
        long purchaseDateIndex = columnInfo.purchaseDateIndex;
        long purchaseDateValue = subscriptionsRealm.w1();
        Table.nativeSetLong(tableNativePtr, purchaseDateIndex, rowIndex, purchaseDateValue, false);
        // Nullable string columns are set to null explicitly rather than skipped, so a reused row
        // never keeps an old value when the source field is null.
        String folderNameValue = subscriptionsRealm.z7();
        if (folderNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderNameIndex, rowIndex, folderNameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderNameIndex, rowIndex, false);
        }
        String folderPicturesValue = subscriptionsRealm.c5();
        if (folderPicturesValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, folderPicturesValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, false);
        }
        String folderDescriptionValue = subscriptionsRealm.Dc();
        if (folderDescriptionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, folderDescriptionValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, false);
        }
        String folderChannelsValue = subscriptionsRealm.Y9();
        if (folderChannelsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, folderChannelsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, false);
        }
        String folderSubscriptionTypeValue = subscriptionsRealm.Cb();
        if (folderSubscriptionTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, folderSubscriptionTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, false);
        }
        String subscriptionAppValue = subscriptionsRealm.B();
        if (subscriptionAppValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, subscriptionAppValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
        }
        String postSubscriptionAppValue = subscriptionsRealm.i1();
        if (postSubscriptionAppValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, postSubscriptionAppValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
        }
        String subscriptionRatingValue = subscriptionsRealm.sc();
        if (subscriptionRatingValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, subscriptionRatingValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, false);
        }
        long insertTimestampIndex = columnInfo.insertTimestampIndex;
        long insertTimestampValue = subscriptionsRealm.r7();
        Table.nativeSetLong(tableNativePtr, insertTimestampIndex, rowIndex, insertTimestampValue, false);
        String folderStreamsValue = subscriptionsRealm.h4();
        if (folderStreamsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, folderStreamsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, false);
        }
        String folderBackgroundSoundValue = subscriptionsRealm.u3();
        if (folderBackgroundSoundValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, folderBackgroundSoundValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, false);
        }
        String folderBackgroundTypeValue = subscriptionsRealm.H3();
        if (folderBackgroundTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, folderBackgroundTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Writes each object from the iterator through the native table, matching rows by
     * subscriptionId the same way insert does, and records each object's row index in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> realmObjects, Map<RealmModel, Long> cache) {
        // Table, native pointer and column info are fetched once before the loop, since they are
        // the same for every object.
        Table table = realm.n.h(SubscriptionEntity.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo = (SubscriptionsRealmProxy.SubscriptionsColumnInfo)schema.f_4.a(SubscriptionEntity.class);
        long pkColumnIndex = columnInfo.subscriptionIdIndex;
        SubscriptionEntity object = null;
        while (realmObjects.hasNext()) {
            object = (SubscriptionEntity) realmObjects.next();
            // An object already in the cache was written earlier in this call or before it, so it
            // is skipped rather than written again.
            if (cache.containsKey(object)) {
                continue;
            }
            // An object managed by this same Realm is not written; only its row index is recorded.
            if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.ld(object) && ((io.realm.internal.RealmObjectProxy)object).jb().c != null && ((io.realm.internal.RealmObjectProxy)object).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                cache.put(object, ((io.realm.internal.RealmObjectProxy)object).jb().b.R());
                continue;
            }
            String value = object.j1();
            long rowIndex = -1L;
            // A null key skips the lookup, so each object with a null key goes to
            // createRowWithPrimaryKey.
            if (value != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            // A missing key creates a row; a found key reuses it, so two objects with the same
            // subscriptionId end in one row holding the later one's values.
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            }
            cache.put(object, rowIndex);
            long mediaIdIndex = columnInfo.mediaIdIndex;
            long mediaIdValue = object.H0();
            Table.nativeSetLong(tableNativePtr, mediaIdIndex, rowIndex, mediaIdValue, false);
            long endDateIndex = columnInfo.endDateIndex;
            long endDateValue = object.o();
            Table.nativeSetLong(tableNativePtr, endDateIndex, rowIndex, endDateValue, false);
            long purchaseDateIndex = columnInfo.purchaseDateIndex;
            long purchaseDateValue = object.w1();
            Table.nativeSetLong(tableNativePtr, purchaseDateIndex, rowIndex, purchaseDateValue, false);
            // Null string fields clear the column instead of leaving the value from an earlier
            // write.
            String folderNameValue = object.z7();
            if (folderNameValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderNameIndex, rowIndex, folderNameValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderNameIndex, rowIndex, false);
            }
            String folderPicturesValue = object.c5();
            if (folderPicturesValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, folderPicturesValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, false);
            }
            String folderDescriptionValue = object.Dc();
            if (folderDescriptionValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, folderDescriptionValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, false);
            }
            String folderChannelsValue = object.Y9();
            if (folderChannelsValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, folderChannelsValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, false);
            }
            String folderSubscriptionTypeValue = object.Cb();
            if (folderSubscriptionTypeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, folderSubscriptionTypeValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, false);
            }
            String subscriptionAppValue = object.B();
            if (subscriptionAppValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, subscriptionAppValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
            }
            String postSubscriptionAppValue = object.i1();
            if (postSubscriptionAppValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, postSubscriptionAppValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
            }
            String subscriptionRatingValue = object.sc();
            if (subscriptionRatingValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, subscriptionRatingValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, false);
            }
            long insertTimestampIndex = columnInfo.insertTimestampIndex;
            long insertTimestampValue = object.r7();
            Table.nativeSetLong(tableNativePtr, insertTimestampIndex, rowIndex, insertTimestampValue, false);
            String folderStreamsValue = object.h4();
            if (folderStreamsValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, folderStreamsValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, false);
            }
            String folderBackgroundSoundValue = object.u3();
            if (folderBackgroundSoundValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, folderBackgroundSoundValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, false);
            }
            String folderBackgroundTypeValue = object.H3();
            if (folderBackgroundTypeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, folderBackgroundTypeValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds the column index map for this class from the schema in the open Realm.
     */
    public static SubscriptionsRealmProxy.SubscriptionsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SubscriptionsRealmProxy.SubscriptionsColumnInfo(schemaInfo);
    }


    // Binds this proxy to the realm, row and column info held by the current object context.
    @Override
    public void R7() {
        // Binding runs once; a proxy that already has state keeps it.
        if (proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // The column info, realm, row and flags come from the per-thread object context that
        // copyOrUpdate fills just before it builds the proxy, so a proxy built with no context set
        // gets empty values.
        columnInfo = (SubscriptionsRealmProxy.SubscriptionsColumnInfo) context.c;

        proxyState = new ProxyState<>(this);
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }


    @Override
    public ProxyState<?> jb() {
        return proxyState;
    }


    @Override
    public String j1() {
        // Each getter first runs h on the proxy's Realm before it reads the row, and every getter
        // below has the same check.
        proxyState.c.h();
        return proxyState.b.I(columnInfo.subscriptionIdIndex);
    }

    @Override
    public void p1(String value) {
        // The primary key has no setter path: outside the state where a is set this always throws,
        // and when a is set the call does nothing, so a stored row never has its key changed here.
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            throw new RealmException("Primary key field 'subscriptionId' cannot be changed after object was created.");
        }
    }

    @Override
    public int H0() {
        proxyState.c.h();
        // The column is stored as a long and narrowed to int here, so a stored value outside the
        // int range comes back truncated.
        return (int)proxyState.b.r(columnInfo.mediaIdIndex);
    }

    @Override
    public void h7(int value) {
        // When a is set, the value is only written if d is also set, and is then written to the
        // table through the row index; otherwise the call is ignored.
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.l().t(columnInfo.mediaIdIndex, proxyState.b.R(), value, true);
            return;
        }
        // Otherwise the Realm check runs before the direct write to the row.
        proxyState.c.h();
        proxyState.b.u(columnInfo.mediaIdIndex, value);
    }

    @Override
    public long o() {
        proxyState.c.h();
        return proxyState.b.r(columnInfo.endDateIndex);
    }

    @Override
    public void m(long value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.l().t(columnInfo.endDateIndex, proxyState.b.R(), value, true);
            return;
        }
        proxyState.c.h();
        proxyState.b.u(columnInfo.endDateIndex, value);
    }

    @Override
    public long w1() {
        proxyState.c.h();
        return proxyState.b.r(columnInfo.purchaseDateIndex);
    }

    @Override
    public void s1(long value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.l().t(columnInfo.purchaseDateIndex, proxyState.b.R(), value, true);
            return;
        }
        proxyState.c.h();
        proxyState.b.u(columnInfo.purchaseDateIndex, value);
    }

    @Override
    public String z7() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderNameIndex);
    }

    @Override
    public void k6(String value) {
        // When a is set the same d check applies, and null is written with u while a non-null
        // value uses v, since the column is nullable.
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderNameIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderNameIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        // Outside that state a null value clears the column through C instead of writing a string.
        if (value == null) {
            proxyState.b.C(columnInfo.folderNameIndex);
        } else {
            proxyState.b.i(columnInfo.folderNameIndex, value);
        }
    }

    @Override
    public String c5() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderPicturesIndex);
    }

    @Override
    public void D4(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderPicturesIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderPicturesIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderPicturesIndex);
        } else {
            proxyState.b.i(columnInfo.folderPicturesIndex, value);
        }
    }

    @Override
    public String Dc() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderDescriptionIndex);
    }

    @Override
    public void P4(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderDescriptionIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderDescriptionIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderDescriptionIndex);
        } else {
            proxyState.b.i(columnInfo.folderDescriptionIndex, value);
        }
    }

    @Override
    public String Y9() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderChannelsIndex);
    }

    @Override
    public void ra(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderChannelsIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderChannelsIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderChannelsIndex);
        } else {
            proxyState.b.i(columnInfo.folderChannelsIndex, value);
        }
    }

    @Override
    public String Cb() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderSubscriptionTypeIndex);
    }

    @Override
    public void a8(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderSubscriptionTypeIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderSubscriptionTypeIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderSubscriptionTypeIndex);
        } else {
            proxyState.b.i(columnInfo.folderSubscriptionTypeIndex, value);
        }
    }

    @Override
    public String B() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.subscriptionAppIndex);
    }

    @Override
    public void F(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.subscriptionAppIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.subscriptionAppIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.subscriptionAppIndex);
        } else {
            proxyState.b.i(columnInfo.subscriptionAppIndex, value);
        }
    }

    @Override
    public String i1() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.postSubscriptionAppIndex);
    }

    @Override
    public void l1(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.postSubscriptionAppIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.postSubscriptionAppIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.postSubscriptionAppIndex);
        } else {
            proxyState.b.i(columnInfo.postSubscriptionAppIndex, value);
        }
    }

    @Override
    public String sc() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.subscriptionRatingIndex);
    }

    @Override
    public void Y5(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.subscriptionRatingIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.subscriptionRatingIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.subscriptionRatingIndex);
        } else {
            proxyState.b.i(columnInfo.subscriptionRatingIndex, value);
        }
    }

    @Override
    public long r7() {
        proxyState.c.h();
        return proxyState.b.r(columnInfo.insertTimestampIndex);
    }

    @Override
    public void z4(long value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.l().t(columnInfo.insertTimestampIndex, proxyState.b.R(), value, true);
            return;
        }
        proxyState.c.h();
        proxyState.b.u(columnInfo.insertTimestampIndex, value);
    }

    @Override
    public String h4() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderStreamsIndex);
    }

    @Override
    public void p5(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderStreamsIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderStreamsIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderStreamsIndex);
        } else {
            proxyState.b.i(columnInfo.folderStreamsIndex, value);
        }
    }

    @Override
    public String u3() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderBackgroundSoundIndex);
    }

    @Override
    public void L7(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderBackgroundSoundIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderBackgroundSoundIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderBackgroundSoundIndex);
        } else {
            proxyState.b.i(columnInfo.folderBackgroundSoundIndex, value);
        }
    }

    @Override
    public String H3() {
        proxyState.c.h();
        return proxyState.b.I(columnInfo.folderBackgroundTypeIndex);
    }

    @Override
    public void l4(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.l().u(columnInfo.folderBackgroundTypeIndex, proxyState.b.R(), true);
            } else {
                proxyState.b.l().v(columnInfo.folderBackgroundTypeIndex, proxyState.b.R(), value, true);
            }
            return;
        }
        proxyState.c.h();
        if (value == null) {
            proxyState.b.C(columnInfo.folderBackgroundTypeIndex);
        } else {
            proxyState.b.i(columnInfo.folderBackgroundTypeIndex, value);
        }
    }

    @Override
    public String toString() {
        // A proxy whose object is no longer valid prints a fixed text instead of reading columns,
        // which would fail on a removed row.
        if (!RealmObject.md(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SubscriptionsRealm = proxy[");
        stringBuilder.append("{subscriptionId:");
        stringBuilder.append(j1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mediaId:");
        stringBuilder.append(H0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(o());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseDate:");
        stringBuilder.append(w1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderName:");
        // Nullable strings are printed as the word null rather than left empty.
        stringBuilder.append(z7() != null ? z7() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderPictures:");
        stringBuilder.append(c5() != null ? c5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderDescription:");
        stringBuilder.append(Dc() != null ? Dc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderChannels:");
        stringBuilder.append(Y9() != null ? Y9() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderSubscriptionType:");
        stringBuilder.append(Cb() != null ? Cb() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionApp:");
        stringBuilder.append(B() != null ? B() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postSubscriptionApp:");
        stringBuilder.append(i1() != null ? i1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionRating:");
        stringBuilder.append(sc() != null ? sc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{insertTimestamp:");
        stringBuilder.append(r7());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderStreams:");
        stringBuilder.append(h4() != null ? h4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderBackgroundSound:");
        stringBuilder.append(u3() != null ? u3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderBackgroundType:");
        stringBuilder.append(H3() != null ? H3() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash uses the Realm path, table name and row index, the same parts equals compares apart
     * from the version, so equal proxies give equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c.f_4.c_3;
        String tableName = proxyState.b.l().j();
        long rowIndex = proxyState.b.R();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves; row 4294967297 gives 1 ^ 1
        // = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only the exact proxy class compares equal, so an unmanaged entity is never equal to a
        // proxy even with the same field values.
        if (SubscriptionsRealmProxy.class != o.getClass()) return false;

        SubscriptionsRealmProxy other = (SubscriptionsRealmProxy)o;

        io.realm.BaseRealm realm = proxyState.c;
        io.realm.BaseRealm otherRealm = other.proxyState.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.I() != otherRealm.I()) {
            return false;
        }
        // Proxies read at different versions of the same Realm are not equal even when they point
        // to the same row.
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
            return false;
        }
        String tableName = proxyState.b.l().j();
        String otherTableName = other.proxyState.b.l().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.b.R() != other.proxyState.b.R()) return false;
        return true;
    }


    /**
     * Holds the column index of every persisted field of this class, looked up by name in the open
     * Realm's schema.
     */
    public static final class SubscriptionsColumnInfo extends io.realm.internal.ColumnInfo {

        public long subscriptionIdIndex;
        public long mediaIdIndex;
        public long endDateIndex;
        public long purchaseDateIndex;
        public long folderNameIndex;
        public long folderPicturesIndex;
        public long folderDescriptionIndex;
        public long folderChannelsIndex;
        public long folderSubscriptionTypeIndex;
        public long subscriptionAppIndex;
        public long postSubscriptionAppIndex;
        public long subscriptionRatingIndex;
        public long insertTimestampIndex;
        public long folderStreamsIndex;
        public long folderBackgroundSoundIndex;
        public long folderBackgroundTypeIndex;

        public SubscriptionsColumnInfo(OsSchemaInfo schemaInfo) {
            // 16 is the number of columns, matching the schema built in the static block; both
            // must change when a field is added.
            super(16, true);
            // The table is found by the name used in the schema block, not by the Java class name.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SubscriptionsRealm");
            this.subscriptionIdIndex = a("subscriptionId", "subscriptionId", objectSchemaInfo);
            this.mediaIdIndex = a("mediaId", "mediaId", objectSchemaInfo);
            this.endDateIndex = a("endDate", "endDate", objectSchemaInfo);
            this.purchaseDateIndex = a("purchaseDate", "purchaseDate", objectSchemaInfo);
            this.folderNameIndex = a("folderName", "folderName", objectSchemaInfo);
            this.folderPicturesIndex = a("folderPictures", "folderPictures", objectSchemaInfo);
            this.folderDescriptionIndex = a("folderDescription", "folderDescription", objectSchemaInfo);
            this.folderChannelsIndex = a("folderChannels", "folderChannels", objectSchemaInfo);
            this.folderSubscriptionTypeIndex = a("folderSubscriptionType", "folderSubscriptionType", objectSchemaInfo);
            this.subscriptionAppIndex = a("subscriptionApp", "subscriptionApp", objectSchemaInfo);
            this.postSubscriptionAppIndex = a("postSubscriptionApp", "postSubscriptionApp", objectSchemaInfo);
            this.subscriptionRatingIndex = a("subscriptionRating", "subscriptionRating", objectSchemaInfo);
            this.insertTimestampIndex = a("insertTimestamp", "insertTimestamp", objectSchemaInfo);
            this.folderStreamsIndex = a("folderStreams", "folderStreams", objectSchemaInfo);
            this.folderBackgroundSoundIndex = a("folderBackgroundSound", "folderBackgroundSound", objectSchemaInfo);
            this.folderBackgroundTypeIndex = a("folderBackgroundType", "folderBackgroundType", objectSchemaInfo);
        }

        // Copies every column index from the first column info into the second.
        @Override
        public final void b(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final SubscriptionsRealmProxy.SubscriptionsColumnInfo src = (SubscriptionsRealmProxy.SubscriptionsColumnInfo) rawSrc;
            final SubscriptionsRealmProxy.SubscriptionsColumnInfo dst = (SubscriptionsRealmProxy.SubscriptionsColumnInfo) rawDst;
            dst.subscriptionIdIndex = src.subscriptionIdIndex;
            dst.mediaIdIndex = src.mediaIdIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.folderNameIndex = src.folderNameIndex;
            dst.folderPicturesIndex = src.folderPicturesIndex;
            dst.folderDescriptionIndex = src.folderDescriptionIndex;
            dst.folderChannelsIndex = src.folderChannelsIndex;
            dst.folderSubscriptionTypeIndex = src.folderSubscriptionTypeIndex;
            dst.subscriptionAppIndex = src.subscriptionAppIndex;
            dst.postSubscriptionAppIndex = src.postSubscriptionAppIndex;
            dst.subscriptionRatingIndex = src.subscriptionRatingIndex;
            dst.insertTimestampIndex = src.insertTimestampIndex;
            dst.folderStreamsIndex = src.folderStreamsIndex;
            dst.folderBackgroundSoundIndex = src.folderBackgroundSoundIndex;
            dst.folderBackgroundTypeIndex = src.folderBackgroundTypeIndex;
        }
    }
}
