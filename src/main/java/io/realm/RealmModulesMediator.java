/*
 * Routes Realm's generic object operations to the generated proxy helper for each of 31 model
 * classes. Realm calls the mediator with a model class or object. Each dispatching method finds
 * the model class, taking the superclass when it is given a proxy instance, and walks the same
 * if-else chain to the matching proxy's static method or constructor. A class outside the chain
 * gets getMissingProxyClassException, and in updateEmbeddedObject every known class also ends in a
 * throw. The only long-lived state is the unmodifiable MODEL_CLASSES set, built once in the static
 * initializer; getExpectedObjectSchemaInfoMap builds a new map on every call. newInstance fills
 * BaseRealm's object context before it constructs a proxy and clears it afterwards, so the context
 * exists only for that construction.
 */
package io.realm;

import app.model3.NotificationAlarmEntity;
import app.model3.MenuSection;
import app.model3.AdSettings;
import app.model3.BookmarkRecord;
import app.model3.PurchasedBundleEntity;
import app.model3.ChannelEntity;
import app.model3.ChannelRecord;
import app.model3.TextRecord;
import app.model3.DownloadAssetRealm;
import app.model3.IntegerRealm;
import app.model3.GdprRealm;
import app.model3.CompositeKey;
import app.model3.ScheduleKey;
import app.model3.ListEntry;
import app.model3.NotificationEntity;
import app.model3.ProfileEntity;
import app.model3.ScheduledItem;
import app.model3.ProgramEntity;
import app.model3.BasicProgramEntity;
import app.model3.PromotionInfo;
import app.model3.PurchaseRecord;
import app.model3.PurchaseDetail;
import app.model3.RecordingEntity;
import app.model3.SeriesRecordingEntity;
import app.model3.KeyValueEntity;
import app.model3.SubscriptionEntity;
import app.model3.AssetRecord;
import app.model3.MenuItem2;
import app.model3.ThirdPartyAppData;
import app.model3.MenuItemLite;
import app.model3.AssetEntity;

import app.realm.AlarmRealmProxy;
import app.realm.BackgroundSyncRealmRealmProxy;
import app.realm.BaseContentProxy;
import app.realm.BookmarksRealmRealmProxy;
import app.realm.BundleRealmProxy;
import app.realm.ChannelProfileInfoRealmRealmProxy;
import app.realm.ChannelProxy;
import app.realm.DownloadRealmRealmProxy;
import app.realm.FolderBgVideoPlayedRealmRealmProxy;
import app.realm.GdprRealmRealmProxy;
import app.realm.GdprUserDataRealmRealmProxy;
import app.realm.GenreDescriptionRealmRealmProxy;
import app.realm.ImageFailedRealmRealmProxy;
import app.realm.NotificationRealmProxy;
import app.realm.ProgramCacheRealmRealmProxy;
import app.realm.ProgramRealmRealmProxy;
import app.realm.PromotionProgramRealmProxy;
import app.realm.PromotionRealmRealmProxy;
import app.realm.PurchaseAndBundleRealmProxy;
import app.realm.PurchaseRealmRealmProxy;
import app.realm.RecordingRealmRealmProxy;
import app.realm.SeriesRecordingRealmRealmProxy;
import app.realm.SettingsRealmRealmProxy;
import app.realm.SubscriptionsRealmProxy;
import app.realm.SyncAssetRealmRealmProxy;
import app.realm.ThirdPartyAppProxy;
import app.realm.TopChannelRealmProxy;
import app.realm.WishListRealmRealmProxy;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each dispatching method below compares the incoming class against the same 31 model classes, in
 * the same order as MODEL_CLASSES. Adding or removing a model therefore means editing every chain,
 * the set, the schema map and the name table together. If one of them is missed, some operations
 * will throw getMissingProxyClassException for a class that others accept.
 */
@RealmModule
public class RealmModulesMediator extends RealmProxyMediator {

