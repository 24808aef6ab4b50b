/*
 * Maps SubscriptionEntity objects to rows of a Realm table named SubscriptionsRealm, which has
 * sixteen columns keyed by the subscriptionId string, and moves their data in both directions. The
 * static block builds the expected schema, and SubscriptionsColumnInfo resolves the column indexes
 * that every accessor and writer uses. copyOrUpdate, insert and insertOrUpdate write a plain
 * entity into the table, reusing any row whose subscriptionId matches. copyOrUpdate fills the
 * shared object context from BaseRealm.m before creating a proxy, and R7 reads that context to
 * bind proxyState and columnInfo, after which the realmGet$ and realmSet$ accessors read and write
 * that row. createDetachedCopy goes the other way and copies any entity into a new unmanaged
 * SubscriptionEntity.
 */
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

    /**
     * Built once in the static initializer below and never reassigned; it holds the table name
     * SubscriptionsRealm and the sixteen properties in the order they are added.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Filled by R7 from the object context's c field; every realmGet$ and realmSet$ method reads
     * its column indexes, so no accessor may run before R7 has bound this proxy.
     */
    public SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo;
    /**
     * Set by R7; its c comes from the context's a, which copyOrUpdate fills with the realm, and
     * its b from the context's b, which copyOrUpdate fills with the row.
     */
    public ProxyState<SubscriptionEntity> proxyState;

    static {
        // The 16 passed here equals the number of properties added below and the 16 in the
        // SubscriptionsColumnInfo super call, so keep all three in step when a column is added or
        // removed.
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("SubscriptionsRealm", false, 16, 0);
        // subscriptionId is the only property given true as the third argument; the writers below
        // look rows up by this column and create new rows through createRowWithPrimaryKey with its
        // value.
        builder.b("subscriptionId", RealmFieldType.STRING, true, false, true);
        // The four integer columns (mediaId, endDate, purchaseDate and insertTimestamp) all pass
        // true as the last argument, and the code always fills them from primitive int or long
        // values, never from null.
        builder.b("mediaId", RealmFieldType.INTEGER, false, false, true);
        builder.b("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.b("purchaseDate", RealmFieldType.INTEGER, false, false, true);
        // From here on, every string column other than subscriptionId passes false as the last
        // argument, and its setters send null through a separate null-writing call instead of a
        // string write.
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
        // The finished schema comes from c on the builder and is assigned exactly once, at class
        // load.
        expectedObjectSchemaInfo = builder.c();
    }


    public SubscriptionsRealmProxy() {
        proxyState.b();
    }


    /**
     * Copies a SubscriptionEntity, managed or not, into an unmanaged one. The cache is keyed by
     * the source object and records the copy together with the depth at which it was made, so
     * repeated visits share one copy. All sixteen values are scalars, so the depth only gates
     * whether a copy is made at all and never leads to recursion here.
     */
    public static SubscriptionEntity createDetachedCopy(SubscriptionEntity subscriptionsRealm, int currentDepth,
                                                        int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache
    ) {
        // Past the depth limit no copy is made. For example, currentDepth 2 with maxDepth 1
        // returns null, while 0 with 0 still copies.
        if (currentDepth > maxDepth) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cacheEntry = cache.get(subscriptionsRealm);
        SubscriptionEntity unmanagedObject;
        // On a first visit the new copy is put in the cache with the current depth before any
        // field is filled.
        if (cacheEntry == null) {
            unmanagedObject = new SubscriptionEntity();
            cache.put(subscriptionsRealm, new RealmObjectProxy.CacheData<RealmModel>(
                currentDepth, unmanagedObject));
        } else {
            // cacheEntry.a holds the depth recorded for the copy in cacheEntry.b. A copy already
            // made at the same or a shallower depth is returned as it is. For example, an entry at
            // depth 1 that is met again at depth 2 returns at once, since 2 >= 1.
            if (currentDepth >= cacheEntry.a) {
                return (SubscriptionEntity) cacheEntry.b;
            }
            // Met at a shallower depth than before, for example depth 1 after depth 3 (1 >= 3 is
            // false), the cached copy is reused, its depth is lowered to 1, and its fields are
            // written again below.
            unmanagedObject = (SubscriptionEntity) cacheEntry.b;
            cacheEntry.a = currentDepth;
        }
        // The primary key is copied too, because an unmanaged object has no rule against setting
        // it; the managed setter would refuse the same change.
        unmanagedObject.realmSet$subscriptionId(subscriptionsRealm.realmGet$subscriptionId());
        unmanagedObject.realmSet$id(subscriptionsRealm.realmGet$id());
        unmanagedObject.realmSet$endDate(subscriptionsRealm.realmGet$endDate());
        unmanagedObject.realmSet$purchaseDate(subscriptionsRealm.realmGet$purchaseDate());
        unmanagedObject.realmSet$title(subscriptionsRealm.realmGet$title());
        unmanagedObject.realmSet$pictures(subscriptionsRealm.realmGet$pictures());
        unmanagedObject.realmSet$description(subscriptionsRealm.realmGet$description());
        unmanagedObject.realmSet$channels(subscriptionsRealm.realmGet$channels());
        unmanagedObject.realmSet$subscriptionType(subscriptionsRealm.realmGet$subscriptionType());
        unmanagedObject.realmSet$subscriptionApp(subscriptionsRealm.realmGet$subscriptionApp());
        unmanagedObject.realmSet$postPurchaseAction(subscriptionsRealm.realmGet$postPurchaseAction());
        unmanagedObject.realmSet$ratings(subscriptionsRealm.realmGet$ratings());
        unmanagedObject.realmSet$timestamp(subscriptionsRealm.realmGet$timestamp());
        unmanagedObject.realmSet$streams(subscriptionsRealm.realmGet$streams());
        unmanagedObject.realmSet$backgroundSound(subscriptionsRealm.realmGet$backgroundSound());
        unmanagedObject.realmSet$backgroundType(subscriptionsRealm.realmGet$backgroundType());
        return unmanagedObject;
    }

    /**
     * Writes an entity into the realm and returns a managed proxy for it. With update set and an
     * existing row matching subscriptionId, that row is overwritten; otherwise a new row is built.
     * The cache maps each source object to its proxy, so repeat calls with the same object return
     * the same proxy. Objects already managed by this realm come back unchanged.
     */
    public static SubscriptionEntity copyOrUpdate(Realm realm, SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo, SubscriptionEntity object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, unfrozen object whose realm differs from this realm in the e field compared
        // here is refused with an IllegalArgumentException. Its message describes this as a Realm
        // instance on another thread.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object) && ((io.realm.internal.RealmObjectProxy) object).jb().c != null && ((io.realm.internal.RealmObjectProxy) object).jb().c.e != realm.e) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed, unfrozen object whose realm has the same f_4.c_3 string as this realm is
        // already stored here, so it is returned as it is, without a copy or a write.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object) && ((io.realm.internal.RealmObjectProxy) object).jb().c != null && ((io.realm.internal.RealmObjectProxy) object).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
            return object;
        }
        // This context object is used only by the update branch; the creation branch fetches the
        // context again before building its proxy.
        final io.realm.BaseRealm.ObjectContext objectContext = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // An object already handled through this cache returns its earlier proxy, so the same
        // source is never written twice in one pass.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SubscriptionEntity) cachedRealmObject;
        }

        SubscriptionEntity realmObject = null;
        boolean canUpdate = update;
        // Looks for an existing row by primary key. canUpdate stays true only when update was
        // requested and such a row exists.
        if (canUpdate) {
            Table table = realm.n.h(SubscriptionEntity.class);
            long pkColumnIndex = columnInfo.subscriptionIdIndex;
            String value = object.realmGet$subscriptionId();
            long rowIndex = table.d(pkColumnIndex, value);
            // The lookup gives -1 when no row holds this subscriptionId. The call then falls
            // through to the creation branch instead of failing.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    UncheckedRow row = table.l(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    // The context is filled right before the proxy is created, and R7 reads these
                    // same fields: a becomes proxyState.c, b the row, c the column info, d and e
                    // copied across.
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = excludeFields;
                    realmObject = new SubscriptionsRealmProxy();
                    // The proxy is cached inside the try, so a later call with the same source
                    // object returns it at the cache check above.
                    cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
                } finally {
                    // The finally clears the context even if creating the proxy throws, so a
                    // half-filled context is not left for the next proxy built from it.
                    objectContext.clear();
                }
            }
        }
        // At this point canUpdate is true only if a row with this key was found, and realmObject
        // already holds a proxy bound to that row.
        if (canUpdate) {
            Table table = realm.n.h(SubscriptionEntity.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            // Accessor names differ from column names: id is mediaId, title is folderName,
            // pictures folderPictures, description folderDescription, channels folderChannels,
            // subscriptionType folderSubscriptionType, postPurchaseAction postSubscriptionApp,
            // ratings subscriptionRating, timestamp insertTimestamp, streams folderStreams,
            // backgroundSound folderBackgroundSound, backgroundType folderBackgroundType.
            builder.v(columnInfo.subscriptionIdIndex, object.realmGet$subscriptionId());
            // mediaId goes through i with the int value, while the three long columns go through k
            // and the strings through v.
            builder.i(columnInfo.mediaIdIndex, object.realmGet$id());
            builder.k(columnInfo.endDateIndex, object.realmGet$endDate());
            builder.k(columnInfo.purchaseDateIndex, object.realmGet$purchaseDate());
            builder.v(columnInfo.folderNameIndex, object.realmGet$title());
            builder.v(columnInfo.folderPicturesIndex, object.realmGet$pictures());
            builder.v(columnInfo.folderDescriptionIndex, object.realmGet$description());
            builder.v(columnInfo.folderChannelsIndex, object.realmGet$channels());
            builder.v(columnInfo.folderSubscriptionTypeIndex, object.realmGet$subscriptionType());
            builder.v(columnInfo.subscriptionAppIndex, object.realmGet$subscriptionApp());
            builder.v(columnInfo.postSubscriptionAppIndex, object.realmGet$postPurchaseAction());
            builder.v(columnInfo.subscriptionRatingIndex, object.realmGet$ratings());
            builder.k(columnInfo.insertTimestampIndex, object.realmGet$timestamp());
            builder.v(columnInfo.folderStreamsIndex, object.realmGet$streams());
            builder.v(columnInfo.folderBackgroundSoundIndex, object.realmGet$backgroundSound());
            builder.v(columnInfo.folderBackgroundTypeIndex, object.realmGet$backgroundType());
            // The update branch ends with L on the builder and keeps the proxy made above. The
            // creation branch instead ends with I, whose returned row becomes the new proxy's row.
            builder.L();
        } else {
            // Checks the cache once more before creating anything; a hit returns that proxy and
            // writes no row.
            io.realm.internal.RealmObjectProxy cachedProxy = cache.get(object);
            if (cachedProxy != null) {
                realmObject = (SubscriptionEntity) cachedProxy;
            } else {
                // The builder gets every column, the primary key included, so a new row starts
                // fully populated from the source object.
                Table table = realm.n.h(SubscriptionEntity.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.v(columnInfo.subscriptionIdIndex, object.realmGet$subscriptionId());
                builder.i(columnInfo.mediaIdIndex, object.realmGet$id());
                builder.k(columnInfo.endDateIndex, object.realmGet$endDate());
                builder.k(columnInfo.purchaseDateIndex, object.realmGet$purchaseDate());
                builder.v(columnInfo.folderNameIndex, object.realmGet$title());
                builder.v(columnInfo.folderPicturesIndex, object.realmGet$pictures());
                builder.v(columnInfo.folderDescriptionIndex, object.realmGet$description());
                builder.v(columnInfo.folderChannelsIndex, object.realmGet$channels());
                builder.v(columnInfo.folderSubscriptionTypeIndex, object.realmGet$subscriptionType());
                builder.v(columnInfo.subscriptionAppIndex, object.realmGet$subscriptionApp());
                builder.v(columnInfo.postSubscriptionAppIndex, object.realmGet$postPurchaseAction());
                builder.v(columnInfo.subscriptionRatingIndex, object.realmGet$ratings());
                builder.k(columnInfo.insertTimestampIndex, object.realmGet$timestamp());
                builder.v(columnInfo.folderStreamsIndex, object.realmGet$streams());
                builder.v(columnInfo.folderBackgroundSoundIndex, object.realmGet$backgroundSound());
                builder.v(columnInfo.folderBackgroundTypeIndex, object.realmGet$backgroundType());
                UncheckedRow row = builder.I();
                io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
                RealmSchema schema = realm.n;
                // The column info for the new proxy comes from the schema, after a call to a on
                // it, in the same sequence insert and insertOrUpdate use, rather than from the
                // columnInfo argument.
                schema.a();
                io.realm.internal.ColumnInfo rowColumnInfo = schema.f_4.a(SubscriptionEntity.class);
                List<String> excludeFields = Collections.emptyList();
                // The context is filled just before the proxy is created so that R7 can bind it to
                // this realm and row, and it is cleared again right after.
                context.a = realm;
                context.b = row;
                context.c = rowColumnInfo;
                context.d = false;
                context.e = excludeFields;
                realmObject = new SubscriptionsRealmProxy();
                context.clear();
                // Caching the new proxy means a later copyOrUpdate with the same source object
                // returns it instead of creating a second row.
                cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
            }
        }
        // Only the creation branch with a cache hit, or either branch that created a proxy,
        // reaches here; the early returns above cover managed objects of this realm and cached
        // objects.
        return realmObject;
    }

    /**
     * Writes one entity straight into the table through static native calls, without creating a
     * proxy, and returns the row key. An existing row with the same non-null subscriptionId is
     * overwritten, so calling this twice with key "s1" still leaves one row.
     */
    public static long insert(Realm realm, SubscriptionEntity subscriptionsRealm, Map<RealmModel, Long> cache) {
        // An object already managed by a realm with the same f_4.c_3 string is not written again;
        // its object key is returned, and no cache entry is added for it.
        if (subscriptionsRealm instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(subscriptionsRealm) && ((io.realm.internal.RealmObjectProxy)subscriptionsRealm).jb().c != null && ((io.realm.internal.RealmObjectProxy)subscriptionsRealm).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
            return ((io.realm.internal.RealmObjectProxy)subscriptionsRealm).jb().b.getObjectKey();
        }
        Table table = realm.n.h(SubscriptionEntity.class);
        // table.d is the first argument of every native call below, so it is read once up front.
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo = (SubscriptionsRealmProxy.SubscriptionsColumnInfo)schema.f_4.a(SubscriptionEntity.class);
        long pkColumnIndex = columnInfo.subscriptionIdIndex;
        String value = subscriptionsRealm.realmGet$subscriptionId();
        long rowIndex = -1L;
        // A null subscriptionId skips the search, leaving -1, so such an object always goes to
        // createRowWithPrimaryKey with null as the key.
        if (value != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // When no row matches, a new row is created with the key value. When one does match, for
        // example "s1" found at row 4, row 4 is reused and every column below is overwritten.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        // The source object is mapped to its row before the columns are written, so callers
        // sharing the cache can find it.
        cache.put(subscriptionsRealm, rowIndex);
        long mediaIdIndex = columnInfo.mediaIdIndex;
        long mediaIdValue = subscriptionsRealm.realmGet$id();
        // The primitive columns are written every time, with no null branch, because their getters
        // return int or long.
        Table.nativeSetLong(tableNativePtr, mediaIdIndex, rowIndex, mediaIdValue, false);
        long endDateIndex = columnInfo.endDateIndex;
        long endDateValue = subscriptionsRealm.realmGet$endDate();
        Table.nativeSetLong(tableNativePtr, endDateIndex, rowIndex, endDateValue, false);
        long purchaseDateIndex = columnInfo.purchaseDateIndex;
        long purchaseDateValue = subscriptionsRealm.realmGet$purchaseDate();
        Table.nativeSetLong(tableNativePtr, purchaseDateIndex, rowIndex, purchaseDateValue, false);
        String folderNameValue = subscriptionsRealm.realmGet$title();
        // Each nullable string column gets nativeSetNull for a null value and nativeSetString
        // otherwise, so a null in the entity clears any old value in a reused row.
        if (folderNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderNameIndex, rowIndex, folderNameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderNameIndex, rowIndex, false);
        }
        String folderPicturesValue = subscriptionsRealm.realmGet$pictures();
        if (folderPicturesValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, folderPicturesValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, false);
        }
        String folderDescriptionValue = subscriptionsRealm.realmGet$description();
        if (folderDescriptionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, folderDescriptionValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, false);
        }
        String folderChannelsValue = subscriptionsRealm.realmGet$channels();
        if (folderChannelsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, folderChannelsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, false);
        }
        String folderSubscriptionTypeValue = subscriptionsRealm.realmGet$subscriptionType();
        if (folderSubscriptionTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, folderSubscriptionTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, false);
        }
        String subscriptionAppValue = subscriptionsRealm.realmGet$subscriptionApp();
        if (subscriptionAppValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, subscriptionAppValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
        }
        String postSubscriptionAppValue = subscriptionsRealm.realmGet$postPurchaseAction();
        if (postSubscriptionAppValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, postSubscriptionAppValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
        }
        String subscriptionRatingValue = subscriptionsRealm.realmGet$ratings();
        if (subscriptionRatingValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, subscriptionRatingValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, false);
        }
        long insertTimestampIndex = columnInfo.insertTimestampIndex;
        long insertTimestampValue = subscriptionsRealm.realmGet$timestamp();
        // insertTimestamp is written from the entity's timestamp value like the other long
        // columns; nothing here generates a time.
        Table.nativeSetLong(tableNativePtr, insertTimestampIndex, rowIndex, insertTimestampValue, false);
        String folderStreamsValue = subscriptionsRealm.realmGet$streams();
        if (folderStreamsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, folderStreamsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, false);
        }
        String folderBackgroundSoundValue = subscriptionsRealm.realmGet$backgroundSound();
        if (folderBackgroundSoundValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, folderBackgroundSoundValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, false);
        }
        String folderBackgroundTypeValue = subscriptionsRealm.realmGet$backgroundType();
        if (folderBackgroundTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, folderBackgroundTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, false);
        }
        // The value returned is the row key from the search or from createRowWithPrimaryKey, which
        // is also the value stored in the cache.
        return rowIndex;
    }

    /**
     * Writes every entity from the iterator using the same row rules as insert, and records each
     * object's row key in the cache instead of returning it. The table, its native handle and the
     * column info are resolved once, before the loop, and shared by every iteration.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> realmObjects, Map<RealmModel, Long> cache) {
        Table table = realm.n.h(SubscriptionEntity.class);
        long tableNativePtr = table.d;
        RealmSchema schema = realm.n;
        schema.a();
        SubscriptionsRealmProxy.SubscriptionsColumnInfo columnInfo = (SubscriptionsRealmProxy.SubscriptionsColumnInfo)schema.f_4.a(SubscriptionEntity.class);
        long pkColumnIndex = columnInfo.subscriptionIdIndex;
        SubscriptionEntity object = null;
        while (realmObjects.hasNext()) {
            object = (SubscriptionEntity) realmObjects.next();
            // An object already in the cache, from earlier in this iterator or from an earlier
            // call sharing the map, is skipped, so a duplicate entry in the iterator is written
            // only once.
            if (cache.containsKey(object)) {
                continue;
            }
            // Objects already managed by a realm with the same f_4.c_3 string are recorded with
            // their existing object key and not rewritten, unlike insert, which returns the key
            // without caching it.
            if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object) && ((io.realm.internal.RealmObjectProxy)object).jb().c != null && ((io.realm.internal.RealmObjectProxy)object).jb().c.f_4.c_3.equals(realm.f_4.c_3)) {
                cache.put(object, ((io.realm.internal.RealmObjectProxy)object).jb().b.getObjectKey());
                continue;
            }
            // Same primary-key rule as insert: a null key skips the search and always creates a
            // row, and a non-null key reuses a matching row.
            String value = object.realmGet$subscriptionId();
            long rowIndex = -1L;
            if (value != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            }
            // The mapping is recorded before the columns are written, which matches insert.
            cache.put(object, rowIndex);
            long mediaIdIndex = columnInfo.mediaIdIndex;
            long mediaIdValue = object.realmGet$id();
            Table.nativeSetLong(tableNativePtr, mediaIdIndex, rowIndex, mediaIdValue, false);
            long endDateIndex = columnInfo.endDateIndex;
            long endDateValue = object.realmGet$endDate();
            Table.nativeSetLong(tableNativePtr, endDateIndex, rowIndex, endDateValue, false);
            long purchaseDateIndex = columnInfo.purchaseDateIndex;
            long purchaseDateValue = object.realmGet$purchaseDate();
            Table.nativeSetLong(tableNativePtr, purchaseDateIndex, rowIndex, purchaseDateValue, false);
            // From here the loop repeats insert's column writes for each object, including
            // nativeSetNull for null strings, so a reused row never keeps an old value in these
            // columns.
            String folderNameValue = object.realmGet$title();
            if (folderNameValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderNameIndex, rowIndex, folderNameValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderNameIndex, rowIndex, false);
            }
            String folderPicturesValue = object.realmGet$pictures();
            if (folderPicturesValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, folderPicturesValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderPicturesIndex, rowIndex, false);
            }
            String folderDescriptionValue = object.realmGet$description();
            if (folderDescriptionValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, folderDescriptionValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderDescriptionIndex, rowIndex, false);
            }
            String folderChannelsValue = object.realmGet$channels();
            if (folderChannelsValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, folderChannelsValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderChannelsIndex, rowIndex, false);
            }
            String folderSubscriptionTypeValue = object.realmGet$subscriptionType();
            if (folderSubscriptionTypeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, folderSubscriptionTypeValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderSubscriptionTypeIndex, rowIndex, false);
            }
            String subscriptionAppValue = object.realmGet$subscriptionApp();
            if (subscriptionAppValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, subscriptionAppValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionAppIndex, rowIndex, false);
            }
            String postSubscriptionAppValue = object.realmGet$postPurchaseAction();
            if (postSubscriptionAppValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, postSubscriptionAppValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.postSubscriptionAppIndex, rowIndex, false);
            }
            String subscriptionRatingValue = object.realmGet$ratings();
            if (subscriptionRatingValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, subscriptionRatingValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.subscriptionRatingIndex, rowIndex, false);
            }
            long insertTimestampIndex = columnInfo.insertTimestampIndex;
            long insertTimestampValue = object.realmGet$timestamp();
            // As in insert, this long column is written without a null branch, because the getter
            // returns a primitive.
            Table.nativeSetLong(tableNativePtr, insertTimestampIndex, rowIndex, insertTimestampValue, false);
            String folderStreamsValue = object.realmGet$streams();
            if (folderStreamsValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, folderStreamsValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderStreamsIndex, rowIndex, false);
            }
            String folderBackgroundSoundValue = object.realmGet$backgroundSound();
            if (folderBackgroundSoundValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, folderBackgroundSoundValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundSoundIndex, rowIndex, false);
            }
            String folderBackgroundTypeValue = object.realmGet$backgroundType();
            if (folderBackgroundTypeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, folderBackgroundTypeValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.folderBackgroundTypeIndex, rowIndex, false);
            }
        }
    }

    /**
     * Creates a fresh SubscriptionsColumnInfo for the given schema; every index is taken from the
     * SubscriptionsRealm object schema inside that constructor.
     */
    public static SubscriptionsRealmProxy.SubscriptionsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SubscriptionsRealmProxy.SubscriptionsColumnInfo(schemaInfo);
    }


    // Binds this proxy to the realm, row and column info held by the current object context.
    @Override
    public void R7() {
        // A proxy that already has state keeps its first binding, so later calls do nothing even
        // if the context has changed since.
        if (proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.ObjectContext context = (io.realm.BaseRealm.ObjectContext) io.realm.BaseRealm.m.get();
        // The context's c is the column info that copyOrUpdate places there: the columnInfo
        // argument in the update branch, or the schema's column info in the creation branch.
        columnInfo = (SubscriptionsRealmProxy.SubscriptionsColumnInfo) context.c;

        // The new state is tied to this proxy, and its fields are copied from the context one by
        // one. The state's own a field is not set here.
        proxyState = new ProxyState<>(this);
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }


    /**
     * Returns the state bound by R7; copyOrUpdate, insert and insertOrUpdate read its c and b when
     * they are given a managed object.
     */
    @Override
    public ProxyState<?> jb() {
        return proxyState;
    }


    /**
     * Every getter first calls checkIfValid on the bound realm and only then reads the row, so
     * reading an object whose realm fails that check throws instead of returning a value.
     */
    @Override
    public String realmGet$subscriptionId() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.subscriptionIdIndex);
    }

    /**
     * While proxyState.a is set this setter does nothing at all. Otherwise it checks the realm and
     * then always throws, so the key of a managed object can never be changed through the proxy.
     */
    @Override
    public void realmSet$subscriptionId(String value) {
        if (!proxyState.a) {
            proxyState.c.checkIfValid();
            throw new RealmException("Primary key field 'subscriptionId' cannot be changed after object was created.");
        }
    }

    /**
     * Reads the mediaId column as a long and narrows it to int, so only the low 32 bits come back.
     * For example, a stored 4294967301 (2^32 + 5) returns 5.
     */
    @Override
    public int realmGet$id() {
        proxyState.c.checkIfValid();
        return (int)proxyState.b.r(columnInfo.mediaIdIndex);
    }

    /**
     * Setters share a pattern. With proxyState.a set, the value is dropped unless proxyState.d is
     * also true, and in that case it is written through the row's table by object key with a
     * trailing true. Otherwise the realm is checked and the value goes straight onto the row.
     * copyOrUpdate always leaves d false, so proxies made there take the first path only when a is
     * set.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.getTable().t(columnInfo.mediaIdIndex, proxyState.b.getObjectKey(), value, true);
            return;
        }
        proxyState.c.checkIfValid();
        // The int value widens to long for u on the row, so a negative id such as -3 is stored as
        // -3.
        proxyState.b.u(columnInfo.mediaIdIndex, value);
    }

    /**
     * endDate and purchaseDate are read as raw longs with no conversion, so units are whatever the
     * writer stored.
     */
    @Override
    public long realmGet$endDate() {
        proxyState.c.checkIfValid();
        return proxyState.b.r(columnInfo.endDateIndex);
    }

    /**
     * Same shape as realmSet$id but with a long, written to the endDate column.
     */
    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.getTable().t(columnInfo.endDateIndex, proxyState.b.getObjectKey(), value, true);
            return;
        }
        proxyState.c.checkIfValid();
        proxyState.b.u(columnInfo.endDateIndex, value);
    }

    @Override
    public long realmGet$purchaseDate() {
        proxyState.c.checkIfValid();
        return proxyState.b.r(columnInfo.purchaseDateIndex);
    }

    /**
     * Writes purchaseDate with the same branches as endDate; only the column index differs.
     */
    @Override
    public void realmSet$purchaseDate(long value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.getTable().t(columnInfo.purchaseDateIndex, proxyState.b.getObjectKey(), value, true);
            return;
        }
        proxyState.c.checkIfValid();
        proxyState.b.u(columnInfo.purchaseDateIndex, value);
    }

    /**
     * title is stored in the folderName column; a null in the column comes back as null.
     */
    @Override
    public String realmGet$title() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderNameIndex);
    }

    /**
     * For strings, null takes a separate call: u on the table in the first branch and C on the row
     * in the second, instead of passing null to the string write.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderNameIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderNameIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderNameIndex);
        } else {
            proxyState.b.i(columnInfo.folderNameIndex, value);
        }
    }

    /**
     * pictures lives in folderPictures and is handled as one opaque string; nothing here splits or
     * parses it.
     */
    @Override
    public String realmGet$pictures() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderPicturesIndex);
    }

    /**
     * Same null handling as realmSet$title, applied to the folderPictures column.
     */
    @Override
    public void realmSet$pictures(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderPicturesIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderPicturesIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderPicturesIndex);
        } else {
            proxyState.b.i(columnInfo.folderPicturesIndex, value);
        }
    }

    /**
     * description reads the folderDescription column.
     */
    @Override
    public String realmGet$description() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderDescriptionIndex);
    }

    /**
     * Writes folderDescription, with null sent through the separate null call in both branches.
     */
    @Override
    public void realmSet$description(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderDescriptionIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderDescriptionIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderDescriptionIndex);
        } else {
            proxyState.b.i(columnInfo.folderDescriptionIndex, value);
        }
    }

    /**
     * channels reads folderChannels as a single string.
     */
    @Override
    public String realmGet$channels() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderChannelsIndex);
    }

    /**
     * Same branches as the other string setters, on the folderChannels column.
     */
    @Override
    public void realmSet$channels(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderChannelsIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderChannelsIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderChannelsIndex);
        } else {
            proxyState.b.i(columnInfo.folderChannelsIndex, value);
        }
    }

    /**
     * subscriptionType reads the folderSubscriptionType column, whatever string was stored there.
     */
    @Override
    public String realmGet$subscriptionType() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderSubscriptionTypeIndex);
    }

    /**
     * Writes folderSubscriptionType; null clears the column instead of storing a string.
     */
    @Override
    public void realmSet$subscriptionType(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderSubscriptionTypeIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderSubscriptionTypeIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderSubscriptionTypeIndex);
        } else {
            proxyState.b.i(columnInfo.folderSubscriptionTypeIndex, value);
        }
    }

    /**
     * subscriptionApp is the one string accessor whose name matches its column.
     */
    @Override
    public String realmGet$subscriptionApp() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.subscriptionAppIndex);
    }

    /**
     * Writes subscriptionApp with the standard string-setter branches.
     */
    @Override
    public void realmSet$subscriptionApp(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.subscriptionAppIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.subscriptionAppIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.subscriptionAppIndex);
        } else {
            proxyState.b.i(columnInfo.subscriptionAppIndex, value);
        }
    }

    /**
     * postPurchaseAction reads the postSubscriptionApp column, so searches by column name must use
     * postSubscriptionApp.
     */
    @Override
    public String realmGet$postPurchaseAction() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.postSubscriptionAppIndex);
    }

    /**
     * Writes postSubscriptionApp; a call dropped because proxyState.d is false leaves the stored
     * value unchanged, with no error.
     */
    @Override
    public void realmSet$postPurchaseAction(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.postSubscriptionAppIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.postSubscriptionAppIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.postSubscriptionAppIndex);
        } else {
            proxyState.b.i(columnInfo.postSubscriptionAppIndex, value);
        }
    }

    /**
     * ratings reads the subscriptionRating column as a string, not a number.
     */
    @Override
    public String realmGet$ratings() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.subscriptionRatingIndex);
    }

    /**
     * Writes subscriptionRating with the shared string-setter branches.
     */
    @Override
    public void realmSet$ratings(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.subscriptionRatingIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.subscriptionRatingIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.subscriptionRatingIndex);
        } else {
            proxyState.b.i(columnInfo.subscriptionRatingIndex, value);
        }
    }

    /**
     * timestamp reads the insertTimestamp column as a raw long.
     */
    @Override
    public long realmGet$timestamp() {
        proxyState.c.checkIfValid();
        return proxyState.b.r(columnInfo.insertTimestampIndex);
    }

    /**
     * Writes insertTimestamp; like the other long setters it has no null case.
     */
    @Override
    public void realmSet$timestamp(long value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            proxyState.b.getTable().t(columnInfo.insertTimestampIndex, proxyState.b.getObjectKey(), value, true);
            return;
        }
        proxyState.c.checkIfValid();
        proxyState.b.u(columnInfo.insertTimestampIndex, value);
    }

    /**
     * streams reads folderStreams as one string.
     */
    @Override
    public String realmGet$streams() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderStreamsIndex);
    }

    /**
     * Writes folderStreams; null goes through C on the row, or u on the table, instead of a string
     * write.
     */
    @Override
    public void realmSet$streams(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderStreamsIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderStreamsIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderStreamsIndex);
        } else {
            proxyState.b.i(columnInfo.folderStreamsIndex, value);
        }
    }

    /**
     * backgroundSound reads folderBackgroundSound.
     */
    @Override
    public String realmGet$backgroundSound() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderBackgroundSoundIndex);
    }

    /**
     * Writes folderBackgroundSound with the shared string-setter branches.
     */
    @Override
    public void realmSet$backgroundSound(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderBackgroundSoundIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderBackgroundSoundIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderBackgroundSoundIndex);
        } else {
            proxyState.b.i(columnInfo.folderBackgroundSoundIndex, value);
        }
    }

    /**
     * backgroundType reads folderBackgroundType, the last column in schema order.
     */
    @Override
    public String realmGet$backgroundType() {
        proxyState.c.checkIfValid();
        return proxyState.b.I(columnInfo.folderBackgroundTypeIndex);
    }

    /**
     * Writes folderBackgroundType; it follows the same branches as every other nullable string
     * setter.
     */
    @Override
    public void realmSet$backgroundType(String value) {
        if (proxyState.a) {
            if (!(proxyState.d)) {
                return;
            }
            if (value == null) {
                proxyState.b.getTable().u(columnInfo.folderBackgroundTypeIndex, proxyState.b.getObjectKey(), true);
            } else {
                proxyState.b.getTable().v(columnInfo.folderBackgroundTypeIndex, proxyState.b.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.c.checkIfValid();
        if (value == null) {
            proxyState.b.C(columnInfo.folderBackgroundTypeIndex);
        } else {
            proxyState.b.i(columnInfo.folderBackgroundTypeIndex, value);
        }
    }

    /**
     * Lists all sixteen values under their column names, not their accessor names. For example:
     * SubscriptionsRealm = proxy[{subscriptionId:s1},{mediaId:7},...,{folderBackgroundType:null}].
     */
    @Override
    public String toString() {
        // An object that fails RealmObject.isValid gives "Invalid object" and no getter is called,
        // because each getter would otherwise run checkIfValid first.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SubscriptionsRealm = proxy[");
        stringBuilder.append("{subscriptionId:");
        stringBuilder.append(realmGet$subscriptionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mediaId:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseDate:");
        stringBuilder.append(realmGet$purchaseDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderName:");
        // A null string is shown as the text null; each getter is called twice when the value is
        // non-null.
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderPictures:");
        stringBuilder.append(realmGet$pictures() != null ? realmGet$pictures() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderDescription:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderChannels:");
        stringBuilder.append(realmGet$channels() != null ? realmGet$channels() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderSubscriptionType:");
        stringBuilder.append(realmGet$subscriptionType() != null ? realmGet$subscriptionType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionApp:");
        stringBuilder.append(realmGet$subscriptionApp() != null ? realmGet$subscriptionApp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postSubscriptionApp:");
        stringBuilder.append(realmGet$postPurchaseAction() != null ? realmGet$postPurchaseAction() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscriptionRating:");
        stringBuilder.append(realmGet$ratings() != null ? realmGet$ratings() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{insertTimestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderStreams:");
        stringBuilder.append(realmGet$streams() != null ? realmGet$streams() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderBackgroundSound:");
        stringBuilder.append(realmGet$backgroundSound() != null ? realmGet$backgroundSound() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folderBackgroundType:");
        stringBuilder.append(realmGet$backgroundType() != null ? realmGet$backgroundType() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash depends only on the realm's f_4.c_3 string, the table name and the object key, so
     * it matches the fields equals compares, apart from the frozen state and version.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c.f_4.c_3;
        String tableName = proxyState.b.getTable().j();
        long rowIndex = proxyState.b.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its halves. For example, key 5 adds 5, and
        // key 0x100000003 adds 3 ^ 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they are the exact same class and agree on the realm's f_4.c_3
     * string, frozen state, version ID, table name and object key, so the same row seen at two
     * versions is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // getClass is compared exactly, so a plain SubscriptionEntity is never equal to a proxy,
        // even if its values match.
        if (SubscriptionsRealmProxy.class != o.getClass()) return false;

        SubscriptionsRealmProxy other = (SubscriptionsRealmProxy)o;

        io.realm.BaseRealm realm = proxyState.c;
        io.realm.BaseRealm otherRealm = other.proxyState.c;
        String path = realm.f_4.c_3;
        String otherPath = otherRealm.f_4.c_3;
        // Two null strings count as equal here, while null against a non-null string does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Version IDs are compared with equals on the h_4 field of each realm, so proxies from
        // realms at different versions differ even for the same row.
        if (!realm.h_4.getVersionID().equals(otherRealm.h_4.getVersionID())) {
            return false;
        }
        String tableName = proxyState.b.getTable().j();
        String otherTableName = other.proxyState.b.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // After all the realm and table checks, the object key alone decides equality.
        if (proxyState.b.getObjectKey() != other.proxyState.b.getObjectKey()) return false;
        return true;
    }


    /**
     * Holds the column index of each of the sixteen properties for one schema; the outer class
     * passes it to every native write and row read.
     */
    public static final class SubscriptionsColumnInfo extends io.realm.internal.ColumnInfo {

        /**
         * Each index is set once in the constructor from the SubscriptionsRealm schema, or copied
         * in by b; nothing else in the shown code writes them.
         */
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

        /**
         * The 16 in the super call matches the number of indexes filled below and the property
         * count given to the schema builder.
         */
        public SubscriptionsColumnInfo(OsSchemaInfo schemaInfo) {
            super(16, true);
            // Every lookup below uses the object schema named SubscriptionsRealm, the same name
            // the static schema builder uses.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SubscriptionsRealm");
            // Each call to a passes the column name twice together with the object schema, and its
            // result becomes the index that accessors use.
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
            // Both arguments are cast to SubscriptionsColumnInfo, so passing any other ColumnInfo
            // type throws ClassCastException before anything is copied.
            final SubscriptionsRealmProxy.SubscriptionsColumnInfo src = (SubscriptionsRealmProxy.SubscriptionsColumnInfo) rawSrc;
            final SubscriptionsRealmProxy.SubscriptionsColumnInfo dst = (SubscriptionsRealmProxy.SubscriptionsColumnInfo) rawDst;
            // All sixteen indexes are copied, so after this call the destination reads the same
            // columns as the source.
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
