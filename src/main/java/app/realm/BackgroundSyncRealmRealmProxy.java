/*
 * Maps the stored BackgroundSyncRealm type onto MenuSection: a nullable name, a required int
 * depth, and two link lists, items of SyncAssetRealm rows and children of SyncChannelRealm rows,
 * read as AssetRecord and MenuItem2. Scalar accessors read and write the bound row directly after
 * validity and transaction checks. List accessors hand off to ProxyLists and keep the managed list
 * they get back. copyOrUpdate and insert write the scalar columns first and the lists after, and
 * createDetachedCopy walks the lists with the same depth limit and cache.
 */
package app.realm;

import app.model3.AssetRecord;
import app.model3.MenuItem2;
import app.model3.MenuSection;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Generated proxy of MenuSection, stored as BackgroundSyncRealm: its persisted fields are read from and written to the
 * bound row.
 */
public class BackgroundSyncRealmRealmProxy extends MenuSection implements RealmObjectProxy {

    /**
     * Column keys for the four stored properties, two of which are list columns; the count passed
     * to super must match the number of addColumnDetails calls.
     */
    public static final class BackgroundSyncRealmColumnInfo extends ColumnInfo {
        public long nameIndex;
        public long depthIndex;
        public long itemsIndex;
        public long childrenIndex;

        BackgroundSyncRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BackgroundSyncRealm");
            nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            depthIndex = addColumnDetails("depth", "depth", objectSchemaInfo);
            itemsIndex = addColumnDetails("items", "items", objectSchemaInfo);
            childrenIndex = addColumnDetails("children", "children", objectSchemaInfo);
        }

        /**
         * Copies all four keys so a holder can take another's keys without being replaced; a key
         * added to the class must also be copied here.
         */
        @Override
        protected void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            BackgroundSyncRealmColumnInfo src = (BackgroundSyncRealmColumnInfo) rawSrc;
            BackgroundSyncRealmColumnInfo dst = (BackgroundSyncRealmColumnInfo) rawDst;
            dst.nameIndex = src.nameIndex;
            dst.depthIndex = src.depthIndex;
            dst.itemsIndex = src.itemsIndex;
            dst.childrenIndex = src.childrenIndex;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private BackgroundSyncRealmColumnInfo columnInfo;
    private ProxyState<MenuSection> proxyState;
    /**
     * Managed list views, created on the first get and then kept, so later gets return the same
     * RealmList object.
     */
    private RealmList<AssetRecord> itemsRealmList;
    private RealmList<MenuItem2> childrenRealmList;

