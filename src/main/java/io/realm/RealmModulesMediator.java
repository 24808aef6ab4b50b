package io.realm;

import com.example.tvapp.lib.realm.model.AlarmRealm;
import com.example.tvapp.lib.realm.model.BackgroundSyncRealm;
import com.example.tvapp.lib.realm.model.BaseContentRealm;
import com.example.tvapp.lib.realm.model.BookmarksRealm;
import com.example.tvapp.lib.realm.model.BundleRealm;
import com.example.tvapp.lib.realm.model.ChannelProfileInfoRealm;
import com.example.tvapp.lib.realm.model.ChannelRealm;
import com.example.tvapp.lib.realm.model.DownloadQueueRealm;
import com.example.tvapp.lib.realm.model.DownloadRealm;
import com.example.tvapp.lib.realm.model.FolderBgVideoPlayedRealm;
import app.model3.GdprRealm;
import com.example.tvapp.lib.realm.model.GdprUserDataRealm;
import com.example.tvapp.lib.realm.model.GenreDescriptionRealm;
import com.example.tvapp.lib.realm.model.ImageFailedRealm;
import com.example.tvapp.lib.realm.model.NotificationRealm;
import com.example.tvapp.lib.realm.model.ProfileRealm;
import com.example.tvapp.lib.realm.model.ProgramCacheRealm;
import com.example.tvapp.lib.realm.model.ProgramRealm;
import com.example.tvapp.lib.realm.model.PromotionProgramRealm;
import com.example.tvapp.lib.realm.model.PromotionRealm;
import com.example.tvapp.lib.realm.model.PurchaseAndBundleRealm;
import com.example.tvapp.lib.realm.model.PurchaseRealm;
import com.example.tvapp.lib.realm.model.RecordingRealm;
import com.example.tvapp.lib.realm.model.SeriesRecordingRealm;
import com.example.tvapp.lib.realm.model.SettingsRealm;
import com.example.tvapp.lib.realm.model.SubscriptionsRealm;
import com.example.tvapp.lib.realm.model.SyncAssetRealm;
import com.example.tvapp.lib.realm.model.SyncChannelRealm;
import com.example.tvapp.lib.realm.model.ThirdPartyAppRealm;
import com.example.tvapp.lib.realm.model.TopChannelRealm;
import com.example.tvapp.lib.realm.model.WishListRealm;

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
 * Routes each Realm operation to the generated proxy of the object's model class. Every method is
 * an equality chain over the same 31 classes and throws for any class outside them.
 */
@RealmModule
public class RealmModulesMediator extends RealmProxyMediator {