    /**
     * Holds the model classes the chains below recognise, one per branch. getModelClasses hands
     * this same instance to every caller, so it must stay read-only. A class should be listed here
     * exactly when each dispatching method has a branch for it.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The 31 sizes the backing table and caps nothing. A HashSet asked for 31 rounds up to 32
        // buckets, with a resize threshold of 24 at the default 0.75 load factor, so the 31
        // additions below still cause one resize. A duplicate add would be ignored silently and
        // leave the set smaller than the chains.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(31);
        modelClasses.add(BookmarkRecord.class);
        modelClasses.add(SeriesRecordingEntity.class);
        modelClasses.add(RecordingEntity.class);
        modelClasses.add(PurchaseDetail.class);
        modelClasses.add(KeyValueEntity.class);
        modelClasses.add(MenuSection.class);
        modelClasses.add(IntegerRealm.class);
        modelClasses.add(ProgramEntity.class);
        modelClasses.add(AssetRecord.class);
        modelClasses.add(PurchaseRecord.class);
        modelClasses.add(DownloadAssetRealm.class);
        modelClasses.add(ScheduledItem.class);
        modelClasses.add(PromotionInfo.class);
        modelClasses.add(MenuItemLite.class);
        modelClasses.add(MenuItem2.class);
        modelClasses.add(GdprRealm.class);
        modelClasses.add(ChannelRecord.class);
        modelClasses.add(TextRecord.class);
        modelClasses.add(BasicProgramEntity.class);
        modelClasses.add(AdSettings.class);
        modelClasses.add(ScheduleKey.class);
        modelClasses.add(SubscriptionEntity.class);
        modelClasses.add(PurchasedBundleEntity.class);
        modelClasses.add(AssetEntity.class);
        modelClasses.add(ThirdPartyAppData.class);
        modelClasses.add(ChannelEntity.class);
        modelClasses.add(ProfileEntity.class);
        modelClasses.add(ListEntry.class);
        modelClasses.add(NotificationEntity.class);
        modelClasses.add(NotificationAlarmEntity.class);
        modelClasses.add(CompositeKey.class);
        // The set is wrapped only after all additions, so the static field is published in its
        // final form alone. Any add or remove through the returned view throws
        // UnsupportedOperationException instead of changing the set of classes Realm is told
        // about.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies an object into the Realm, or updates the matching row when update is true, by finding
     * its model class and delegating to that class's proxy. The proxy also receives the column
     * info the Realm schema already holds for the class. The same cache map and flags are passed
     * through unchanged, so entries the proxy records in the cache are visible to the caller after
     * return. A null obj fails with NullPointerException when its class is read, because
     * instanceof is false for null and getClass is then called on it.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For a managed object such as a BookmarkRecord proxy, getClass() is the generated
        // subclass and getSuperclass() gives BookmarkRecord, so managed and unmanaged inputs take
        // the same branch. The column info is fetched from realm.getSchema() on every call and
        // downcast to the proxy's own ColumnInfo subtype. A schema entry of another type would
        // fail at that cast.
        if (clazz.equals(BookmarkRecord.class)) {
            // The (E) clazz.cast(...) wrapper first checks the proxy's return value at run time
            // against the model class, throwing ClassCastException on a mismatch. It then narrows
            // the value to E for the caller. Every branch below repeats this pattern with its own
            // proxy and column info type.
            return (E) clazz.cast(BookmarksRealmRealmProxy.copyOrUpdate(realm, (BookmarksRealmRealmProxy.BookmarksRealmColumnInfo) realm.getSchema().getColumnInfo(BookmarkRecord.class), (BookmarkRecord) obj, update, cache, flags));
        } else if (clazz.equals(SeriesRecordingEntity.class)) {
            return (E) clazz.cast(SeriesRecordingRealmRealmProxy.copyOrUpdate(realm, (SeriesRecordingRealmRealmProxy.SeriesRecordingRealmColumnInfo) realm.getSchema().getColumnInfo(SeriesRecordingEntity.class), (SeriesRecordingEntity) obj, update, cache, flags));
        } else if (clazz.equals(RecordingEntity.class)) {
            return (E) clazz.cast(RecordingRealmRealmProxy.copyOrUpdate(realm, (RecordingRealmRealmProxy.RecordingRealmRealmColumnInfo) realm.getSchema().getColumnInfo(RecordingEntity.class), (RecordingEntity) obj, update, cache, flags));
        } else if (clazz.equals(PurchaseDetail.class)) {
            return (E) clazz.cast(PurchaseRealmRealmProxy.copyOrUpdate(realm, (PurchaseRealmRealmProxy.PurchaseRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseDetail.class), (PurchaseDetail) obj, update, cache, flags));
        } else if (clazz.equals(KeyValueEntity.class)) {
            return (E) clazz.cast(SettingsRealmRealmProxy.copyOrUpdate(realm, (SettingsRealmRealmProxy.SettingsRealmColumnInfo) realm.getSchema().getColumnInfo(KeyValueEntity.class), (KeyValueEntity) obj, update, cache, flags));
        } else if (clazz.equals(MenuSection.class)) {
            return (E) clazz.cast(BackgroundSyncRealmRealmProxy.copyOrUpdate(realm, (BackgroundSyncRealmRealmProxy.BackgroundSyncRealmColumnInfo) realm.getSchema().getColumnInfo(MenuSection.class), (MenuSection) obj, update, cache, flags));
        } else if (clazz.equals(IntegerRealm.class)) {
            return (E) clazz.cast(FolderBgVideoPlayedRealmRealmProxy.copyOrUpdate(realm, (FolderBgVideoPlayedRealmRealmProxy.FolderBgVideoPlayedRealmColumnInfo) realm.getSchema().getColumnInfo(IntegerRealm.class), (IntegerRealm) obj, update, cache, flags));
        } else if (clazz.equals(ProgramEntity.class)) {
            return (E) clazz.cast(ProgramRealmRealmProxy.copyOrUpdate(realm, (ProgramRealmRealmProxy.ProgramRealmRealmColumnInfo) realm.getSchema().getColumnInfo(ProgramEntity.class), (ProgramEntity) obj, update, cache, flags));
        } else if (clazz.equals(AssetRecord.class)) {
            return (E) clazz.cast(SyncAssetRealmRealmProxy.copyOrUpdate(realm, (SyncAssetRealmRealmProxy.SyncAssetRealmRealmColumnInfo) realm.getSchema().getColumnInfo(AssetRecord.class), (AssetRecord) obj, update, cache, flags));
        } else if (clazz.equals(PurchaseRecord.class)) {
            return (E) clazz.cast(PurchaseAndBundleRealmProxy.copyOrUpdate(realm, (PurchaseAndBundleRealmProxy.PurchaseAndBundleRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseRecord.class), (PurchaseRecord) obj, update, cache, flags));
        } else if (clazz.equals(DownloadAssetRealm.class)) {
            return (E) clazz.cast(DownloadRealmRealmProxy.copyOrUpdate(realm, (DownloadRealmRealmProxy.DownloadRealmColumnInfo) realm.getSchema().getColumnInfo(DownloadAssetRealm.class), (DownloadAssetRealm) obj, update, cache, flags));
        } else if (clazz.equals(ScheduledItem.class)) {
            // Model names and proxy names often differ, as with ScheduledItem and
            // ProgramCacheRealmRealmProxy here. Match a class to its proxy by this chain, not by
            // similarity of names, and keep the pairing identical in every other chain.
            return (E) clazz.cast(ProgramCacheRealmRealmProxy.copyOrUpdate(realm, (ProgramCacheRealmRealmProxy.ProgramCacheRealmColumnInfo) realm.getSchema().getColumnInfo(ScheduledItem.class), (ScheduledItem) obj, update, cache, flags));
        } else if (clazz.equals(PromotionInfo.class)) {
            return (E) clazz.cast(PromotionRealmRealmProxy.copyOrUpdate(realm, (PromotionRealmRealmProxy.PromotionRealmColumnInfo) realm.getSchema().getColumnInfo(PromotionInfo.class), (PromotionInfo) obj, update, cache, flags));
        } else if (clazz.equals(MenuItemLite.class)) {
            // MenuItemLite pairs with TopChannelRealmProxy and its TopChannelColumnInfo. This
            // pairing must match the one in createColumnInfo, because the cast here only succeeds
            // when the schema's column info was built by the same proxy.
            return (E) clazz.cast(TopChannelRealmProxy.copyOrUpdate(realm, (TopChannelRealmProxy.TopChannelColumnInfo) realm.getSchema().getColumnInfo(MenuItemLite.class), (MenuItemLite) obj, update, cache, flags));
        } else if (clazz.equals(MenuItem2.class)) {
            return (E) clazz.cast(h.b.SyncChannelRealmRealmProxy.copyOrUpdate(realm, (h.b.SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) realm.getSchema().getColumnInfo(MenuItem2.class), (MenuItem2) obj, update, cache, flags));
        } else if (clazz.equals(GdprRealm.class)) {
            return (E) clazz.cast(GdprRealmRealmProxy.copyOrUpdate(realm, (GdprRealmRealmProxy.GdprRealmColumnInfo) realm.getSchema().getColumnInfo(GdprRealm.class), (GdprRealm) obj, update, cache, flags));
        } else if (clazz.equals(ChannelRecord.class)) {
            return (E) clazz.cast(ChannelProxy.copyOrUpdate(realm, (ChannelProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(ChannelRecord.class), (ChannelRecord) obj, update, cache, flags));
        } else if (clazz.equals(TextRecord.class)) {
            return (E) clazz.cast(h.b.DownloadQueueRealmRealmProxy.copyOrUpdate(realm, (h.b.DownloadQueueRealmRealmProxy.DownloadQueueRealmColumnInfo) realm.getSchema().getColumnInfo(TextRecord.class), (TextRecord) obj, update, cache, flags));
        } else if (clazz.equals(BasicProgramEntity.class)) {
            // The column info type for BasicProgramEntity is nested in PromotionProgramRealmProxy.
            // The schema entry for this class must therefore be the object
            // PromotionProgramRealmProxy.createColumnInfo produced.
            return (E) clazz.cast(PromotionProgramRealmProxy.copyOrUpdate(realm, (PromotionProgramRealmProxy.BasicProgramEntityColumnInfo) realm.getSchema().getColumnInfo(BasicProgramEntity.class), (BasicProgramEntity) obj, update, cache, flags));
        } else if (clazz.equals(AdSettings.class)) {
            return (E) clazz.cast(BaseContentProxy.copyOrUpdate(realm, (BaseContentProxy.BaseContentColumnInfo) realm.getSchema().getColumnInfo(AdSettings.class), (AdSettings) obj, update, cache, flags));
        } else if (clazz.equals(ScheduleKey.class)) {
            return (E) clazz.cast(GenreDescriptionRealmRealmProxy.copyOrUpdate(realm, (GenreDescriptionRealmRealmProxy.GenreDescriptionRealmColumnInfo) realm.getSchema().getColumnInfo(ScheduleKey.class), (ScheduleKey) obj, update, cache, flags));
        } else if (clazz.equals(SubscriptionEntity.class)) {
            return (E) clazz.cast(SubscriptionsRealmProxy.copyOrUpdate(realm, (SubscriptionsRealmProxy.SubscriptionsColumnInfo) realm.getSchema().getColumnInfo(SubscriptionEntity.class), (SubscriptionEntity) obj, update, cache, flags));
        } else if (clazz.equals(PurchasedBundleEntity.class)) {
            // Java resolves BundleRealmProxy.ColumnInfo to the type nested in BundleRealmProxy,
            // not to the imported io.realm.internal.ColumnInfo, because the qualifier names the
            // enclosing proxy class.
            return (E) clazz.cast(BundleRealmProxy.copyOrUpdate(realm, (BundleRealmProxy.ColumnInfo) realm.getSchema().getColumnInfo(PurchasedBundleEntity.class), (PurchasedBundleEntity) obj, update, cache, flags));
        } else if (clazz.equals(AssetEntity.class)) {
            return (E) clazz.cast(WishListRealmRealmProxy.copyOrUpdate(realm, (WishListRealmRealmProxy.WishListRealmColumnInfo) realm.getSchema().getColumnInfo(AssetEntity.class), (AssetEntity) obj, update, cache, flags));
        } else if (clazz.equals(ThirdPartyAppData.class)) {
            return (E) clazz.cast(ThirdPartyAppProxy.copyOrUpdate(realm, (ThirdPartyAppProxy.ThirdPartyAppColumnInfo) realm.getSchema().getColumnInfo(ThirdPartyAppData.class), (ThirdPartyAppData) obj, update, cache, flags));
        } else if (clazz.equals(ChannelEntity.class)) {
            return (E) clazz.cast(ChannelProfileInfoRealmRealmProxy.copyOrUpdate(realm, (ChannelProfileInfoRealmRealmProxy.ChannelProfileInfoRealmColumnInfo) realm.getSchema().getColumnInfo(ChannelEntity.class), (ChannelEntity) obj, update, cache, flags));
        } else if (clazz.equals(ProfileEntity.class)) {
            return (E) clazz.cast(h.b.ProfileRealmRealmProxy.copyOrUpdate(realm, (h.b.ProfileRealmRealmProxy.ProfileRealmColumnInfo) realm.getSchema().getColumnInfo(ProfileEntity.class), (ProfileEntity) obj, update, cache, flags));
        } else if (clazz.equals(ListEntry.class)) {
            return (E) clazz.cast(ImageFailedRealmRealmProxy.copyOrUpdate(realm, (ImageFailedRealmRealmProxy.ImageFailedRealmColumnInfo) realm.getSchema().getColumnInfo(ListEntry.class), (ListEntry) obj, update, cache, flags));
        } else if (clazz.equals(NotificationEntity.class)) {
            return (E) clazz.cast(NotificationRealmProxy.copyOrUpdate(realm, (NotificationRealmProxy.NotificationRealmColumnInfo) realm.getSchema().getColumnInfo(NotificationEntity.class), (NotificationEntity) obj, update, cache, flags));
        } else if (clazz.equals(NotificationAlarmEntity.class)) {
            return (E) clazz.cast(AlarmRealmProxy.copyOrUpdate(realm, (AlarmRealmProxy.AlarmRealmColumnInfo) realm.getSchema().getColumnInfo(NotificationAlarmEntity.class), (NotificationAlarmEntity) obj, update, cache, flags));
        } else if (clazz.equals(CompositeKey.class)) {
            return (E) clazz.cast(GdprUserDataRealmRealmProxy.copyOrUpdate(realm, (GdprUserDataRealmRealmProxy.GdprUserDataRealmColumnInfo) realm.getSchema().getColumnInfo(CompositeKey.class), (CompositeKey) obj, update, cache, flags));
        } else {
            // Reached for any class that matches none of the 31 branches. The method throws
            // instead of returning null or the input, so a caller gets either a proxy result or an
            // exception.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column mapping for one model class from the native schema info by calling that
     * class's proxy factory. It receives the class directly, so no proxy-superclass step is
     * needed. The ColumnInfo subtype each branch returns is the one copyOrUpdate later casts to
     * for the same class, so the model-to-proxy pairing must agree between the two chains.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so an argument the base mediator rejects is
        // refused before the chain starts. A class it accepts but no branch matches still ends in
        // getMissingProxyClassException below.
        checkClass(clazz);

        if (clazz.equals(BookmarkRecord.class)) {
            return BookmarksRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SeriesRecordingEntity.class)) {
            return SeriesRecordingRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RecordingEntity.class)) {
            return RecordingRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PurchaseDetail.class)) {
            return PurchaseRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(KeyValueEntity.class)) {
            return SettingsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MenuSection.class)) {
            return BackgroundSyncRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(IntegerRealm.class)) {
            return FolderBgVideoPlayedRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProgramEntity.class)) {
            return ProgramRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AssetRecord.class)) {
            return SyncAssetRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PurchaseRecord.class)) {
            return PurchaseAndBundleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DownloadAssetRealm.class)) {
            return DownloadRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ScheduledItem.class)) {
            return ProgramCacheRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PromotionInfo.class)) {
            return PromotionRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MenuItemLite.class)) {
            return TopChannelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MenuItem2.class)) {
            return h.b.SyncChannelRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GdprRealm.class)) {
            return GdprRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChannelRecord.class)) {
            return ChannelProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TextRecord.class)) {
            return h.b.DownloadQueueRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BasicProgramEntity.class)) {
            return PromotionProgramRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AdSettings.class)) {
            return BaseContentProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ScheduleKey.class)) {
            return GenreDescriptionRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SubscriptionEntity.class)) {
            return SubscriptionsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PurchasedBundleEntity.class)) {
            return BundleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AssetEntity.class)) {
            return WishListRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThirdPartyAppData.class)) {
            return ThirdPartyAppProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChannelEntity.class)) {
            return ChannelProfileInfoRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProfileEntity.class)) {
            return h.b.ProfileRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ListEntry.class)) {
            return ImageFailedRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NotificationEntity.class)) {
            return NotificationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NotificationAlarmEntity.class)) {
            return AlarmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CompositeKey.class)) {
            return GdprUserDataRealmRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only by a class that passed checkClass yet is not one of the 31. No
            // partially built ColumnInfo is returned.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy, so every caller sees the same
     * 31 classes and none can change them.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Produces a standalone copy of a managed object by delegating to the proxy's copy routine
     * with the starting depth fixed at 0. Depth is therefore counted from the object passed in,
     * and maxDepth bounds how far links are followed from it. The caller's map from source objects
     * to CacheData entries is handed on unchanged, so the proxy can read and extend it during one
     * copy operation.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(BookmarkRecord.class)) {
            // The literal 0 is the depth assigned to the root object, and maxDepth is passed as
            // given. Each proxy measures how deep it may copy against these two values.
            return (E) clazz.cast(BookmarksRealmRealmProxy.createDetachedCopy((BookmarkRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SeriesRecordingEntity.class)) {
            return (E) clazz.cast(SeriesRecordingRealmRealmProxy.createDetachedCopy((SeriesRecordingEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RecordingEntity.class)) {
            return (E) clazz.cast(RecordingRealmRealmProxy.createDetachedCopy((RecordingEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PurchaseDetail.class)) {
            return (E) clazz.cast(PurchaseRealmRealmProxy.createDetachedCopy((PurchaseDetail) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(KeyValueEntity.class)) {
            return (E) clazz.cast(SettingsRealmRealmProxy.createDetachedCopy((KeyValueEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MenuSection.class)) {
            return (E) clazz.cast(BackgroundSyncRealmRealmProxy.createDetachedCopy((MenuSection) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(IntegerRealm.class)) {
            return (E) clazz.cast(FolderBgVideoPlayedRealmRealmProxy.createDetachedCopy((IntegerRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProgramEntity.class)) {
            return (E) clazz.cast(ProgramRealmRealmProxy.createDetachedCopy((ProgramEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AssetRecord.class)) {
            return (E) clazz.cast(SyncAssetRealmRealmProxy.createDetachedCopy((AssetRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PurchaseRecord.class)) {
            return (E) clazz.cast(PurchaseAndBundleRealmProxy.createDetachedCopy((PurchaseRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DownloadAssetRealm.class)) {
            return (E) clazz.cast(DownloadRealmRealmProxy.createDetachedCopy((DownloadAssetRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduledItem.class)) {
            return (E) clazz.cast(ProgramCacheRealmRealmProxy.createDetachedCopy((ScheduledItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PromotionInfo.class)) {
            return (E) clazz.cast(PromotionRealmRealmProxy.createDetachedCopy((PromotionInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MenuItemLite.class)) {
            return (E) clazz.cast(TopChannelRealmProxy.createDetachedCopy((MenuItemLite) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MenuItem2.class)) {
            return (E) clazz.cast(h.b.SyncChannelRealmRealmProxy.createDetachedCopy((MenuItem2) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GdprRealm.class)) {
            return (E) clazz.cast(GdprRealmRealmProxy.createDetachedCopy((GdprRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChannelRecord.class)) {
            return (E) clazz.cast(ChannelProxy.createDetachedCopy((ChannelRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TextRecord.class)) {
            return (E) clazz.cast(h.b.DownloadQueueRealmRealmProxy.createDetachedCopy((TextRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BasicProgramEntity.class)) {
            return (E) clazz.cast(PromotionProgramRealmProxy.createDetachedCopy((BasicProgramEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AdSettings.class)) {
            return (E) clazz.cast(BaseContentProxy.createDetachedCopy((AdSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduleKey.class)) {
            return (E) clazz.cast(GenreDescriptionRealmRealmProxy.createDetachedCopy((ScheduleKey) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubscriptionEntity.class)) {
            return (E) clazz.cast(SubscriptionsRealmProxy.createDetachedCopy((SubscriptionEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PurchasedBundleEntity.class)) {
            return (E) clazz.cast(BundleRealmProxy.createDetachedCopy((PurchasedBundleEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AssetEntity.class)) {
            return (E) clazz.cast(WishListRealmRealmProxy.createDetachedCopy((AssetEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThirdPartyAppData.class)) {
            return (E) clazz.cast(ThirdPartyAppProxy.createDetachedCopy((ThirdPartyAppData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChannelEntity.class)) {
            return (E) clazz.cast(ChannelProfileInfoRealmRealmProxy.createDetachedCopy((ChannelEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProfileEntity.class)) {
            return (E) clazz.cast(h.b.ProfileRealmRealmProxy.createDetachedCopy((ProfileEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ListEntry.class)) {
            return (E) clazz.cast(ImageFailedRealmRealmProxy.createDetachedCopy((ListEntry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationEntity.class)) {
            // NotificationEntity is the one branch here that calls createUnmanagedCopy instead of
            // createDetachedCopy. It is passed the same starting depth 0, maxDepth and cache as
            // the other branches, and its result goes through the same clazz.cast check.
            return (E) clazz.cast(NotificationRealmProxy.createUnmanagedCopy((NotificationEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationAlarmEntity.class)) {
            return (E) clazz.cast(AlarmRealmProxy.createDetachedCopy((NotificationAlarmEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CompositeKey.class)) {
            return (E) clazz.cast(GdprUserDataRealmRealmProxy.createDetachedCopy((CompositeKey) realmObject, 0, maxDepth, cache));
        } else {
            // An object whose superclass is none of the 31 model classes lands here and throws
            // before any copy is made.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new map on every call, keyed by model class, of the schema each proxy declares.
     * Because the map is new each time, a caller may modify it without affecting later calls. Its
     * keys are the 31 classes of MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The capacity of 31 matches the number of puts below. As with MODEL_CLASSES, it is a
        // sizing hint and not a bound.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(31);
        // Each put pairs a model class with its proxy's declared schema, following the same
        // model-to-proxy mapping as the dispatch chains. The key is the model class, not the
        // proxy, matching the entries of MODEL_CLASSES.
        infoMap.put(BookmarkRecord.class, BookmarksRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SeriesRecordingEntity.class, SeriesRecordingRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RecordingEntity.class, RecordingRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PurchaseDetail.class, PurchaseRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(KeyValueEntity.class, SettingsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MenuSection.class, BackgroundSyncRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(IntegerRealm.class, FolderBgVideoPlayedRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProgramEntity.class, ProgramRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AssetRecord.class, SyncAssetRealmRealmProxy.getExpectedObjectSchemaInfo());
        // Some proxies expose their schema as a static field (expectedObjectSchemaInfo or
        // SCHEMA_INFO) and others through getExpectedObjectSchemaInfo(). Reading such a field
        // first triggers the proxy's class initialisation if it has not yet run, so the map
        // receives whatever value that initialisation assigned.
        infoMap.put(PurchaseRecord.class, PurchaseAndBundleRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(DownloadAssetRealm.class, DownloadRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduledItem.class, ProgramCacheRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PromotionInfo.class, PromotionRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MenuItemLite.class, TopChannelRealmProxy.SCHEMA_INFO);
        infoMap.put(MenuItem2.class, h.b.SyncChannelRealmRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(GdprRealm.class, GdprRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChannelRecord.class, ChannelProxy.expectedObjectSchemaInfo);
        infoMap.put(TextRecord.class, h.b.DownloadQueueRealmRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(BasicProgramEntity.class, PromotionProgramRealmProxy.SCHEMA_INFO);
        infoMap.put(AdSettings.class, BaseContentProxy.expectedObjectSchemaInfo);
        infoMap.put(ScheduleKey.class, GenreDescriptionRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SubscriptionEntity.class, SubscriptionsRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(PurchasedBundleEntity.class, BundleRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(AssetEntity.class, WishListRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ThirdPartyAppData.class, ThirdPartyAppProxy.expectedObjectSchemaInfo);
        infoMap.put(ChannelEntity.class, ChannelProfileInfoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProfileEntity.class, h.b.ProfileRealmRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(ListEntry.class, ImageFailedRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NotificationEntity.class, NotificationRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(NotificationAlarmEntity.class, AlarmRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(CompositeKey.class, GdprUserDataRealmRealmProxy.getExpectedObjectSchemaInfo());
        // A duplicate key in the puts above would silently replace the earlier entry and leave
        // some class without its own schema. Each model class therefore appears exactly once.
        return infoMap;
    }

    /**
     * A constant true that tells the base mediator the model classes were processed by Realm's
     * bytecode transformer. This mediator performs no check of its own behind the answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Maps each model class to the class name the Realm schema uses for it, which for most classes
     * differs from the Java name. For example, BookmarkRecord yields BookmarksRealm and
     * ScheduledItem yields ProgramCacheRealm. checkClass runs first, and each match returns at
     * once, so the separate ifs behave like the else-if chains elsewhere.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> aClass) {
        checkClass(aClass);

        if (aClass.equals(BookmarkRecord.class)) {
            return "BookmarksRealm";
        }
        if (aClass.equals(SeriesRecordingEntity.class)) {
            return "SeriesRecordingRealm";
        }
        if (aClass.equals(RecordingEntity.class)) {
            return "RecordingRealm";
        }
        if (aClass.equals(PurchaseDetail.class)) {
            return "PurchaseRealm";
        }
        if (aClass.equals(KeyValueEntity.class)) {
            return "SettingsRealm";
        }
        if (aClass.equals(MenuSection.class)) {
            return "BackgroundSyncRealm";
        }
        if (aClass.equals(IntegerRealm.class)) {
            return "FolderBgVideoPlayedRealm";
        }
        if (aClass.equals(ProgramEntity.class)) {
            return "ProgramRealm";
        }
        if (aClass.equals(AssetRecord.class)) {
            return "SyncAssetRealm";
        }
        if (aClass.equals(PurchaseRecord.class)) {
            return "PurchaseAndBundleRealm";
        }
        if (aClass.equals(DownloadAssetRealm.class)) {
            return "DownloadRealm";
        }
        if (aClass.equals(ScheduledItem.class)) {
            return "ProgramCacheRealm";
        }
        if (aClass.equals(PromotionInfo.class)) {
            return "PromotionRealm";
        }
        if (aClass.equals(MenuItemLite.class)) {
            return "TopChannelRealm";
        }
        if (aClass.equals(MenuItem2.class)) {
            return "SyncChannelRealm";
        }
        if (aClass.equals(GdprRealm.class)) {
            // GdprRealm is one of the few classes whose schema name equals its Java simple name.
            // Changing any returned string changes the name under which that model is known in the
            // schema.
            return "GdprRealm";
        }
        if (aClass.equals(ChannelRecord.class)) {
            return "ChannelRealm";
        }
        if (aClass.equals(TextRecord.class)) {
            return "DownloadQueueRealm";
        }
        if (aClass.equals(BasicProgramEntity.class)) {
            return "PromotionProgramRealm";
        }
        if (aClass.equals(AdSettings.class)) {
            return "BaseContentRealm";
        }
        if (aClass.equals(ScheduleKey.class)) {
            return "GenreDescriptionRealm";
        }
        if (aClass.equals(SubscriptionEntity.class)) {
            return "SubscriptionsRealm";
        }
        if (aClass.equals(PurchasedBundleEntity.class)) {
            return "BundleRealm";
        }
        if (aClass.equals(AssetEntity.class)) {
            return "WishListRealm";
        }
        if (aClass.equals(ThirdPartyAppData.class)) {
            return "ThirdPartyAppRealm";
        }
        if (aClass.equals(ChannelEntity.class)) {
            return "ChannelProfileInfoRealm";
        }
        if (aClass.equals(ProfileEntity.class)) {
            return "ProfileRealm";
        }
        if (aClass.equals(ListEntry.class)) {
            return "ImageFailedRealm";
        }
        if (aClass.equals(NotificationEntity.class)) {
            return "NotificationRealm";
        }
        if (aClass.equals(NotificationAlarmEntity.class)) {
            return "AlarmRealm";
        }
        if (aClass.equals(CompositeKey.class)) {
            return "GdprUserDataRealm";
        }
        // Reached only after checkClass accepted the class and no name matched, so no default name
        // is ever made up.
        throw getMissingProxyClassException(aClass);
    }

    /**
     * Writes one object into the Realm through its proxy's static routine. The caller's map from
     * objects to row keys is shared with that routine, so the proxy can look up and record the row
     * key assigned to each object written during the operation.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // A raw Class is used here, so the comparisons are unchecked. A proxy instance resolves to
        // its model superclass as in copyOrUpdate, so managed and unmanaged inputs take the same
        // branch. A null object fails with NullPointerException when its class is read.
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(BookmarkRecord.class)) {
            BookmarksRealmRealmProxy.insert(realm, (BookmarkRecord) object, cache);
        } else if (clazz.equals(SeriesRecordingEntity.class)) {
            SeriesRecordingRealmRealmProxy.insert(realm, (SeriesRecordingEntity) object, cache);
        } else if (clazz.equals(RecordingEntity.class)) {
            RecordingRealmRealmProxy.insert(realm, (RecordingEntity) object, cache);
        } else if (clazz.equals(PurchaseDetail.class)) {
            PurchaseRealmRealmProxy.insert(realm, (PurchaseDetail) object, cache);
        } else if (clazz.equals(KeyValueEntity.class)) {
            SettingsRealmRealmProxy.insert(realm, (KeyValueEntity) object, cache);
        } else if (clazz.equals(MenuSection.class)) {
            BackgroundSyncRealmRealmProxy.insert(realm, (MenuSection) object, cache);
        } else if (clazz.equals(IntegerRealm.class)) {
            FolderBgVideoPlayedRealmRealmProxy.insert(realm, (IntegerRealm) object, cache);
        } else if (clazz.equals(ProgramEntity.class)) {
            ProgramRealmRealmProxy.insert(realm, (ProgramEntity) object, cache);
        } else if (clazz.equals(AssetRecord.class)) {
            SyncAssetRealmRealmProxy.insert(realm, (AssetRecord) object, cache);
        } else if (clazz.equals(PurchaseRecord.class)) {
            PurchaseAndBundleRealmProxy.insert(realm, (PurchaseRecord) object, cache);
        } else if (clazz.equals(DownloadAssetRealm.class)) {
            DownloadRealmRealmProxy.insert(realm, (DownloadAssetRealm) object, cache);
        } else if (clazz.equals(ScheduledItem.class)) {
            ProgramCacheRealmRealmProxy.insert(realm, (ScheduledItem) object, cache);
        } else if (clazz.equals(PromotionInfo.class)) {
            PromotionRealmRealmProxy.insert(realm, (PromotionInfo) object, cache);
        } else if (clazz.equals(MenuItemLite.class)) {
            // MenuItemLite goes to insertOrUpdate rather than insert, so inserting an object of
            // this class behaves as that proxy's insertOrUpdate does. The same holds below for
            // MenuItem2, ChannelRecord, TextRecord, BasicProgramEntity, PurchasedBundleEntity and
            // ProfileEntity.
            TopChannelRealmProxy.insertOrUpdate(realm, (MenuItemLite) object, cache);
        } else if (clazz.equals(MenuItem2.class)) {
            h.b.SyncChannelRealmRealmProxy.insertOrUpdate(realm, (MenuItem2) object, cache);
        } else if (clazz.equals(GdprRealm.class)) {
            GdprRealmRealmProxy.insert(realm, (GdprRealm) object, cache);
        } else if (clazz.equals(ChannelRecord.class)) {
            ChannelProxy.insertOrUpdate(realm, (ChannelRecord) object, cache);
        } else if (clazz.equals(TextRecord.class)) {
            h.b.DownloadQueueRealmRealmProxy.insertOrUpdate(realm, (TextRecord) object, cache);
        } else if (clazz.equals(BasicProgramEntity.class)) {
            PromotionProgramRealmProxy.insertOrUpdate(realm, (BasicProgramEntity) object, cache);
        } else if (clazz.equals(AdSettings.class)) {
            BaseContentProxy.insert(realm, (AdSettings) object, cache);
        } else if (clazz.equals(ScheduleKey.class)) {
            GenreDescriptionRealmRealmProxy.insert(realm, (ScheduleKey) object, cache);
        } else if (clazz.equals(SubscriptionEntity.class)) {
            SubscriptionsRealmProxy.insert(realm, (SubscriptionEntity) object, cache);
        } else if (clazz.equals(PurchasedBundleEntity.class)) {
            BundleRealmProxy.insertOrUpdate(realm, (PurchasedBundleEntity) object, cache);
        } else if (clazz.equals(AssetEntity.class)) {
            WishListRealmRealmProxy.insert(realm, (AssetEntity) object, cache);
        } else if (clazz.equals(ThirdPartyAppData.class)) {
            ThirdPartyAppProxy.insert(realm, (ThirdPartyAppData) object, cache);
        } else if (clazz.equals(ChannelEntity.class)) {
            ChannelProfileInfoRealmRealmProxy.insert(realm, (ChannelEntity) object, cache);
        } else if (clazz.equals(ProfileEntity.class)) {
            h.b.ProfileRealmRealmProxy.insertOrUpdate(realm, (ProfileEntity) object, cache);
        } else if (clazz.equals(ListEntry.class)) {
            ImageFailedRealmRealmProxy.insert(realm, (ListEntry) object, cache);
        } else if (clazz.equals(NotificationEntity.class)) {
            NotificationRealmProxy.insert(realm, (NotificationEntity) object, cache);
        } else if (clazz.equals(NotificationAlarmEntity.class)) {
            AlarmRealmProxy.insert(realm, (NotificationAlarmEntity) object, cache);
        } else if (clazz.equals(CompositeKey.class)) {
            GdprUserDataRealmRealmProxy.insert(realm, (CompositeKey) object, cache);
        } else {
            // Only classes outside the 31 arrive here, and nothing has been written when it
            // throws.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection, letting the first element choose the proxy. That element is
     * written on its own, and the iterator, now past it, is handed to the same proxy's bulk
     * routine for the rest. Every later element goes to the routine chosen for the first element's
     * class, so the collection is expected to hold a single model class.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, covers both the first-element call and the bulk
        // call. Row keys recorded while writing the first element are therefore visible while
        // writing the rest. For a list of 100 objects the map starts with capacity 100.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // For an empty collection this test fails at once. The new cache is then discarded, no
        // proxy is called, and the method returns without error.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is written through the same single-object routine the other insert
            // overload uses, with the same choice of insert or insertOrUpdate for each class.
            if (clazz.equals(BookmarkRecord.class)) {
                BookmarksRealmRealmProxy.insert(realm, (BookmarkRecord) object, cache);
            } else if (clazz.equals(SeriesRecordingEntity.class)) {
                SeriesRecordingRealmRealmProxy.insert(realm, (SeriesRecordingEntity) object, cache);
            } else if (clazz.equals(RecordingEntity.class)) {
                RecordingRealmRealmProxy.insert(realm, (RecordingEntity) object, cache);
            } else if (clazz.equals(PurchaseDetail.class)) {
                PurchaseRealmRealmProxy.insert(realm, (PurchaseDetail) object, cache);
            } else if (clazz.equals(KeyValueEntity.class)) {
                SettingsRealmRealmProxy.insert(realm, (KeyValueEntity) object, cache);
            } else if (clazz.equals(MenuSection.class)) {
                BackgroundSyncRealmRealmProxy.insert(realm, (MenuSection) object, cache);
            } else if (clazz.equals(IntegerRealm.class)) {
                FolderBgVideoPlayedRealmRealmProxy.insert(realm, (IntegerRealm) object, cache);
            } else if (clazz.equals(ProgramEntity.class)) {
                ProgramRealmRealmProxy.insert(realm, (ProgramEntity) object, cache);
            } else if (clazz.equals(AssetRecord.class)) {
                SyncAssetRealmRealmProxy.insert(realm, (AssetRecord) object, cache);
            } else if (clazz.equals(PurchaseRecord.class)) {
                PurchaseAndBundleRealmProxy.insert(realm, (PurchaseRecord) object, cache);
            } else if (clazz.equals(DownloadAssetRealm.class)) {
                DownloadRealmRealmProxy.insert(realm, (DownloadAssetRealm) object, cache);
            } else if (clazz.equals(ScheduledItem.class)) {
                ProgramCacheRealmRealmProxy.insert(realm, (ScheduledItem) object, cache);
            } else if (clazz.equals(PromotionInfo.class)) {
                PromotionRealmRealmProxy.insert(realm, (PromotionInfo) object, cache);
            } else if (clazz.equals(MenuItemLite.class)) {
                TopChannelRealmProxy.insertOrUpdate(realm, (MenuItemLite) object, cache);
            } else if (clazz.equals(MenuItem2.class)) {
                h.b.SyncChannelRealmRealmProxy.insertOrUpdate(realm, (MenuItem2) object, cache);
            } else if (clazz.equals(GdprRealm.class)) {
                GdprRealmRealmProxy.insert(realm, (GdprRealm) object, cache);
            } else if (clazz.equals(ChannelRecord.class)) {
                ChannelProxy.insertOrUpdate(realm, (ChannelRecord) object, cache);
            } else if (clazz.equals(TextRecord.class)) {
                h.b.DownloadQueueRealmRealmProxy.insertOrUpdate(realm, (TextRecord) object, cache);
            } else if (clazz.equals(BasicProgramEntity.class)) {
                PromotionProgramRealmProxy.insertOrUpdate(realm, (BasicProgramEntity) object, cache);
            } else if (clazz.equals(AdSettings.class)) {
                BaseContentProxy.insert(realm, (AdSettings) object, cache);
            } else if (clazz.equals(ScheduleKey.class)) {
                GenreDescriptionRealmRealmProxy.insert(realm, (ScheduleKey) object, cache);
            } else if (clazz.equals(SubscriptionEntity.class)) {
                SubscriptionsRealmProxy.insert(realm, (SubscriptionEntity) object, cache);
            } else if (clazz.equals(PurchasedBundleEntity.class)) {
                BundleRealmProxy.insertOrUpdate(realm, (PurchasedBundleEntity) object, cache);
            } else if (clazz.equals(AssetEntity.class)) {
                WishListRealmRealmProxy.insert(realm, (AssetEntity) object, cache);
            } else if (clazz.equals(ThirdPartyAppData.class)) {
                ThirdPartyAppProxy.insert(realm, (ThirdPartyAppData) object, cache);
            } else if (clazz.equals(ChannelEntity.class)) {
                ChannelProfileInfoRealmRealmProxy.insert(realm, (ChannelEntity) object, cache);
            } else if (clazz.equals(ProfileEntity.class)) {
                h.b.ProfileRealmRealmProxy.insertOrUpdate(realm, (ProfileEntity) object, cache);
            } else if (clazz.equals(ListEntry.class)) {
                ImageFailedRealmRealmProxy.insert(realm, (ListEntry) object, cache);
            } else if (clazz.equals(NotificationEntity.class)) {
                NotificationRealmProxy.insert(realm, (NotificationEntity) object, cache);
            } else if (clazz.equals(NotificationAlarmEntity.class)) {
                AlarmRealmProxy.insert(realm, (NotificationAlarmEntity) object, cache);
            } else if (clazz.equals(CompositeKey.class)) {
                GdprUserDataRealmRealmProxy.insert(realm, (CompositeKey) object, cache);
            } else {
                // A first element of an unknown class throws before anything is written, and the
                // remaining elements are never examined.
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection the iterator is exhausted after the first write and the
            // bulk call is skipped. With three elements, the bulk routine receives an iterator
            // positioned at the second.
            if (iterator.hasNext()) {
                if (clazz.equals(BookmarkRecord.class)) {
                    BookmarksRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SeriesRecordingEntity.class)) {
                    SeriesRecordingRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RecordingEntity.class)) {
                    RecordingRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PurchaseDetail.class)) {
                    PurchaseRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(KeyValueEntity.class)) {
                    SettingsRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MenuSection.class)) {
                    BackgroundSyncRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(IntegerRealm.class)) {
                    FolderBgVideoPlayedRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProgramEntity.class)) {
                    ProgramRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AssetRecord.class)) {
                    SyncAssetRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PurchaseRecord.class)) {
                    PurchaseAndBundleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadAssetRealm.class)) {
                    DownloadRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduledItem.class)) {
                    ProgramCacheRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PromotionInfo.class)) {
                    PromotionRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MenuItemLite.class)) {
                    TopChannelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MenuItem2.class)) {
                    // For MenuItem2 the rest go through insertList. The routine names differ per
                    // proxy (insert, insertOrUpdate, insertList, insertOrUpdateAll), but each
                    // receives the same partly consumed iterator and the shared cache.
                    h.b.SyncChannelRealmRealmProxy.insertList(realm, iterator, cache);
                } else if (clazz.equals(GdprRealm.class)) {
                    GdprRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChannelRecord.class)) {
                    ChannelProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TextRecord.class)) {
                    h.b.DownloadQueueRealmRealmProxy.insertOrUpdateAll(realm, iterator, cache);
                } else if (clazz.equals(BasicProgramEntity.class)) {
                    PromotionProgramRealmProxy.insertOrUpdateAll(realm, iterator, cache);
                } else if (clazz.equals(AdSettings.class)) {
                    BaseContentProxy.insertList(realm, iterator, cache);
                } else if (clazz.equals(ScheduleKey.class)) {
                    GenreDescriptionRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionEntity.class)) {
                    // SubscriptionEntity's first element went through insert, while its remaining
                    // elements go through insertOrUpdate. ThirdPartyAppData below is split the
                    // same way, so in a batch of either class the first element and the rest are
                    // written by different routines.
                    SubscriptionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PurchasedBundleEntity.class)) {
                    BundleRealmProxy.insertOrUpdateAll(realm, iterator, cache);
                } else if (clazz.equals(AssetEntity.class)) {
                    WishListRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ThirdPartyAppData.class)) {
                    ThirdPartyAppProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChannelEntity.class)) {
                    ChannelProfileInfoRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProfileEntity.class)) {
                    h.b.ProfileRealmRealmProxy.insertOrUpdateAll(realm, iterator, cache);
                } else if (clazz.equals(ListEntry.class)) {
                    ImageFailedRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NotificationEntity.class)) {
                    NotificationRealmProxy.insertList(realm, iterator, cache);
                } else if (clazz.equals(NotificationAlarmEntity.class)) {
                    AlarmRealmProxy.insertList(realm, iterator, cache);
                } else if (clazz.equals(CompositeKey.class)) {
                    GdprUserDataRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Reports whether a model class is embedded. Every one of the 31 answers false, and any other
     * class throws. No checkClass call comes before the chain, so a null argument fails with
     * NullPointerException at the first equals.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(BookmarkRecord.class)) {
            return false;
        } else if (clazz.equals(SeriesRecordingEntity.class)) {
            return false;
        } else if (clazz.equals(RecordingEntity.class)) {
            return false;
        } else if (clazz.equals(PurchaseDetail.class)) {
            return false;
        } else if (clazz.equals(KeyValueEntity.class)) {
            return false;
        } else if (clazz.equals(MenuSection.class)) {
            return false;
        } else if (clazz.equals(IntegerRealm.class)) {
            return false;
        } else if (clazz.equals(ProgramEntity.class)) {
            return false;
        } else if (clazz.equals(AssetRecord.class)) {
            return false;
        } else if (clazz.equals(PurchaseRecord.class)) {
            return false;
        } else if (clazz.equals(DownloadAssetRealm.class)) {
            return false;
        } else if (clazz.equals(ScheduledItem.class)) {
            return false;
        } else if (clazz.equals(PromotionInfo.class)) {
            return false;
        } else if (clazz.equals(MenuItemLite.class)) {
            return false;
        } else if (clazz.equals(MenuItem2.class)) {
            return false;
        } else if (clazz.equals(GdprRealm.class)) {
            return false;
        } else if (clazz.equals(ChannelRecord.class)) {
            return false;
        } else if (clazz.equals(TextRecord.class)) {
            return false;
        } else if (clazz.equals(BasicProgramEntity.class)) {
            return false;
        } else if (clazz.equals(AdSettings.class)) {
            return false;
        } else if (clazz.equals(ScheduleKey.class)) {
            return false;
        } else if (clazz.equals(SubscriptionEntity.class)) {
            return false;
        } else if (clazz.equals(PurchasedBundleEntity.class)) {
            return false;
        } else if (clazz.equals(AssetEntity.class)) {
            return false;
        } else if (clazz.equals(ThirdPartyAppData.class)) {
            return false;
        } else if (clazz.equals(ChannelEntity.class)) {
            return false;
        } else if (clazz.equals(ProfileEntity.class)) {
            return false;
        } else if (clazz.equals(ListEntry.class)) {
            return false;
        } else if (clazz.equals(NotificationEntity.class)) {
            return false;
        } else if (clazz.equals(NotificationAlarmEntity.class)) {
            return false;
        } else if (clazz.equals(CompositeKey.class)) {
            return false;
        } else {
            // An unknown class is rejected rather than reported as not embedded, so callers cannot
            // read a false result as covering classes outside this module.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy for the requested model class, bound to the given row. The proxies are built
     * with no-argument constructors. The realm, row, column info, default-value flag and excluded
     * fields are therefore placed in BaseRealm's object context before the constructor runs, and
     * removed again afterwards.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object comes from BaseRealm rather than being created here. It must be
        // emptied once the proxy exists, which the finally block below does.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. A wrong type throws
            // ClassCastException before set runs, and finally still clears the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try, after the context is filled, so a rejected class
            // still leaves through finally with the context cleared.
            checkClass(clazz);

            if (clazz.equals(BookmarkRecord.class)) {
                // clazz.cast throws ClassCastException if the new proxy is not an instance of the
                // requested model class; otherwise it returns it typed as E.
                return clazz.cast(new BookmarksRealmRealmProxy());
            } else if (clazz.equals(SeriesRecordingEntity.class)) {
                return clazz.cast(new SeriesRecordingRealmRealmProxy());
            } else if (clazz.equals(RecordingEntity.class)) {
                return clazz.cast(new RecordingRealmRealmProxy());
            } else if (clazz.equals(PurchaseDetail.class)) {
                return clazz.cast(new PurchaseRealmRealmProxy());
            } else if (clazz.equals(KeyValueEntity.class)) {
                return clazz.cast(new SettingsRealmRealmProxy());
            } else if (clazz.equals(MenuSection.class)) {
                return clazz.cast(new BackgroundSyncRealmRealmProxy());
            } else if (clazz.equals(IntegerRealm.class)) {
                return clazz.cast(new FolderBgVideoPlayedRealmRealmProxy());
            } else if (clazz.equals(ProgramEntity.class)) {
                return clazz.cast(new ProgramRealmRealmProxy());
            } else if (clazz.equals(AssetRecord.class)) {
                return clazz.cast(new SyncAssetRealmRealmProxy());
            } else if (clazz.equals(PurchaseRecord.class)) {
                return clazz.cast(new PurchaseAndBundleRealmProxy());
            } else if (clazz.equals(DownloadAssetRealm.class)) {
                return clazz.cast(new DownloadRealmRealmProxy());
            } else if (clazz.equals(ScheduledItem.class)) {
                return clazz.cast(new ProgramCacheRealmRealmProxy());
            } else if (clazz.equals(PromotionInfo.class)) {
                return clazz.cast(new PromotionRealmRealmProxy());
            } else if (clazz.equals(MenuItemLite.class)) {
                return clazz.cast(new TopChannelRealmProxy());
            } else if (clazz.equals(MenuItem2.class)) {
                return clazz.cast(new h.b.SyncChannelRealmRealmProxy());
            } else if (clazz.equals(GdprRealm.class)) {
                return clazz.cast(new GdprRealmRealmProxy());
            } else if (clazz.equals(ChannelRecord.class)) {
                return clazz.cast(new ChannelProxy());
            } else if (clazz.equals(TextRecord.class)) {
                return clazz.cast(new h.b.DownloadQueueRealmRealmProxy());
            } else if (clazz.equals(BasicProgramEntity.class)) {
                return clazz.cast(new PromotionProgramRealmProxy());
            } else if (clazz.equals(AdSettings.class)) {
                return clazz.cast(new BaseContentProxy());
            } else if (clazz.equals(ScheduleKey.class)) {
                return clazz.cast(new GenreDescriptionRealmRealmProxy());
            } else if (clazz.equals(SubscriptionEntity.class)) {
                return clazz.cast(new SubscriptionsRealmProxy());
            } else if (clazz.equals(PurchasedBundleEntity.class)) {
                return clazz.cast(new BundleRealmProxy());
            } else if (clazz.equals(AssetEntity.class)) {
                return clazz.cast(new WishListRealmRealmProxy());
            } else if (clazz.equals(ThirdPartyAppData.class)) {
                return clazz.cast(new ThirdPartyAppProxy());
            } else if (clazz.equals(ChannelEntity.class)) {
                return clazz.cast(new ChannelProfileInfoRealmRealmProxy());
            } else if (clazz.equals(ProfileEntity.class)) {
                return clazz.cast(new h.b.ProfileRealmRealmProxy());
            } else if (clazz.equals(ListEntry.class)) {
                return clazz.cast(new ImageFailedRealmRealmProxy());
            } else if (clazz.equals(NotificationEntity.class)) {
                return clazz.cast(new NotificationRealmProxy());
            } else if (clazz.equals(NotificationAlarmEntity.class)) {
                return clazz.cast(new AlarmRealmProxy());
            } else if (clazz.equals(CompositeKey.class)) {
                return clazz.cast(new GdprUserDataRealmRealmProxy());
            } else {
                // An unknown class throws from inside the try, so the context filled above is
                // still cleared by finally.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally runs on every exit, whether by normal return or by exception. A
            // later newInstance call on the same thread therefore never sees this call's realm,
            // row or column info.
            objectContext.clear();
        }
    }

    /**
     * The model class is read from managedObject's superclass. Each known branch throws
     * getNotEmbeddedClassException with a fully qualified model name, and an unrecognised class
     * gets getMissingProxyClassException. No path through the method returns normally.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // None of the model classes is embedded, so every known class is rejected
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        if (clazz.equals(BookmarkRecord.class)) {
            // The name passed here is a fully qualified class name, not the short schema name
            // getSimpleClassNameImpl returns for the same class. The two tables must be kept in
            // step separately when a model is renamed.
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BookmarksRealm");
        } else if (clazz.equals(SeriesRecordingEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SeriesRecordingRealm");
        } else if (clazz.equals(RecordingEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.RecordingRealm");
        } else if (clazz.equals(PurchaseDetail.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PurchaseRealm");
        } else if (clazz.equals(KeyValueEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SettingsRealm");
        } else if (clazz.equals(MenuSection.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BackgroundSyncRealm");
        } else if (clazz.equals(IntegerRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.FolderBgVideoPlayedRealm");
        } else if (clazz.equals(ProgramEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ProgramRealm");
        } else if (clazz.equals(AssetRecord.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SyncAssetRealm");
        } else if (clazz.equals(PurchaseRecord.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PurchaseAndBundleRealm");
        } else if (clazz.equals(DownloadAssetRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.DownloadRealm");
        } else if (clazz.equals(ScheduledItem.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ProgramCacheRealm");
        } else if (clazz.equals(PromotionInfo.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PromotionRealm");
        } else if (clazz.equals(MenuItemLite.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.TopChannelRealm");
        } else if (clazz.equals(MenuItem2.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SyncChannelRealm");
        } else if (clazz.equals(GdprRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.GdprRealm");
        } else if (clazz.equals(ChannelRecord.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ChannelRealm");
        } else if (clazz.equals(TextRecord.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.DownloadQueueRealm");
        } else if (clazz.equals(BasicProgramEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PromotionProgramRealm");
        } else if (clazz.equals(AdSettings.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BaseContentRealm");
        } else if (clazz.equals(ScheduleKey.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.GenreDescriptionRealm");
        } else if (clazz.equals(SubscriptionEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SubscriptionsRealm");
        } else if (clazz.equals(PurchasedBundleEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BundleRealm");
        } else if (clazz.equals(AssetEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.WishListRealm");
        } else if (clazz.equals(ThirdPartyAppData.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ThirdPartyAppRealm");
        } else if (clazz.equals(ChannelEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ChannelProfileInfoRealm");
        } else if (clazz.equals(ProfileEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ProfileRealm");
        } else if (clazz.equals(ListEntry.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ImageFailedRealm");
        } else if (clazz.equals(NotificationEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.NotificationRealm");
        } else if (clazz.equals(NotificationAlarmEntity.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.AlarmRealm");
        } else if (clazz.equals(CompositeKey.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.GdprUserDataRealm");
        } else {
            // Reached only for a managedObject whose superclass is none of the 31. Like the
            // branches above, it throws, so no update happens on any path.
            throw getMissingProxyClassException(clazz);
        }
    }
}