    /**
     * Relies on realm$injectObjectContext having already bound proxyState; once the construction
     * flag is cleared, the setters stop ignoring writes.
     */
    public BackgroundSyncRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check makes repeat calls no-ops, so the proxy keeps the row and column keys
        // from the context it was first bound with.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BackgroundSyncRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<MenuSection>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.nameIndex, value);
    }

    /**
     * The column is required, so there is no null check: the stored long is cast straight to int.
     */
    @Override
    public int realmGet$depth() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.depthIndex);
    }

    @Override
    public void realmSet$depth(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRealm$realm().checkIfInTransaction();
        proxyState.getRow$realm().setValue(columnInfo.depthIndex, value);
    }

    /**
     * Checks validity before building or returning the kept list; the list is built from the proxy
     * state and the items column key on the first call only.
     */
    @Override
    public RealmList realmGet$items() {
        proxyState.getRealm$realm().checkIfValid();
        if (itemsRealmList == null) {
            itemsRealmList = ProxyLists.managedList(proxyState, columnInfo.itemsIndex, AssetRecord.class);
        }
        return itemsRealmList;
    }

    /**
     * Dropped during construction; otherwise ProxyLists.setList receives the managed list from the
     * getter, which also runs the validity check, and the new value.
     */
    @Override
    public void realmSet$items(RealmList value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, realmGet$items(), value);
    }

    @Override
    public RealmList realmGet$children() {
        proxyState.getRealm$realm().checkIfValid();
        if (childrenRealmList == null) {
            childrenRealmList = ProxyLists.managedList(proxyState, columnInfo.childrenIndex, MenuItem2.class);
        }
        return childrenRealmList;
    }

    @Override
    public void realmSet$children(RealmList value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        ProxyLists.setList(proxyState, realmGet$children(), value);
    }

    /**
     * Four properties, none computed. depth is the only one marked required; the list properties
     * link to the stored types SyncAssetRealm and SyncChannelRealm.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BackgroundSyncRealm", false, 4, 0);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("depth", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("items", RealmFieldType.LIST, "SyncAssetRealm");
        builder.addPersistedLinkProperty("children", RealmFieldType.LIST, "SyncChannelRealm");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static BackgroundSyncRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BackgroundSyncRealmColumnInfo(schemaInfo);
    }

    /**
     * An unbound proxy, or one whose Realm has a different file path, is treated as unmanaged and
     * copied in.
     */
    private static boolean isManagedBy(Realm realm, Object object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath());
    }

    /** The managed object for the given one: itself when already managed here, else a row made (or, with update, overwritten) from its fields. */
    public static MenuSection copyOrUpdate(Realm realm, BackgroundSyncRealmColumnInfo columnInfo, MenuSection object, boolean update,
                                  Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (isManagedBy(realm, object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (MenuSection) cached;
        }
        // There is no primary key here, so the builder takes only the two scalar columns and makes
        // a new row; the lists are filled once the proxy exists.
        Table table = realm.getTable(MenuSection.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.nameIndex, object.realmGet$name());
        builder.addInteger(columnInfo.depthIndex, object.realmGet$depth());
        UncheckedRow row = builder.createNewObject();
        // The thread-local context is set so the constructor binds to the new row, and the finally
        // clears it even when construction throws.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, columnInfo, false, Collections.<String>emptyList());
        BackgroundSyncRealmRealmProxy managed;
        try {
            managed = new BackgroundSyncRealmRealmProxy();
        } finally {
            context.clear();
        }
        // The proxy is cached before its lists are copied, so any lookup of this source in the
        // same cache during the list copies finds this proxy.
        cache.put(object, managed);
        // Both lists go through ProxyLists.copyList with the same update flag, cache and import
        // flags, each into the managed list of the new proxy.
        ProxyLists.copyList(realm, object.realmGet$items(), managed.realmGet$items(), update, cache, flags);
        ProxyLists.copyList(realm, object.realmGet$children(), managed.realmGet$children(), update, cache, flags);
        return managed;
    }

    /** Writes the object into its row and returns the row key. */
    public static long insert(Realm realm, MenuSection object, Map<RealmModel, Long> cache) {
        if (isManagedBy(realm, object)) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MenuSection.class);
        BackgroundSyncRealmColumnInfo columnInfo = (BackgroundSyncRealmColumnInfo) realm.getSchema().getColumnInfo(MenuSection.class);
        // The row key is cached before any column is written; the list inserts below receive the
        // same cache.
        long rowKey = table.createRow();
        cache.put(object, rowKey);
        table.set(columnInfo.nameIndex, rowKey, object.realmGet$name());
        table.set(columnInfo.depthIndex, rowKey, object.realmGet$depth());
        ProxyLists.insertList(realm, table, columnInfo.itemsIndex, rowKey, object.realmGet$items(), cache);
        ProxyLists.insertList(realm, table, columnInfo.childrenIndex, rowKey, object.realmGet$children(), cache);
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            MenuSection object = (MenuSection) objects.next();
            // Objects already in the cache are skipped, so a repeated element is inserted only
            // once.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** An unmanaged copy holding the current field values; null past maxDepth. */
    public static MenuSection createDetachedCopy(MenuSection realmObject, int currentDepth, int maxDepth,
                                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or on null, there is no copy; the caller's depth limit stops here.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        // Reused only when the cached copy was made at this depth or a shallower one, so it
        // reaches at least as far as a new copy would.
        if (cached != null && currentDepth >= cached.minDepth) {
            return (MenuSection) cached.object;
        }
        MenuSection unmanaged = new MenuSection();
        // The copy is cached before the lists are detached, so detaching an element that leads
        // back to this object can find it in the cache.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanaged));
        // Scalars are assigned straight to the unmanaged object's fields; both lists are detached
        // with the current depth, maxDepth and the same cache.
        unmanaged.name = realmObject.realmGet$name();
        unmanaged.depth = realmObject.realmGet$depth();
        unmanaged.items = ProxyLists.detachList(realmObject.realmGet$items(), currentDepth, maxDepth, cache);
        unmanaged.children = ProxyLists.detachList(realmObject.realmGet$children(), currentDepth, maxDepth, cache);
        return unmanaged;
    }
}