    /**
     * The full set of model classes this mediator can route. Each one has a matching generated
     * proxy used in every method below.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 31 matches the number of model classes added below. Adding a
        // class here also needs a branch in every dispatch method of this mediator and an entry in
        // getExpectedObjectSchemaInfoMap; otherwise that class throws the missing-proxy exception
        // at runtime.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(31);
        modelClasses.add(BookmarksRealm.class);
        modelClasses.add(SeriesRecordingRealm.class);
        modelClasses.add(RecordingRealm.class);
        modelClasses.add(PurchaseRealm.class);
        modelClasses.add(SettingsRealm.class);
        modelClasses.add(BackgroundSyncRealm.class);
        modelClasses.add(FolderBgVideoPlayedRealm.class);
        modelClasses.add(ProgramRealm.class);
        modelClasses.add(SyncAssetRealm.class);
        modelClasses.add(PurchaseAndBundleRealm.class);
        modelClasses.add(DownloadRealm.class);
        modelClasses.add(ProgramCacheRealm.class);
        modelClasses.add(PromotionRealm.class);
        modelClasses.add(TopChannelRealm.class);
        modelClasses.add(SyncChannelRealm.class);
        modelClasses.add(GdprRealm.class);
        modelClasses.add(ChannelRealm.class);
        modelClasses.add(DownloadQueueRealm.class);
        modelClasses.add(PromotionProgramRealm.class);
        modelClasses.add(BaseContentRealm.class);
        modelClasses.add(GenreDescriptionRealm.class);
        modelClasses.add(SubscriptionsRealm.class);
        modelClasses.add(BundleRealm.class);
        modelClasses.add(WishListRealm.class);
        modelClasses.add(ThirdPartyAppRealm.class);
        modelClasses.add(ChannelProfileInfoRealm.class);
        modelClasses.add(ProfileRealm.class);
        modelClasses.add(ImageFailedRealm.class);
        modelClasses.add(NotificationRealm.class);
        modelClasses.add(AlarmRealm.class);
        modelClasses.add(GdprUserDataRealm.class);
        // Wrapped as unmodifiable because getModelClasses returns this same instance to callers,
        // and the class list must not change after loading.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies an object into the realm, or updates the existing row when update is set. The column
     * info for the class is fetched from the realm's schema and cast to that proxy's own
     * ColumnInfo subtype, so the schema must hold the info produced by createColumnInfo for the
     * same class.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(BookmarksRealm.class)) {
            return (E) clazz.cast(BookmarksRealmRealmProxy.copyOrUpdate(realm, (BookmarksRealmRealmProxy.BookmarksRealmColumnInfo) realm.getSchema().getColumnInfo(BookmarksRealm.class), (BookmarksRealm) obj, update, cache, flags));
        } else if (clazz.equals(SeriesRecordingRealm.class)) {
            return (E) clazz.cast(SeriesRecordingRealmRealmProxy.copyOrUpdate(realm, (SeriesRecordingRealmRealmProxy.SeriesRecordingRealmColumnInfo) realm.getSchema().getColumnInfo(SeriesRecordingRealm.class), (SeriesRecordingRealm) obj, update, cache, flags));
        } else if (clazz.equals(RecordingRealm.class)) {
            return (E) clazz.cast(RecordingRealmRealmProxy.copyOrUpdate(realm, (RecordingRealmRealmProxy.RecordingRealmRealmColumnInfo) realm.getSchema().getColumnInfo(RecordingRealm.class), (RecordingRealm) obj, update, cache, flags));
        } else if (clazz.equals(PurchaseRealm.class)) {
            return (E) clazz.cast(PurchaseRealmRealmProxy.copyOrUpdate(realm, (PurchaseRealmRealmProxy.PurchaseRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseRealm.class), (PurchaseRealm) obj, update, cache, flags));
        } else if (clazz.equals(SettingsRealm.class)) {
            return (E) clazz.cast(SettingsRealmRealmProxy.copyOrUpdate(realm, (SettingsRealmRealmProxy.SettingsRealmColumnInfo) realm.getSchema().getColumnInfo(SettingsRealm.class), (SettingsRealm) obj, update, cache, flags));
        } else if (clazz.equals(BackgroundSyncRealm.class)) {
            return (E) clazz.cast(BackgroundSyncRealmRealmProxy.copyOrUpdate(realm, (BackgroundSyncRealmRealmProxy.BackgroundSyncRealmColumnInfo) realm.getSchema().getColumnInfo(BackgroundSyncRealm.class), (BackgroundSyncRealm) obj, update, cache, flags));
        } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
            return (E) clazz.cast(FolderBgVideoPlayedRealmRealmProxy.copyOrUpdate(realm, (FolderBgVideoPlayedRealmRealmProxy.FolderBgVideoPlayedRealmColumnInfo) realm.getSchema().getColumnInfo(FolderBgVideoPlayedRealm.class), (FolderBgVideoPlayedRealm) obj, update, cache, flags));
        } else if (clazz.equals(ProgramRealm.class)) {
            return (E) clazz.cast(ProgramRealmRealmProxy.copyOrUpdate(realm, (ProgramRealmRealmProxy.ProgramRealmRealmColumnInfo) realm.getSchema().getColumnInfo(ProgramRealm.class), (ProgramRealm) obj, update, cache, flags));
        } else if (clazz.equals(SyncAssetRealm.class)) {
            return (E) clazz.cast(SyncAssetRealmRealmProxy.copyOrUpdate(realm, (SyncAssetRealmRealmProxy.SyncAssetRealmRealmColumnInfo) realm.getSchema().getColumnInfo(SyncAssetRealm.class), (SyncAssetRealm) obj, update, cache, flags));
        } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
            return (E) clazz.cast(PurchaseAndBundleRealmRealmProxy.copyOrUpdate(realm, (PurchaseAndBundleRealmRealmProxy.PurchaseAndBundleRealmColumnInfo) realm.getSchema().getColumnInfo(PurchaseAndBundleRealm.class), (PurchaseAndBundleRealm) obj, update, cache, flags));
        } else if (clazz.equals(DownloadRealm.class)) {
            return (E) clazz.cast(DownloadRealmRealmProxy.copyOrUpdate(realm, (DownloadRealmRealmProxy.DownloadRealmColumnInfo) realm.getSchema().getColumnInfo(DownloadRealm.class), (DownloadRealm) obj, update, cache, flags));
        } else if (clazz.equals(ProgramCacheRealm.class)) {
            return (E) clazz.cast(ProgramCacheRealmRealmProxy.copyOrUpdate(realm, (ProgramCacheRealmRealmProxy.ProgramCacheRealmColumnInfo) realm.getSchema().getColumnInfo(ProgramCacheRealm.class), (ProgramCacheRealm) obj, update, cache, flags));
        } else if (clazz.equals(PromotionRealm.class)) {
            return (E) clazz.cast(PromotionRealmRealmProxy.copyOrUpdate(realm, (PromotionRealmRealmProxy.PromotionRealmColumnInfo) realm.getSchema().getColumnInfo(PromotionRealm.class), (PromotionRealm) obj, update, cache, flags));
        } else if (clazz.equals(TopChannelRealm.class)) {
            return (E) clazz.cast(TopChannelRealmRealmProxy.copyOrUpdate(realm, (TopChannelRealmRealmProxy.TopChannelRealmColumnInfo) realm.getSchema().getColumnInfo(TopChannelRealm.class), (TopChannelRealm) obj, update, cache, flags));
        } else if (clazz.equals(SyncChannelRealm.class)) {
            return (E) clazz.cast(SyncChannelRealmRealmProxy.copyOrUpdate(realm, (SyncChannelRealmRealmProxy.SyncChannelRealmColumnInfo) realm.getSchema().getColumnInfo(SyncChannelRealm.class), (SyncChannelRealm) obj, update, cache, flags));
        } else if (clazz.equals(GdprRealm.class)) {
            return (E) clazz.cast(GdprRealmRealmProxy.copyOrUpdate(realm, (GdprRealmRealmProxy.GdprRealmColumnInfo) realm.getSchema().getColumnInfo(GdprRealm.class), (GdprRealm) obj, update, cache, flags));
        } else if (clazz.equals(ChannelRealm.class)) {
            return (E) clazz.cast(ChannelRealmRealmProxy.copyOrUpdate(realm, (ChannelRealmRealmProxy.ChannelRealmColumnInfo) realm.getSchema().getColumnInfo(ChannelRealm.class), (ChannelRealm) obj, update, cache, flags));
        } else if (clazz.equals(DownloadQueueRealm.class)) {
            return (E) clazz.cast(DownloadQueueRealmRealmProxy.copyOrUpdate(realm, (DownloadQueueRealmRealmProxy.DownloadQueueRealmColumnInfo) realm.getSchema().getColumnInfo(DownloadQueueRealm.class), (DownloadQueueRealm) obj, update, cache, flags));
        } else if (clazz.equals(PromotionProgramRealm.class)) {
            return (E) clazz.cast(PromotionProgramRealmRealmProxy.copyOrUpdate(realm, (PromotionProgramRealmRealmProxy.PromotionProgramRealmColumnInfo) realm.getSchema().getColumnInfo(PromotionProgramRealm.class), (PromotionProgramRealm) obj, update, cache, flags));
        } else if (clazz.equals(BaseContentRealm.class)) {
            return (E) clazz.cast(BaseContentRealmRealmProxy.copyOrUpdate(realm, (BaseContentRealmRealmProxy.BaseContentRealmColumnInfo) realm.getSchema().getColumnInfo(BaseContentRealm.class), (BaseContentRealm) obj, update, cache, flags));
        } else if (clazz.equals(GenreDescriptionRealm.class)) {
            return (E) clazz.cast(GenreDescriptionRealmRealmProxy.copyOrUpdate(realm, (GenreDescriptionRealmRealmProxy.GenreDescriptionRealmColumnInfo) realm.getSchema().getColumnInfo(GenreDescriptionRealm.class), (GenreDescriptionRealm) obj, update, cache, flags));
        } else if (clazz.equals(SubscriptionsRealm.class)) {
            return (E) clazz.cast(SubscriptionsRealmRealmProxy.copyOrUpdate(realm, (SubscriptionsRealmRealmProxy.SubscriptionsRealmColumnInfo) realm.getSchema().getColumnInfo(SubscriptionsRealm.class), (SubscriptionsRealm) obj, update, cache, flags));
        } else if (clazz.equals(BundleRealm.class)) {
            return (E) clazz.cast(BundleRealmRealmProxy.copyOrUpdate(realm, (BundleRealmRealmProxy.BundleRealmColumnInfo) realm.getSchema().getColumnInfo(BundleRealm.class), (BundleRealm) obj, update, cache, flags));
        } else if (clazz.equals(WishListRealm.class)) {
            return (E) clazz.cast(WishListRealmRealmProxy.copyOrUpdate(realm, (WishListRealmRealmProxy.WishListRealmColumnInfo) realm.getSchema().getColumnInfo(WishListRealm.class), (WishListRealm) obj, update, cache, flags));
        } else if (clazz.equals(ThirdPartyAppRealm.class)) {
            return (E) clazz.cast(ThirdPartyAppRealmRealmProxy.copyOrUpdate(realm, (ThirdPartyAppRealmRealmProxy.ThirdPartyAppRealmColumnInfo) realm.getSchema().getColumnInfo(ThirdPartyAppRealm.class), (ThirdPartyAppRealm) obj, update, cache, flags));
        } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
            return (E) clazz.cast(ChannelProfileInfoRealmRealmProxy.copyOrUpdate(realm, (ChannelProfileInfoRealmRealmProxy.ChannelProfileInfoRealmColumnInfo) realm.getSchema().getColumnInfo(ChannelProfileInfoRealm.class), (ChannelProfileInfoRealm) obj, update, cache, flags));
        } else if (clazz.equals(ProfileRealm.class)) {
            return (E) clazz.cast(ProfileRealmRealmProxy.copyOrUpdate(realm, (ProfileRealmRealmProxy.ProfileRealmColumnInfo) realm.getSchema().getColumnInfo(ProfileRealm.class), (ProfileRealm) obj, update, cache, flags));
        } else if (clazz.equals(ImageFailedRealm.class)) {
            return (E) clazz.cast(ImageFailedRealmRealmProxy.copyOrUpdate(realm, (ImageFailedRealmRealmProxy.ImageFailedRealmColumnInfo) realm.getSchema().getColumnInfo(ImageFailedRealm.class), (ImageFailedRealm) obj, update, cache, flags));
        } else if (clazz.equals(NotificationRealm.class)) {
            return (E) clazz.cast(NotificationRealmRealmProxy.copyOrUpdate(realm, (NotificationRealmRealmProxy.NotificationRealmColumnInfo) realm.getSchema().getColumnInfo(NotificationRealm.class), (NotificationRealm) obj, update, cache, flags));
        } else if (clazz.equals(AlarmRealm.class)) {
            return (E) clazz.cast(AlarmRealmRealmProxy.copyOrUpdate(realm, (AlarmRealmRealmProxy.AlarmRealmColumnInfo) realm.getSchema().getColumnInfo(AlarmRealm.class), (AlarmRealm) obj, update, cache, flags));
        } else if (clazz.equals(GdprUserDataRealm.class)) {
            return (E) clazz.cast(GdprUserDataRealmRealmProxy.copyOrUpdate(realm, (GdprUserDataRealmRealmProxy.GdprUserDataRealmColumnInfo) realm.getSchema().getColumnInfo(GdprUserDataRealm.class), (GdprUserDataRealm) obj, update, cache, flags));
        } else {
            // Reached for any class not in the list above, including a model class whose proxy was
            // not generated into this mediator.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column info for one class from the schema. checkClass runs first, so an
     * unsupported class is rejected before any branch is tried.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(BookmarksRealm.class)) {
            return BookmarksRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SeriesRecordingRealm.class)) {
            return SeriesRecordingRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RecordingRealm.class)) {
            return RecordingRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PurchaseRealm.class)) {
            return PurchaseRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SettingsRealm.class)) {
            return SettingsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BackgroundSyncRealm.class)) {
            return BackgroundSyncRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
            return FolderBgVideoPlayedRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProgramRealm.class)) {
            return ProgramRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SyncAssetRealm.class)) {
            return SyncAssetRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
            return PurchaseAndBundleRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DownloadRealm.class)) {
            return DownloadRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProgramCacheRealm.class)) {
            return ProgramCacheRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PromotionRealm.class)) {
            return PromotionRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TopChannelRealm.class)) {
            return TopChannelRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SyncChannelRealm.class)) {
            return SyncChannelRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GdprRealm.class)) {
            return GdprRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChannelRealm.class)) {
            return ChannelRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DownloadQueueRealm.class)) {
            return DownloadQueueRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PromotionProgramRealm.class)) {
            return PromotionProgramRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BaseContentRealm.class)) {
            return BaseContentRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GenreDescriptionRealm.class)) {
            return GenreDescriptionRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SubscriptionsRealm.class)) {
            return SubscriptionsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BundleRealm.class)) {
            return BundleRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WishListRealm.class)) {
            return WishListRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThirdPartyAppRealm.class)) {
            return ThirdPartyAppRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
            return ChannelProfileInfoRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProfileRealm.class)) {
            return ProfileRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ImageFailedRealm.class)) {
            return ImageFailedRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NotificationRealm.class)) {
            return NotificationRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AlarmRealm.class)) {
            return AlarmRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(GdprUserDataRealm.class)) {
            return GdprUserDataRealmRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the shared unmodifiable set, not a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Builds an unmanaged copy of a managed object. Every proxy is started at depth 0 with the
     * caller's maxDepth, and the shared cache lets an object reached twice in the graph map to a
     * single copy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(BookmarksRealm.class)) {
            return (E) clazz.cast(BookmarksRealmRealmProxy.createDetachedCopy((BookmarksRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SeriesRecordingRealm.class)) {
            return (E) clazz.cast(SeriesRecordingRealmRealmProxy.createDetachedCopy((SeriesRecordingRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RecordingRealm.class)) {
            return (E) clazz.cast(RecordingRealmRealmProxy.createDetachedCopy((RecordingRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PurchaseRealm.class)) {
            return (E) clazz.cast(PurchaseRealmRealmProxy.createDetachedCopy((PurchaseRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SettingsRealm.class)) {
            return (E) clazz.cast(SettingsRealmRealmProxy.createDetachedCopy((SettingsRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BackgroundSyncRealm.class)) {
            return (E) clazz.cast(BackgroundSyncRealmRealmProxy.createDetachedCopy((BackgroundSyncRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
            return (E) clazz.cast(FolderBgVideoPlayedRealmRealmProxy.createDetachedCopy((FolderBgVideoPlayedRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProgramRealm.class)) {
            return (E) clazz.cast(ProgramRealmRealmProxy.createDetachedCopy((ProgramRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SyncAssetRealm.class)) {
            return (E) clazz.cast(SyncAssetRealmRealmProxy.createDetachedCopy((SyncAssetRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
            return (E) clazz.cast(PurchaseAndBundleRealmRealmProxy.createDetachedCopy((PurchaseAndBundleRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DownloadRealm.class)) {
            return (E) clazz.cast(DownloadRealmRealmProxy.createDetachedCopy((DownloadRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProgramCacheRealm.class)) {
            return (E) clazz.cast(ProgramCacheRealmRealmProxy.createDetachedCopy((ProgramCacheRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PromotionRealm.class)) {
            return (E) clazz.cast(PromotionRealmRealmProxy.createDetachedCopy((PromotionRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TopChannelRealm.class)) {
            return (E) clazz.cast(TopChannelRealmRealmProxy.createDetachedCopy((TopChannelRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SyncChannelRealm.class)) {
            return (E) clazz.cast(SyncChannelRealmRealmProxy.createDetachedCopy((SyncChannelRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GdprRealm.class)) {
            return (E) clazz.cast(GdprRealmRealmProxy.createDetachedCopy((GdprRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChannelRealm.class)) {
            return (E) clazz.cast(ChannelRealmRealmProxy.createDetachedCopy((ChannelRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DownloadQueueRealm.class)) {
            return (E) clazz.cast(DownloadQueueRealmRealmProxy.createDetachedCopy((DownloadQueueRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PromotionProgramRealm.class)) {
            return (E) clazz.cast(PromotionProgramRealmRealmProxy.createDetachedCopy((PromotionProgramRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BaseContentRealm.class)) {
            return (E) clazz.cast(BaseContentRealmRealmProxy.createDetachedCopy((BaseContentRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GenreDescriptionRealm.class)) {
            return (E) clazz.cast(GenreDescriptionRealmRealmProxy.createDetachedCopy((GenreDescriptionRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubscriptionsRealm.class)) {
            return (E) clazz.cast(SubscriptionsRealmRealmProxy.createDetachedCopy((SubscriptionsRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BundleRealm.class)) {
            return (E) clazz.cast(BundleRealmRealmProxy.createDetachedCopy((BundleRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(WishListRealm.class)) {
            return (E) clazz.cast(WishListRealmRealmProxy.createDetachedCopy((WishListRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThirdPartyAppRealm.class)) {
            return (E) clazz.cast(ThirdPartyAppRealmRealmProxy.createDetachedCopy((ThirdPartyAppRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
            return (E) clazz.cast(ChannelProfileInfoRealmRealmProxy.createDetachedCopy((ChannelProfileInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProfileRealm.class)) {
            return (E) clazz.cast(ProfileRealmRealmProxy.createDetachedCopy((ProfileRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ImageFailedRealm.class)) {
            return (E) clazz.cast(ImageFailedRealmRealmProxy.createDetachedCopy((ImageFailedRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NotificationRealm.class)) {
            return (E) clazz.cast(NotificationRealmRealmProxy.createDetachedCopy((NotificationRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AlarmRealm.class)) {
            return (E) clazz.cast(AlarmRealmRealmProxy.createDetachedCopy((AlarmRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GdprUserDataRealm.class)) {
            return (E) clazz.cast(GdprUserDataRealmRealmProxy.createDetachedCopy((GdprUserDataRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new map on each call, with one expected schema entry per model class. The keys must
     * stay in line with MODEL_CLASSES, and 31 is again the class count.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(31);
        infoMap.put(BookmarksRealm.class, BookmarksRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SeriesRecordingRealm.class, SeriesRecordingRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RecordingRealm.class, RecordingRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PurchaseRealm.class, PurchaseRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SettingsRealm.class, SettingsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BackgroundSyncRealm.class, BackgroundSyncRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FolderBgVideoPlayedRealm.class, FolderBgVideoPlayedRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProgramRealm.class, ProgramRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SyncAssetRealm.class, SyncAssetRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PurchaseAndBundleRealm.class, PurchaseAndBundleRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownloadRealm.class, DownloadRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProgramCacheRealm.class, ProgramCacheRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PromotionRealm.class, PromotionRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TopChannelRealm.class, TopChannelRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SyncChannelRealm.class, SyncChannelRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GdprRealm.class, GdprRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChannelRealm.class, ChannelRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownloadQueueRealm.class, DownloadQueueRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PromotionProgramRealm.class, PromotionProgramRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BaseContentRealm.class, BaseContentRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GenreDescriptionRealm.class, GenreDescriptionRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SubscriptionsRealm.class, SubscriptionsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BundleRealm.class, BundleRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(WishListRealm.class, WishListRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ThirdPartyAppRealm.class, ThirdPartyAppRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChannelProfileInfoRealm.class, ChannelProfileInfoRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProfileRealm.class, ProfileRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ImageFailedRealm.class, ImageFailedRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NotificationRealm.class, NotificationRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlarmRealm.class, AlarmRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GdprUserDataRealm.class, GdprUserDataRealmRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Always true for this mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Maps each class to its simple name as a literal string. checkClass runs first, so an
     * unsupported class is rejected there before the literal lookup.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> aClass) {
        checkClass(aClass);

        if (aClass.equals(BookmarksRealm.class)) {
            return "BookmarksRealm";
        }
        if (aClass.equals(SeriesRecordingRealm.class)) {
            return "SeriesRecordingRealm";
        }
        if (aClass.equals(RecordingRealm.class)) {
            return "RecordingRealm";
        }
        if (aClass.equals(PurchaseRealm.class)) {
            return "PurchaseRealm";
        }
        if (aClass.equals(SettingsRealm.class)) {
            return "SettingsRealm";
        }
        if (aClass.equals(BackgroundSyncRealm.class)) {
            return "BackgroundSyncRealm";
        }
        if (aClass.equals(FolderBgVideoPlayedRealm.class)) {
            return "FolderBgVideoPlayedRealm";
        }
        if (aClass.equals(ProgramRealm.class)) {
            return "ProgramRealm";
        }
        if (aClass.equals(SyncAssetRealm.class)) {
            return "SyncAssetRealm";
        }
        if (aClass.equals(PurchaseAndBundleRealm.class)) {
            return "PurchaseAndBundleRealm";
        }
        if (aClass.equals(DownloadRealm.class)) {
            return "DownloadRealm";
        }
        if (aClass.equals(ProgramCacheRealm.class)) {
            return "ProgramCacheRealm";
        }
        if (aClass.equals(PromotionRealm.class)) {
            return "PromotionRealm";
        }
        if (aClass.equals(TopChannelRealm.class)) {
            return "TopChannelRealm";
        }
        if (aClass.equals(SyncChannelRealm.class)) {
            return "SyncChannelRealm";
        }
        if (aClass.equals(GdprRealm.class)) {
            return "GdprRealm";
        }
        if (aClass.equals(ChannelRealm.class)) {
            return "ChannelRealm";
        }
        if (aClass.equals(DownloadQueueRealm.class)) {
            return "DownloadQueueRealm";
        }
        if (aClass.equals(PromotionProgramRealm.class)) {
            return "PromotionProgramRealm";
        }
        if (aClass.equals(BaseContentRealm.class)) {
            return "BaseContentRealm";
        }
        if (aClass.equals(GenreDescriptionRealm.class)) {
            return "GenreDescriptionRealm";
        }
        if (aClass.equals(SubscriptionsRealm.class)) {
            return "SubscriptionsRealm";
        }
        if (aClass.equals(BundleRealm.class)) {
            return "BundleRealm";
        }
        if (aClass.equals(WishListRealm.class)) {
            return "WishListRealm";
        }
        if (aClass.equals(ThirdPartyAppRealm.class)) {
            return "ThirdPartyAppRealm";
        }
        if (aClass.equals(ChannelProfileInfoRealm.class)) {
            return "ChannelProfileInfoRealm";
        }
        if (aClass.equals(ProfileRealm.class)) {
            return "ProfileRealm";
        }
        if (aClass.equals(ImageFailedRealm.class)) {
            return "ImageFailedRealm";
        }
        if (aClass.equals(NotificationRealm.class)) {
            return "NotificationRealm";
        }
        if (aClass.equals(AlarmRealm.class)) {
            return "AlarmRealm";
        }
        if (aClass.equals(GdprUserDataRealm.class)) {
            return "GdprUserDataRealm";
        }
        throw getMissingProxyClassException(aClass);
    }

    /**
     * Inserts one object by passing it to its class's generated proxy, together with the caller's
     * cache. An unknown class throws.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // A managed object is a generated proxy subclass, so its superclass is the model class. An
        // unmanaged object is the model class itself. Routing on the raw class of a proxy would
        // match none of the branches below.
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(BookmarksRealm.class)) {
            BookmarksRealmRealmProxy.insert(realm, (BookmarksRealm) object, cache);
        } else if (clazz.equals(SeriesRecordingRealm.class)) {
            SeriesRecordingRealmRealmProxy.insert(realm, (SeriesRecordingRealm) object, cache);
        } else if (clazz.equals(RecordingRealm.class)) {
            RecordingRealmRealmProxy.insert(realm, (RecordingRealm) object, cache);
        } else if (clazz.equals(PurchaseRealm.class)) {
            PurchaseRealmRealmProxy.insert(realm, (PurchaseRealm) object, cache);
        } else if (clazz.equals(SettingsRealm.class)) {
            SettingsRealmRealmProxy.insert(realm, (SettingsRealm) object, cache);
        } else if (clazz.equals(BackgroundSyncRealm.class)) {
            BackgroundSyncRealmRealmProxy.insert(realm, (BackgroundSyncRealm) object, cache);
        } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
            FolderBgVideoPlayedRealmRealmProxy.insert(realm, (FolderBgVideoPlayedRealm) object, cache);
        } else if (clazz.equals(ProgramRealm.class)) {
            ProgramRealmRealmProxy.insert(realm, (ProgramRealm) object, cache);
        } else if (clazz.equals(SyncAssetRealm.class)) {
            SyncAssetRealmRealmProxy.insert(realm, (SyncAssetRealm) object, cache);
        } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
            PurchaseAndBundleRealmRealmProxy.insert(realm, (PurchaseAndBundleRealm) object, cache);
        } else if (clazz.equals(DownloadRealm.class)) {
            DownloadRealmRealmProxy.insert(realm, (DownloadRealm) object, cache);
        } else if (clazz.equals(ProgramCacheRealm.class)) {
            ProgramCacheRealmRealmProxy.insert(realm, (ProgramCacheRealm) object, cache);
        } else if (clazz.equals(PromotionRealm.class)) {
            PromotionRealmRealmProxy.insert(realm, (PromotionRealm) object, cache);
        } else if (clazz.equals(TopChannelRealm.class)) {
            TopChannelRealmRealmProxy.insert(realm, (TopChannelRealm) object, cache);
        } else if (clazz.equals(SyncChannelRealm.class)) {
            SyncChannelRealmRealmProxy.insert(realm, (SyncChannelRealm) object, cache);
        } else if (clazz.equals(GdprRealm.class)) {
            GdprRealmRealmProxy.insert(realm, (GdprRealm) object, cache);
        } else if (clazz.equals(ChannelRealm.class)) {
            ChannelRealmRealmProxy.insert(realm, (ChannelRealm) object, cache);
        } else if (clazz.equals(DownloadQueueRealm.class)) {
            DownloadQueueRealmRealmProxy.insert(realm, (DownloadQueueRealm) object, cache);
        } else if (clazz.equals(PromotionProgramRealm.class)) {
            PromotionProgramRealmRealmProxy.insert(realm, (PromotionProgramRealm) object, cache);
        } else if (clazz.equals(BaseContentRealm.class)) {
            BaseContentRealmRealmProxy.insert(realm, (BaseContentRealm) object, cache);
        } else if (clazz.equals(GenreDescriptionRealm.class)) {
            GenreDescriptionRealmRealmProxy.insert(realm, (GenreDescriptionRealm) object, cache);
        } else if (clazz.equals(SubscriptionsRealm.class)) {
            SubscriptionsRealmRealmProxy.insert(realm, (SubscriptionsRealm) object, cache);
        } else if (clazz.equals(BundleRealm.class)) {
            BundleRealmRealmProxy.insert(realm, (BundleRealm) object, cache);
        } else if (clazz.equals(WishListRealm.class)) {
            WishListRealmRealmProxy.insert(realm, (WishListRealm) object, cache);
        } else if (clazz.equals(ThirdPartyAppRealm.class)) {
            ThirdPartyAppRealmRealmProxy.insert(realm, (ThirdPartyAppRealm) object, cache);
        } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
            ChannelProfileInfoRealmRealmProxy.insert(realm, (ChannelProfileInfoRealm) object, cache);
        } else if (clazz.equals(ProfileRealm.class)) {
            ProfileRealmRealmProxy.insert(realm, (ProfileRealm) object, cache);
        } else if (clazz.equals(ImageFailedRealm.class)) {
            ImageFailedRealmRealmProxy.insert(realm, (ImageFailedRealm) object, cache);
        } else if (clazz.equals(NotificationRealm.class)) {
            NotificationRealmRealmProxy.insert(realm, (NotificationRealm) object, cache);
        } else if (clazz.equals(AlarmRealm.class)) {
            AlarmRealmRealmProxy.insert(realm, (AlarmRealm) object, cache);
        } else if (clazz.equals(GdprUserDataRealm.class)) {
            GdprUserDataRealmRealmProxy.insert(realm, (GdprUserDataRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert. The first element is inserted on its own to learn its model class, then any
     * remaining elements go to that class's iterator-based insert.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the whole collection and shared by every insert call below, so an
        // object reached more than once in this call is looked up in it rather than handled again.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: nothing is inserted and no exception is raised,
        // even though no class could be determined.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(BookmarksRealm.class)) {
                BookmarksRealmRealmProxy.insert(realm, (BookmarksRealm) object, cache);
            } else if (clazz.equals(SeriesRecordingRealm.class)) {
                SeriesRecordingRealmRealmProxy.insert(realm, (SeriesRecordingRealm) object, cache);
            } else if (clazz.equals(RecordingRealm.class)) {
                RecordingRealmRealmProxy.insert(realm, (RecordingRealm) object, cache);
            } else if (clazz.equals(PurchaseRealm.class)) {
                PurchaseRealmRealmProxy.insert(realm, (PurchaseRealm) object, cache);
            } else if (clazz.equals(SettingsRealm.class)) {
                SettingsRealmRealmProxy.insert(realm, (SettingsRealm) object, cache);
            } else if (clazz.equals(BackgroundSyncRealm.class)) {
                BackgroundSyncRealmRealmProxy.insert(realm, (BackgroundSyncRealm) object, cache);
            } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
                FolderBgVideoPlayedRealmRealmProxy.insert(realm, (FolderBgVideoPlayedRealm) object, cache);
            } else if (clazz.equals(ProgramRealm.class)) {
                ProgramRealmRealmProxy.insert(realm, (ProgramRealm) object, cache);
            } else if (clazz.equals(SyncAssetRealm.class)) {
                SyncAssetRealmRealmProxy.insert(realm, (SyncAssetRealm) object, cache);
            } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
                PurchaseAndBundleRealmRealmProxy.insert(realm, (PurchaseAndBundleRealm) object, cache);
            } else if (clazz.equals(DownloadRealm.class)) {
                DownloadRealmRealmProxy.insert(realm, (DownloadRealm) object, cache);
            } else if (clazz.equals(ProgramCacheRealm.class)) {
                ProgramCacheRealmRealmProxy.insert(realm, (ProgramCacheRealm) object, cache);
            } else if (clazz.equals(PromotionRealm.class)) {
                PromotionRealmRealmProxy.insert(realm, (PromotionRealm) object, cache);
            } else if (clazz.equals(TopChannelRealm.class)) {
                TopChannelRealmRealmProxy.insert(realm, (TopChannelRealm) object, cache);
            } else if (clazz.equals(SyncChannelRealm.class)) {
                SyncChannelRealmRealmProxy.insert(realm, (SyncChannelRealm) object, cache);
            } else if (clazz.equals(GdprRealm.class)) {
                GdprRealmRealmProxy.insert(realm, (GdprRealm) object, cache);
            } else if (clazz.equals(ChannelRealm.class)) {
                ChannelRealmRealmProxy.insert(realm, (ChannelRealm) object, cache);
            } else if (clazz.equals(DownloadQueueRealm.class)) {
                DownloadQueueRealmRealmProxy.insert(realm, (DownloadQueueRealm) object, cache);
            } else if (clazz.equals(PromotionProgramRealm.class)) {
                PromotionProgramRealmRealmProxy.insert(realm, (PromotionProgramRealm) object, cache);
            } else if (clazz.equals(BaseContentRealm.class)) {
                BaseContentRealmRealmProxy.insert(realm, (BaseContentRealm) object, cache);
            } else if (clazz.equals(GenreDescriptionRealm.class)) {
                GenreDescriptionRealmRealmProxy.insert(realm, (GenreDescriptionRealm) object, cache);
            } else if (clazz.equals(SubscriptionsRealm.class)) {
                SubscriptionsRealmRealmProxy.insert(realm, (SubscriptionsRealm) object, cache);
            } else if (clazz.equals(BundleRealm.class)) {
                BundleRealmRealmProxy.insert(realm, (BundleRealm) object, cache);
            } else if (clazz.equals(WishListRealm.class)) {
                WishListRealmRealmProxy.insert(realm, (WishListRealm) object, cache);
            } else if (clazz.equals(ThirdPartyAppRealm.class)) {
                ThirdPartyAppRealmRealmProxy.insert(realm, (ThirdPartyAppRealm) object, cache);
            } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
                ChannelProfileInfoRealmRealmProxy.insert(realm, (ChannelProfileInfoRealm) object, cache);
            } else if (clazz.equals(ProfileRealm.class)) {
                ProfileRealmRealmProxy.insert(realm, (ProfileRealm) object, cache);
            } else if (clazz.equals(ImageFailedRealm.class)) {
                ImageFailedRealmRealmProxy.insert(realm, (ImageFailedRealm) object, cache);
            } else if (clazz.equals(NotificationRealm.class)) {
                NotificationRealmRealmProxy.insert(realm, (NotificationRealm) object, cache);
            } else if (clazz.equals(AlarmRealm.class)) {
                AlarmRealmRealmProxy.insert(realm, (AlarmRealm) object, cache);
            } else if (clazz.equals(GdprUserDataRealm.class)) {
                GdprUserDataRealmRealmProxy.insert(realm, (GdprUserDataRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The rest of the collection is handed over as the same iterator, already advanced
            // past the first element, and the same cache is shared with the single-object insert
            // above. The bulk insert routes by the first element's class only, so a collection
            // that mixes model classes is passed whole to that one class's proxy.
            if (iterator.hasNext()) {
                if (clazz.equals(BookmarksRealm.class)) {
                    BookmarksRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SeriesRecordingRealm.class)) {
                    SeriesRecordingRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RecordingRealm.class)) {
                    RecordingRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PurchaseRealm.class)) {
                    PurchaseRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SettingsRealm.class)) {
                    SettingsRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BackgroundSyncRealm.class)) {
                    BackgroundSyncRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
                    FolderBgVideoPlayedRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProgramRealm.class)) {
                    ProgramRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SyncAssetRealm.class)) {
                    SyncAssetRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
                    PurchaseAndBundleRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadRealm.class)) {
                    DownloadRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProgramCacheRealm.class)) {
                    ProgramCacheRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PromotionRealm.class)) {
                    PromotionRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TopChannelRealm.class)) {
                    TopChannelRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SyncChannelRealm.class)) {
                    SyncChannelRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GdprRealm.class)) {
                    GdprRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChannelRealm.class)) {
                    ChannelRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadQueueRealm.class)) {
                    DownloadQueueRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PromotionProgramRealm.class)) {
                    PromotionProgramRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BaseContentRealm.class)) {
                    BaseContentRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GenreDescriptionRealm.class)) {
                    GenreDescriptionRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionsRealm.class)) {
                    SubscriptionsRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BundleRealm.class)) {
                    BundleRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WishListRealm.class)) {
                    WishListRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ThirdPartyAppRealm.class)) {
                    ThirdPartyAppRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
                    ChannelProfileInfoRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProfileRealm.class)) {
                    ProfileRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImageFailedRealm.class)) {
                    ImageFailedRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NotificationRealm.class)) {
                    NotificationRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmRealm.class)) {
                    AlarmRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GdprUserDataRealm.class)) {
                    GdprUserDataRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Every known class answers false, so no model here is embedded; an unknown class still throws
     * rather than answering false.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(BookmarksRealm.class)) {
            return false;
        } else if (clazz.equals(SeriesRecordingRealm.class)) {
            return false;
        } else if (clazz.equals(RecordingRealm.class)) {
            return false;
        } else if (clazz.equals(PurchaseRealm.class)) {
            return false;
        } else if (clazz.equals(SettingsRealm.class)) {
            return false;
        } else if (clazz.equals(BackgroundSyncRealm.class)) {
            return false;
        } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
            return false;
        } else if (clazz.equals(ProgramRealm.class)) {
            return false;
        } else if (clazz.equals(SyncAssetRealm.class)) {
            return false;
        } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
            return false;
        } else if (clazz.equals(DownloadRealm.class)) {
            return false;
        } else if (clazz.equals(ProgramCacheRealm.class)) {
            return false;
        } else if (clazz.equals(PromotionRealm.class)) {
            return false;
        } else if (clazz.equals(TopChannelRealm.class)) {
            return false;
        } else if (clazz.equals(SyncChannelRealm.class)) {
            return false;
        } else if (clazz.equals(GdprRealm.class)) {
            return false;
        } else if (clazz.equals(ChannelRealm.class)) {
            return false;
        } else if (clazz.equals(DownloadQueueRealm.class)) {
            return false;
        } else if (clazz.equals(PromotionProgramRealm.class)) {
            return false;
        } else if (clazz.equals(BaseContentRealm.class)) {
            return false;
        } else if (clazz.equals(GenreDescriptionRealm.class)) {
            return false;
        } else if (clazz.equals(SubscriptionsRealm.class)) {
            return false;
        } else if (clazz.equals(BundleRealm.class)) {
            return false;
        } else if (clazz.equals(WishListRealm.class)) {
            return false;
        } else if (clazz.equals(ThirdPartyAppRealm.class)) {
            return false;
        } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
            return false;
        } else if (clazz.equals(ProfileRealm.class)) {
            return false;
        } else if (clazz.equals(ImageFailedRealm.class)) {
            return false;
        } else if (clazz.equals(NotificationRealm.class)) {
            return false;
        } else if (clazz.equals(AlarmRealm.class)) {
            return false;
        } else if (clazz.equals(GdprUserDataRealm.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy bound to an existing row. The proxy gets its state from the thread-local
     * context set just below, not from constructor arguments.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context comes from BaseRealm.objectContext, which is held per thread. Building
        // proxies on one thread therefore does not disturb proxies being built on another.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The proxy constructors below take no arguments, so the realm, row, column info,
            // default-value flag and excluded fields reach them only through this thread-local
            // context. It must be set before any constructor runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(BookmarksRealm.class)) {
                return clazz.cast(new BookmarksRealmRealmProxy());
            } else if (clazz.equals(SeriesRecordingRealm.class)) {
                return clazz.cast(new SeriesRecordingRealmRealmProxy());
            } else if (clazz.equals(RecordingRealm.class)) {
                return clazz.cast(new RecordingRealmRealmProxy());
            } else if (clazz.equals(PurchaseRealm.class)) {
                return clazz.cast(new PurchaseRealmRealmProxy());
            } else if (clazz.equals(SettingsRealm.class)) {
                return clazz.cast(new SettingsRealmRealmProxy());
            } else if (clazz.equals(BackgroundSyncRealm.class)) {
                return clazz.cast(new BackgroundSyncRealmRealmProxy());
            } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
                return clazz.cast(new FolderBgVideoPlayedRealmRealmProxy());
            } else if (clazz.equals(ProgramRealm.class)) {
                return clazz.cast(new ProgramRealmRealmProxy());
            } else if (clazz.equals(SyncAssetRealm.class)) {
                return clazz.cast(new SyncAssetRealmRealmProxy());
            } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
                return clazz.cast(new PurchaseAndBundleRealmRealmProxy());
            } else if (clazz.equals(DownloadRealm.class)) {
                return clazz.cast(new DownloadRealmRealmProxy());
            } else if (clazz.equals(ProgramCacheRealm.class)) {
                return clazz.cast(new ProgramCacheRealmRealmProxy());
            } else if (clazz.equals(PromotionRealm.class)) {
                return clazz.cast(new PromotionRealmRealmProxy());
            } else if (clazz.equals(TopChannelRealm.class)) {
                return clazz.cast(new TopChannelRealmRealmProxy());
            } else if (clazz.equals(SyncChannelRealm.class)) {
                return clazz.cast(new SyncChannelRealmRealmProxy());
            } else if (clazz.equals(GdprRealm.class)) {
                return clazz.cast(new GdprRealmRealmProxy());
            } else if (clazz.equals(ChannelRealm.class)) {
                return clazz.cast(new ChannelRealmRealmProxy());
            } else if (clazz.equals(DownloadQueueRealm.class)) {
                return clazz.cast(new DownloadQueueRealmRealmProxy());
            } else if (clazz.equals(PromotionProgramRealm.class)) {
                return clazz.cast(new PromotionProgramRealmRealmProxy());
            } else if (clazz.equals(BaseContentRealm.class)) {
                return clazz.cast(new BaseContentRealmRealmProxy());
            } else if (clazz.equals(GenreDescriptionRealm.class)) {
                return clazz.cast(new GenreDescriptionRealmRealmProxy());
            } else if (clazz.equals(SubscriptionsRealm.class)) {
                return clazz.cast(new SubscriptionsRealmRealmProxy());
            } else if (clazz.equals(BundleRealm.class)) {
                return clazz.cast(new BundleRealmRealmProxy());
            } else if (clazz.equals(WishListRealm.class)) {
                return clazz.cast(new WishListRealmRealmProxy());
            } else if (clazz.equals(ThirdPartyAppRealm.class)) {
                return clazz.cast(new ThirdPartyAppRealmRealmProxy());
            } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
                return clazz.cast(new ChannelProfileInfoRealmRealmProxy());
            } else if (clazz.equals(ProfileRealm.class)) {
                return clazz.cast(new ProfileRealmRealmProxy());
            } else if (clazz.equals(ImageFailedRealm.class)) {
                return clazz.cast(new ImageFailedRealmRealmProxy());
            } else if (clazz.equals(NotificationRealm.class)) {
                return clazz.cast(new NotificationRealmRealmProxy());
            } else if (clazz.equals(AlarmRealm.class)) {
                return clazz.cast(new AlarmRealmRealmProxy());
            } else if (clazz.equals(GdprUserDataRealm.class)) {
                return clazz.cast(new GdprUserDataRealmRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally matters because the context is thread-local. Without it, a
            // failed construction, or a class rejected by checkClass, would leave the realm, row
            // and column info attached to this thread, and the next proxy built here would pick
            // them up.
            objectContext.clear();
        }
    }

    /**
     * Always throws. Known classes get the not-embedded exception and unknown ones the
     * missing-proxy exception, so this method never updates anything.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // None of the model classes is embedded, so every known class is rejected
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        if (clazz.equals(BookmarksRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BookmarksRealm");
        } else if (clazz.equals(SeriesRecordingRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SeriesRecordingRealm");
        } else if (clazz.equals(RecordingRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.RecordingRealm");
        } else if (clazz.equals(PurchaseRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PurchaseRealm");
        } else if (clazz.equals(SettingsRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SettingsRealm");
        } else if (clazz.equals(BackgroundSyncRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BackgroundSyncRealm");
        } else if (clazz.equals(FolderBgVideoPlayedRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.FolderBgVideoPlayedRealm");
        } else if (clazz.equals(ProgramRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ProgramRealm");
        } else if (clazz.equals(SyncAssetRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SyncAssetRealm");
        } else if (clazz.equals(PurchaseAndBundleRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PurchaseAndBundleRealm");
        } else if (clazz.equals(DownloadRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.DownloadRealm");
        } else if (clazz.equals(ProgramCacheRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ProgramCacheRealm");
        } else if (clazz.equals(PromotionRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PromotionRealm");
        } else if (clazz.equals(TopChannelRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.TopChannelRealm");
        } else if (clazz.equals(SyncChannelRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SyncChannelRealm");
        } else if (clazz.equals(GdprRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.GdprRealm");
        } else if (clazz.equals(ChannelRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ChannelRealm");
        } else if (clazz.equals(DownloadQueueRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.DownloadQueueRealm");
        } else if (clazz.equals(PromotionProgramRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.PromotionProgramRealm");
        } else if (clazz.equals(BaseContentRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BaseContentRealm");
        } else if (clazz.equals(GenreDescriptionRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.GenreDescriptionRealm");
        } else if (clazz.equals(SubscriptionsRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.SubscriptionsRealm");
        } else if (clazz.equals(BundleRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.BundleRealm");
        } else if (clazz.equals(WishListRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.WishListRealm");
        } else if (clazz.equals(ThirdPartyAppRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ThirdPartyAppRealm");
        } else if (clazz.equals(ChannelProfileInfoRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ChannelProfileInfoRealm");
        } else if (clazz.equals(ProfileRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ProfileRealm");
        } else if (clazz.equals(ImageFailedRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.ImageFailedRealm");
        } else if (clazz.equals(NotificationRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.NotificationRealm");
        } else if (clazz.equals(AlarmRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.AlarmRealm");
        } else if (clazz.equals(GdprUserDataRealm.class)) {
            throw getNotEmbeddedClassException("com.example.tvapp.lib.realm.model.GdprUserDataRealm");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
}
