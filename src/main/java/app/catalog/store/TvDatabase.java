package app.catalog.store;

import app.access.TimeSync;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.PurchasedBundle;
import app.model2.PurchaseSortOrder;
import android.util.Pair;
import app.model3.AssetRecord;
import app.model3.IntegerRealm;
import app.model3.MenuSection;
import app.model3.DownloadAssetRealm;
import io.realm.RealmList;
import io.realm.RealmObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.NotificationObject;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.lib.model.Subscription;

import f.l.e.drm.download.DownloadState2;
import app.model2.ContentRef;
import app.model2.DownloadSortOrder;
import app.model2.FavoriteSortOrder;
import app.model2.MetadataFilterKey;
import app.model2.ProgramCache;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.PurchaseDateSortOrder;
import app.model2.PurchaseType2;
import app.model2.RecordingStatus;
import app.model2.SubscriptionSortOrder;
import app.model2.ContentEntry;
import app.model3.AssetEntity;
import app.model3.NotificationAlarmEntity;
import app.model3.BookmarkRecord;
import app.model3.ListEntry;
import app.model3.NotificationEntity;
import app.model3.ProgramEntity;
import app.model3.PurchaseDetail;
import app.model3.PurchaseRecord;
import app.model3.RecordingEntity;
import app.realm.query.TransactionCallbacks;
import io.realm.Case;
import java.util.Collections;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.Promotion;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.catalog.store.sync.CopyPairTask;
import app.catalog.store.sync.RealmHelper;
import app.model3.ChannelEntity;
import app.model3.ChannelRecord;
import app.model3.CompositeKey;
import app.model3.GdprRealm;
import app.model3.KeyValueEntity;
import app.model3.MenuItemLite;
import app.model3.ProfileEntity;
import app.model3.PromotionInfo;
import app.model3.PurchasedBundleEntity;
import app.model3.ScheduledItem;
import app.model3.SeriesRecordingEntity;
import app.model3.SubscriptionEntity;
import app.model3.ThirdPartyAppData;
import app.realm.query.RealmQueries;
import app.realm.query.RealmRecordHelper;
import app.sync.convert.AssetMapper;
import app.analytics.tracking.DorsafenUtils;
import app.channels.ContinueWatchingLoader;
import android.util.SparseArray;
import f.l.e.drm.model.DownloadItem;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The app's storage facade over Realm: the key-value settings (SettingsRealm), the settings scoped
 * by site or app id (GdprUserDataRealm), GDPR documents and the cached catalogue tables.
 */
public class TvDatabase extends CacheDatabase
{
    /** Time of the last channel list write, formatted for analytics (ChannelOrderKt). */
    public static String lastChannelListTime;

    /**
     * Runs the work inside one write transaction; failures are swallowed like the other store
     * helpers do.
     */
    public final void write(Realm.Transaction transaction)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            realm.executeTransaction(transaction);
        }
        catch (Exception ignored)
        {
        }
    }

    /** Deletes every row of the given model in one transaction. */
    public final void deleteAll(Class<? extends RealmModel> model)
    {
        write(realm -> realm.where(model).findAll().deleteAllFromRealm());
    }

    // ---- key-value settings -------------------------------------------------------------

    /**
     * Values of the given keys, keyed by key; keys without a stored value are absent from the
     * map. The settings cache answers first, the stored settings fill in the rest.
     */
    public HashMap<String, String> getConsentsByKey(String... keys)
    {
        HashMap<String, String> values = new HashMap<>();
        List<String> missing = new ArrayList<>();
        for (String key : keys)
        {
            String cached = settingsCache.get(key);
            if (cached != null)
                values.put(key, cached);
            else
                missing.add(key);
        }
        if (missing.isEmpty())
            return values;
        List<KeyValueEntity> entries = RealmRecordHelper.getKeyValueRecords(missing.toArray(new String[0]));
        if (entries != null)
        {
            for (KeyValueEntity entry : entries)
            {
                values.put(entry.realmGet$key(), entry.realmGet$value());
                if (entry.realmGet$value() != null)
                    settingsCache.put(entry.realmGet$key(), entry.realmGet$value());
            }
        }
        return values;
    }

    /** Stores every entry of the map as a key-value setting. */
    public void saveConsents(Map<String, String> values)
    {
        List<KeyValueEntity> entries = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            entries.add(new KeyValueEntity(entry.getKey(), entry.getValue()));
            if (entry.getValue() != null)
                settingsCache.put(entry.getKey(), entry.getValue());
            else
                settingsCache.remove(entry.getKey());
        }
        RealmRecordHelper.saveKeyValueRecords(entries);
    }

    /** Stores the non-empty values, in the settings cache and in the stored settings. */
    @Override
    public void addValues(Map<String, String> values)
    {
        super.addValues(values);
        Map<String, String> stored = new HashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet())
        {
            if (!TextUtils.isEmpty(entry.getValue()))
                stored.put(entry.getKey(), entry.getValue());
        }
        if (!stored.isEmpty())
            saveConsents(stored);
    }

    public void putAll(Map<String, String> values) { saveConsents(values); }

    /** Stores the value's text under the key, replacing an earlier value. */
    public void saveSettingObject(String key, Object value)
    {
        Map<String, String> entry = new HashMap<>();
        entry.put(key, value != null ? String.valueOf(value) : null);
        saveConsents(entry);
    }

    public void removeSettings(String... keys)
    {
        for (String key : keys)
            settingsCache.remove(key);
        RealmRecordHelper.deleteByKeys(keys);
    }

    // ---- settings scoped by site guid or app id ----------------------------------------

    /**
     * Scoped settings are stored the way GdprMigration moves them: app id "", partition
     * scope + "_" and the key as item, so "_GDPR_Consent_Version" of site "abc" stays readable
     * after migration. The in-memory keyValues map answers first.
     */
    public String getSetting(String scope, String key)
    {
        String id = CompositeKey.joinKey("", scope + "_", key);
        String value = keyValues.get(id);
        if (value == null)
        {
            value = RealmHelper.queryRecordId(scope + "_", "", key);
            if (value != null)
                keyValues.put(id, value);
        }
        return value;
    }

    /** Keeps the value in memory and stores it (GdprUserDataRealm) under the same composite key. */
    @Override
    public void saveValue(String appId, String partitionKey, String key, String value)
    {
        super.saveValue(appId, partitionKey, key, value);
        RealmHelper.saveRecord(partitionKey, appId, key, value);
    }

    public void saveSettingValue(String scope, String key, String value)
    {
        saveValue("", scope + "_", key, value);
    }

    public boolean getBooleanSetting(String scope, String key, boolean defaultValue)
    {
        String value = getSetting(scope, key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void saveBooleanSetting(String scope, String key, boolean value)
    {
        saveSettingValue(scope, key, Boolean.toString(value));
    }

    public void deleteSetting(String scope, String key)
    {
        String id = CompositeKey.joinKey("", scope + "_", key);
        keyValues.remove(id);
        write(realm -> realm.where(CompositeKey.class).equalTo("key", id).findAll().deleteAllFromRealm());
    }

    // ---- GDPR documents -----------------------------------------------------------------

    /** Stores the document (one row per app id, type and version) and caches it. */
    public void saveConsent(GDPR gdpr)
    {
        GdprRealm row = new GdprRealm();
        row.copyFromGdpr(gdpr);
        write(realm -> realm.copyToRealmOrUpdate(row));
        gdprByKey.put(buildKey(gdpr.getAppId(), gdpr.getType()), gdpr);
    }

    /** The newest stored version of the app's document of the given type, or null. */
    public GDPR getConsent(String appId, GDPR.GdprType type)
    {
        GDPR cached = gdprByKey.get(buildKey(appId, type));
        if (cached != null)
            return cached;
        GDPR gdpr = null;
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            GdprRealm row = realm.where(GdprRealm.class)
                    .equalTo("appId", appId)
                    .equalTo("type", type.getId())
                    .sort("version", Sort.DESCENDING)
                    .findFirst();
            if (row != null)
                gdpr = row.toGdpr();
        }
        catch (Exception ignored)
        {
        }
        if (gdpr != null)
            gdprByKey.put(buildKey(appId, type), gdpr);
        return gdpr;
    }

    /** Deletes the documents of the given type whose app id is not among the given (still configured) ones. */
    public void removeConsents(List<String> appIds, GDPR.GdprType type)
    {
        gdprByKey.values().removeIf(gdpr -> gdpr.getType() == type && !appIds.contains(gdpr.getAppId()));
        write(realm -> realm.where(GdprRealm.class)
                .equalTo("type", type.getId())
                .not().in("appId", appIds.toArray(new String[0]))
                .findAll().deleteAllFromRealm());
    }

    /** Drops the in-memory copies of the GDPR documents; the stored ones stay. */
    public void clearConsentCache()
    {
        gdprByKey.clear();
    }

    /**
     * Resets the app id's documents of the type, before a newer one is saved (GdprHelper.saveGdpr)
     * or when the server has none for it (GdprHelper.syncConsent).
     */
    public void setConsentType(String appId, GDPR.GdprType type)
    {
        gdprByKey.remove(buildKey(appId, type));
        write(realm -> realm.where(GdprRealm.class).equalTo("type", type.getId()).equalTo("appId", appId)
                .findAll().deleteAllFromRealm());
    }

    // ---- profiles -------------------------------------------------------------------------

    public List<Profile> getProfiles(int householdId)
    {
        return RealmRecordHelper.getProfiles(null, householdId);
    }

    public Profile getProfile(String profileId, int householdId)
    {
        List<Profile> profiles = RealmRecordHelper.getProfiles(profileId, householdId);
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    public void saveProfiles(List<Profile> profiles)
    {
        List<ProfileEntity> rows = new ArrayList<>();
        for (Profile profile : profiles)
        {
            ProfileEntity row = new ProfileEntity();
            row.copyFrom(profile);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    // ---- third-party apps -------------------------------------------------------------------

    public List<ThirdPartyApp> getThirdPartyApps(List<String> appIds)
    {
        List<ThirdPartyApp> apps = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<ThirdPartyAppData> query = realm.where(ThirdPartyAppData.class);
            if (appIds != null && !appIds.isEmpty())
                query.in("id", appIds.toArray(new String[0]));
            apps = AssetMapper.toThirdPartyApps(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return apps;
    }

    public List<ThirdPartyApp> getAllThirdPartyApps() { return getThirdPartyApps(null); }

    public List<ThirdPartyApp> getThirdPartyApps() { return getThirdPartyApps(null); }

    public void saveThirdPartyApps(List<ThirdPartyApp> apps)
    {
        List<ThirdPartyAppData> rows = new ArrayList<>();
        for (ThirdPartyApp app : apps)
        {
            ThirdPartyAppData row = new ThirdPartyAppData();
            row.fillFrom(app);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    public void clearThirdPartyApps() { deleteAll(ThirdPartyAppData.class); }

    /**
     * How many third-party apps are stored: with any, search also admits items that open in an
     * Android app (SearchParams.deepLinkAndroid).
     */
    public int getStorageCount()
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            return (int) realm.where(ThirdPartyAppData.class).count();
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }

    // ---- promotions ---------------------------------------------------------------------------

    /** Stores the promotions among the given assets in place of those stored. */
    public void savePromotions(List<? extends Asset> promotions)
    {
        List<PromotionInfo> rows = new ArrayList<>();
        for (Asset asset : promotions)
        {
            if (!(asset instanceof Promotion))
                continue;
            PromotionInfo row = new PromotionInfo();
            row.copyFrom((Promotion) asset);
            rows.add(row);
        }
        write(realm -> {
            realm.delete(PromotionInfo.class);
            realm.copyToRealmOrUpdate(rows);
        });
    }

    public void clearPromotions() { deleteAll(PromotionInfo.class); }

    // ---- cached tables ------------------------------------------------------------------------

    public void clearPurchases() { write(RealmQueries::deletePurchases); }

    public void clearRecordings() { write(RealmQueries::deleteRecordings); }

    public void clearSeriesRecordings() { deleteAll(SeriesRecordingEntity.class); }

    public void clearSubscriptions() { deleteAll(SubscriptionEntity.class); }

    public void clearTopChannels() { deleteAll(MenuItemLite.class); }

    /** Every channel row with its extras object. */
    public void clearChannels() { write(realm -> RealmHelper.deleteDownloads(realm.where(ChannelRecord.class).findAll())); }

    /** The channel lists of every profile (ChannelProfileInfoRealm). */
    public void clearRecords() { deleteAll(ChannelEntity.class); }

    /** The channel list of one profile. */
    public void clearProfileChannels(String profileId)
    {
        write(realm -> realm.where(ChannelEntity.class).equalTo("category", profileId).findAll().deleteAllFromRealm());
    }

    /** The profile's channels in its own order, the hidden ones only when asked for. */
    public List<Channel> getChannelsByProfile(String profileId, boolean includeHidden)
    {
        List<Channel> channels = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<ChannelEntity> query = realm.where(ChannelEntity.class).equalTo("category", profileId);
            if (!includeHidden)
                query.equalTo("visible", true);
            query.sort("profileChannelNumber", Sort.ASCENDING);
            channels = AssetMapper.toProfileChannels(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return channels;
    }

    /** Stores the channels and the profile's entries for them (order and visibility). */
    public void saveChannelsForProfile(List<Channel> channels, String profileId)
    {
        long now = System.currentTimeMillis();
        List<ChannelRecord> records = new ArrayList<>();
        List<ChannelEntity> entries = new ArrayList<>();
        for (Channel channel : channels)
        {
            ChannelRecord record = new ChannelRecord();
            ChannelRecord.copyChannelTo(now, channel, record);
            records.add(record);
            ChannelEntity entry = new ChannelEntity();
            entry.updateFromChannel(channel, profileId, record);
            entries.add(entry);
        }
        write(new CopyPairTask(records, entries)::a);
    }

    public void clearPrograms() { write(RealmRecordHelper::deleteAllEpg); }

    public void clearPrograms(List<Integer> channelIds, int startDate, int endDate)
    {
        write(realm -> RealmRecordHelper.deleteEpgByChannels(channelIds, startDate, endDate, realm));
    }

    /** The cached programme slots, stored (ProgramCacheRealm) and in memory. */
    public void clearProgramCache()
    {
        deleteAll(ScheduledItem.class);
        programCache.evictAll();
    }
    /** Bundles: the bundle rows and their purchase-and-bundle entries. */
    public void clearBundles()
    {
        write(realm -> {
            realm.where(PurchaseRecord.class).equalTo("type", PurchaseRecord.Source.bundle.toString(), Case.SENSITIVE).findAll().deleteAllFromRealm();
            realm.where(PurchasedBundleEntity.class).findAll().deleteAllFromRealm();
        });
    }

    // ---- bookmarks ----------------------------------------------------------------------------

    /** Bookmarks of the profile (every profile for an empty id) and of the media ids (all for none). */
    public List<Bookmark> getBookmarksByProfile(List<String> mediaIds, String profileId)
    {
        List<Bookmark> bookmarks = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<BookmarkRecord> query = realm.where(BookmarkRecord.class);
            if (mediaIds != null && !mediaIds.isEmpty())
                query.in("mediaId", mediaIds.toArray(new String[0]));
            if (profileId != null && !profileId.isEmpty())
                query.equalTo("profileId", profileId);
            bookmarks = AssetMapper.toBookmarks(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return bookmarks;
    }

    public List<Bookmark> getBookmarksByMediaId(List<String> mediaIds) { return getBookmarksByProfile(mediaIds, null); }

    public List<Bookmark> getBookmarks(String profileId) { return getBookmarksByProfile(null, profileId); }

    /** Deletes the profile's bookmarks of the media ids. */
    public void clearMediaBookmarks(List<String> mediaIds, String profileId)
    {
        write(realm -> realm.where(BookmarkRecord.class)
                .in("mediaId", mediaIds.toArray(new String[0]))
                .equalTo("profileId", profileId)
                .findAll().deleteAllFromRealm());
    }

    // ---- channels -----------------------------------------------------------------------------

    /** Stored channels matching the optional filter on a column, in channel number order. */
    public final List<Channel> queryChannels(String field, Object[] values)
    {
        List<Channel> channels = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<ChannelRecord> query = realm.where(ChannelRecord.class);
            if (values instanceof Integer[])
                query.in(field, (Integer[]) values);
            else if (values instanceof String[])
                query.in(field, (String[]) values);
            query.sort("number", Sort.ASCENDING);
            channels = AssetMapper.toRealmChannels(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return channels;
    }

    public List<Channel> getChannels() { return queryChannels(null, null); }

    public List<Channel> getChannelsById(List<Integer> ids) { return queryChannels("id", ids.toArray(new Integer[0])); }

    /** No list (a lookup by provider alone) matches none. */
    public List<Channel> getChannelsByEpgId(List<Integer> epgIds) { return epgIds == null ? new ArrayList<>() : queryChannels("epgId", epgIds.toArray(new Integer[0])); }

    public List<Channel> getChannelsByProvider(List<String> providers) { return queryChannels("provider", providers.toArray(new String[0])); }

    /** Channel numbers arrive as text; numbers that do not parse match nothing, and no list (a lookup by ids alone) none. */
    public List<Channel> getChannelsByNumbers(List<String> numbers)
    {
        if (numbers == null)
            return new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        for (String number : numbers)
        {
            try
            {
                values.add(Integer.parseInt(number.trim()));
            }
            catch (Exception ignored)
            {
            }
        }
        return queryChannels("number", values.toArray(new Integer[0]));
    }

    /**
     * Whether the stored channel list is still fresh: some channel was stored (its cacheDate, in
     * milliseconds) less than the given number of seconds ago.
     */
    public boolean isCacheValid(int cachingRefreshSeconds)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            return realm.where(ChannelRecord.class)
                    .greaterThan("cacheDate", System.currentTimeMillis() - cachingRefreshSeconds * 1000L)
                    .count() > 0;
        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    public int getChannelCount()
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            return (int) realm.where(ChannelRecord.class).count();
        }
        catch (Exception ignored)
        {
        }
        return 0;
    }

    // ---- downloads ----------------------------------------------------------------------------

    /** Downloads of the ids (all for none) in every domain, leaving out the given states. */
    public List<DownloadAsset> getDownloads(List<String> downloadIds, List<DownloadState2> excludedStates)
    {
        return RealmQueries.queryDownloadAssets(-1, null, downloadIds, excludedStates, null, null);
    }

    public void queryDownloads(List<String> downloadIds, List<DownloadState2> excludedStates, DownloadSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        RealmQueries.queryDownloadAssets(-1, null, downloadIds, excludedStates, sortOrder, callback);
    }

    // ---- purchases ----------------------------------------------------------------------------

    public void savePurchases(List<Purchase> purchases)
    {
        List<PurchaseRecord> rows = new ArrayList<>();
        for (Purchase purchase : purchases)
        {
            PurchaseRecord row = new PurchaseRecord();
            row.fillFromPurchase(purchase);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    public List<Purchase> queryPurchases(List<String> ids, String genres, PurchaseType2 subscriptionType, SubscriptionSortOrder sortOrder, MetadataFilterKey filterKey, GenreDescription genreDescription, TransactionCallbacks.ItemsCallback callback)
    {
        return RealmQueries.queryPurchases(ids, genres, subscriptionType, sortOrder, filterKey, genreDescription, callback);
    }

    /** Stored purchases whose column holds one of the ids. */
    public final List<Purchase> queryPurchasesIn(String field, List<Integer> ids, SubscriptionSortOrder sortOrder)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<PurchaseDetail> query = realm.where(PurchaseDetail.class);
            query.in(field, ids.toArray(new Integer[0]));
            RealmQueries.sortPurchaseItems(query, sortOrder);
            return RealmQueries.fetchPurchases(realm, query, null);
        }
        catch (Exception ignored)
        {
        }
        return new ArrayList<>();
    }

    /** Purchases of the media (asset) ids. */
    public List<Purchase> getPurchasesById(List<Integer> assetIds, SubscriptionSortOrder sortOrder) { return queryPurchasesIn("assetId", assetIds, sortOrder); }

    public List<Purchase> getPurchasesByFileId(List<Integer> fileIds) { return queryPurchasesIn("fileId", fileIds, null); }

    // ---- subscriptions ------------------------------------------------------------------------

    /** Stores the subscriptions among the folders, stamped with the insert time. */
    public void saveSubscriptions(List<? extends Folder> folders)
    {
        long now = System.currentTimeMillis();
        List<SubscriptionEntity> rows = new ArrayList<>();
        for (Folder folder : folders)
        {
            if (!(folder instanceof Subscription))
                continue;
            SubscriptionEntity row = new SubscriptionEntity();
            row.fromSubscription(now, (Subscription) folder);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    /** Stored subscriptions of the ids (all for none). */
    public List<Subscription> getSubscriptions(List<String> subscriptionIds, PurchaseDateSortOrder sortOrder)
    {
        List<Subscription> subscriptions = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<SubscriptionEntity> query = realm.where(SubscriptionEntity.class);
            if (subscriptionIds != null && !subscriptionIds.isEmpty())
                query.in("subscriptionId", subscriptionIds.toArray(new String[0]));
            RealmQueries.sortFolders(query, sortOrder);
            for (SubscriptionEntity row : query.findAll())
            {
                Subscription subscription = row.toSubscription();
                if (subscription != null)
                    subscriptions.add(subscription);
            }
        }
        catch (Exception ignored)
        {
        }
        return subscriptions;
    }

    // ---- recordings ---------------------------------------------------------------------------

    public List<RecordingEntity> findRecordings(List<RecordingStatus> status, MetadataFilterKey filterKey, long start, long end, List<String> ids, ProgramSortOrder sortOrder, GenreDescription genreDescription)
    {
        return RealmQueries.findRecordings(status, filterKey, start, end, ids, sortOrder, genreDescription);
    }

    /** Recordings of the ids (by the filter key) in the given states. */
    public List<RecordingEntity> getAssetsByGenre(List<RecordingStatus> status, MetadataFilterKey filterKey, List<String> ids, GenreDescription genreDescription)
    {
        return RealmQueries.findRecordings(status, filterKey, -1, -1, ids, null, genreDescription);
    }

    /**
     * Stores the fetched recordings (the callers clear the table first, then store the new list).
     */
    public void removeRecordings(List<Recording> recordings)
    {
        List<RecordingEntity> rows = new ArrayList<>();
        for (Recording recording : recordings)
        {
            RecordingEntity row = new RecordingEntity();
            row.fromRecording(recording);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    /**
     * Stored recordings of the programmes given as (channel EPG id, internal id) pairs, or as
     * (channel EPG id, series id) pairs when series is set; detached from the Realm.
     */
    public List<RecordingEntity> getProgramsByKeys(List<Pair<Integer, String>> keys, boolean series)
    {
        List<RecordingEntity> recordings = new ArrayList<>();
        if (keys == null || keys.isEmpty())
            return recordings;
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class).beginGroup();
            for (int i = 0; i < keys.size(); i++)
            {
                if (i > 0)
                    query.or();
                query.beginGroup()
                        .equalTo("channelEpgId", keys.get(i).first)
                        .equalTo(series ? "seriesId" : "internalId", keys.get(i).second)
                        .endGroup();
            }
            recordings = realm.copyFromRealm(query.endGroup().findAll());
        }
        catch (Exception ignored)
        {
        }
        return recordings;
    }

    /** Stored series recordings of the series ids, keyed by series id. */
    public Map<String, SeriesRecording> getSeriesRecordingsByIds(List<String> seriesIds)
    {
        Map<String, SeriesRecording> bySeries = new HashMap<>();
        if (seriesIds == null || seriesIds.isEmpty())
            return bySeries;
        for (SeriesRecording recording : RealmRecordHelper.getSeriesRecordings(seriesIds))
            bySeries.put(recording.seriesId, recording);
        return bySeries;
    }

    // ---- programmes ---------------------------------------------------------------------------

    public void savePrograms(List<Program> programs)
    {
        List<ProgramEntity> rows = new ArrayList<>();
        for (Program program : programs)
        {
            ProgramEntity row = new ProgramEntity();
            row.copyFrom(program);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    /** Stores the programme slots and keeps them in the in-memory cache too. */
    public void saveCacheEntries(List<ProgramCache> entries)
    {
        List<ScheduledItem> rows = new ArrayList<>();
        for (ProgramCache entry : entries)
        {
            ScheduledItem row = new ScheduledItem();
            row.copyFrom(entry);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
        cacheEntries(entries);
    }

    /**
     * Per day start (key), the channels whose programmes of that day are cached in this time zone
     * and still fresh: a day that had programmes for updateSeconds (EPGUpdatesFreqHours, stored in
     * seconds), any other for maxAgeSeconds.
     */
    public SparseArray<Set<Integer>> getCachedSlots(List<Integer> channelIds, List<Integer> dayStarts, int updateSeconds, int maxAgeSeconds)
    {
        SparseArray<Set<Integer>> cached = new SparseArray<>();
        String timeZone = TimeZone.getDefault().getID();
        long now = TimeSync.getTimeCache().currentSeconds();
        Map<String, ProgramCache> entries = new HashMap<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            for (ScheduledItem row : realm.where(ScheduledItem.class)
                    .in("channelId", channelIds.toArray(new Integer[0]))
                    .in("position", dayStarts.toArray(new Integer[0]))
                    .equalTo("label", timeZone)
                    .findAll())
                entries.put(row.realmGet$key(), new ProgramCache(row.realmGet$channelId(), row.realmGet$position(), (int) row.realmGet$startTime(), row.realmGet$enabled(), row.realmGet$label()));
        }
        catch (Exception ignored)
        {
        }
        for (Integer dayStart : dayStarts)
        {
            for (Integer channelId : channelIds)
            {
                String key = buildCacheKey(channelId, dayStart, timeZone);
                ProgramCache entry = programCache.get(key);
                if (entry == null)
                    entry = entries.get(key);
                if (entry == null)
                    continue;
                int maxAge = Boolean.TRUE.equals(entry.hasResults) ? updateSeconds : maxAgeSeconds;
                if (now - entry.cacheDate < maxAge)
                {
                    Set<Integer> channels = cached.get(dayStart);
                    if (channels == null)
                    {
                        channels = new HashSet<>();
                        cached.put(dayStart, channels);
                    }
                    channels.add(channelId);
                }
            }
        }
        return cached;
    }

    // ---- notifications ------------------------------------------------------------------------

    public void saveNotifications(List<NotificationObject> notifications)
    {
        List<NotificationEntity> rows = new ArrayList<>();
        for (NotificationObject notification : notifications)
        {
            NotificationEntity row = new NotificationEntity();
            row.copyFrom(notification);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    public NotificationObject getNotification(int uniqueId)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            NotificationEntity row = realm.where(NotificationEntity.class).equalTo("uniqueId", uniqueId).findFirst();
            return row != null ? row.toNotificationObject() : null;
        }
        catch (Exception ignored)
        {
        }
        return null;
    }

    /** Notifications of the domain for the identifier (e.g. a download asset id). */
    public List<NotificationObject> getNotifications(int domainId, String identifier)
    {
        List<NotificationObject> notifications = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            for (NotificationEntity row : realm.where(NotificationEntity.class).equalTo("domainId", domainId).equalTo("identifier", identifier).findAll())
            {
                NotificationObject notification = row.toNotificationObject();
                if (notification != null)
                    notifications.add(notification);
            }
        }
        catch (Exception ignored)
        {
        }
        return notifications;
    }

    /** Deletes the notification alarms whose expiry time (in seconds) has passed. */
    public void deleteExpiredEntries()
    {
        long now = TimeSync.getTimeCache().currentSeconds();
        write(realm -> realm.where(NotificationAlarmEntity.class).lessThanOrEqualTo("expirationTS", now).findAll().deleteAllFromRealm());
    }

    /** Deletes the domain's notifications for the identifier, of the type when one is given. */
    public void deleteNotifications(int domainId, String identifier, String type)
    {
        write(realm -> {
            RealmQuery<NotificationEntity> query = realm.where(NotificationEntity.class).equalTo("domainId", domainId).equalTo("identifier", identifier);
            if (type != null)
                query.equalTo("type", type);
            query.findAll().deleteAllFromRealm();
        });
    }

    public void clearByUniqueIds(List<Integer> uniqueIds)
    {
        write(realm -> realm.where(NotificationEntity.class).in("uniqueId", uniqueIds.toArray(new Integer[0])).findAll().deleteAllFromRealm());
    }

    // ---- wishlist -----------------------------------------------------------------------------

    public void deleteWishlistItems(String profileId, List<Long> wishlistIds) { RealmQueries.deleteWishlistItems(profileId, wishlistIds); }

    /**
     * Wishlist entries of the profile (every profile for an empty id), of the list whose KSQL
     * query is given (every list for none), sorted, handed to the callback.
     */
    public void queryGenres(String profileId, String ksql, FavoriteSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm == null)
        {
            callback.onItemsLoaded(null, null);
            return;
        }
        RealmQuery<AssetEntity> query = realm.where(AssetEntity.class);
        RealmQueries.whereProfileId(query, profileId);
        if (!TextUtils.isEmpty(ksql))
            query.equalTo("groupKey", ksql);
        RealmQueries.sortWishlistItems(query, sortOrder);
        deliver(realm, query, callback);
    }

    /** Stores the wishlist entries of the profile. */
    public void saveFilters(String profileId, List<ContentEntry> entries)
    {
        List<AssetEntity> rows = new ArrayList<>();
        for (ContentEntry entry : entries)
        {
            AssetEntity row = new AssetEntity();
            row.updateFromRecord(entry, profileId);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    // ---- images whose download failed ---------------------------------------------------------

    public void saveImageRefs(List<ContentRef> refs) { RealmRecordHelper.saveEpgEntries(refs); }

    public void updateImageRef(ContentRef ref) { saveImageRefs(Collections.singletonList(ref)); }

    public void deleteImageRef(String id) { RealmRecordHelper.deleteByField("key", id); }

    public List<ContentRef> retrieveRetryImagesSync()
    {
        List<ContentRef> refs = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            refs = AssetMapper.toSyncFolders(realm.where(ListEntry.class).findAll());
        }
        catch (Exception ignored)
        {
        }
        return refs;
    }
    public void saveChannels(List<Channel> channels)
    {
        long now = System.currentTimeMillis();
        List<ChannelRecord> rows = new ArrayList<>();
        for (Channel channel : channels)
        {
            ChannelRecord row = new ChannelRecord();
            ChannelRecord.copyChannelTo(now, channel, row);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    // ---- asset lists cached under a key (BackgroundSyncRealm) ---------------------------------

    /**
     * Replaces the list stored under the key; the number kept beside it is the callers' (list
     * size or page offset).
     */
    public void saveAssets(String key, List<? extends Asset> assets, int number)
    {
        write(realm -> {
            for (MenuSection old : realm.where(MenuSection.class).equalTo("name", key).findAll())
            {
                old.releaseAll();
                RealmObject.deleteFromRealm(old);
            }
            MenuSection section = new MenuSection();
            section.realmSet$name(key);
            section.realmSet$depth(number);
            RealmList<AssetRecord> items = new RealmList<>();
            for (Asset asset : assets)
            {
                AssetRecord record = new AssetRecord();
                record.fillFromAsset(key, asset);
                items.add(record);
            }
            section.realmSet$items(items);
            realm.copyToRealm(section);
        });
    }

    /** The list stored under the key and its number; an empty list and 0 when none is stored. */
    public Pair<List<Asset>, Integer> getAssetPair(String key)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            return AssetMapper.toAssets(realm.where(MenuSection.class).equalTo("name", key).findFirst());
        }
        catch (Exception ignored)
        {
        }
        return new Pair<>(new ArrayList<>(), 0);
    }

    /**
     * Drops the stored external (recommendation) lists: the keys MenuCategoryCache writes under
     * Source.EXTERNAL and AssetGroupCache under the EXTERNAL menu item type both start so.
     */
    public void clearExternalAssets()
    {
        write(realm -> {
            for (MenuSection old : realm.where(MenuSection.class).beginsWith("name", ContinueWatchingLoader.Source.EXTERNAL.toString()).findAll())
            {
                old.releaseAll();
                RealmObject.deleteFromRealm(old);
            }
        });
    }

    // ---- programmes by channel ----------------------------------------------------------------

    /** Stored programmes of the channels that overlap the window, by channel, in start order. */
    public Map<Integer, List<Program>> queryPrograms(List<Integer> channelIds, int start, int end)
    {
        Map<Integer, List<Program>> byChannel = new HashMap<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<ProgramEntity> query = realm.where(ProgramEntity.class)
                    .in("channelEpgId", channelIds.toArray(new Integer[0]))
                    .greaterThan("endDate", start)
                    .lessThan("startDate", end)
                    .sort("startDate", Sort.ASCENDING);
            for (ProgramEntity row : query.findAll())
            {
                Program program = row.getProgram();
                if (program == null)
                    continue;
                List<Program> programs = byChannel.get(program.channelEpgId);
                if (programs == null)
                {
                    programs = new ArrayList<>();
                    byChannel.put(program.channelEpgId, programs);
                }
                programs.add(program);
            }
        }
        catch (Exception ignored)
        {
        }
        return byChannel;
    }

    // ---- downloads (written) ------------------------------------------------------------------

    /** Stores the downloads under the household of the stored "DomainID" setting. */
    public void saveDownloads(List<DownloadAsset> downloads)
    {
        int domainId = 0;
        try
        {
            domainId = Integer.parseInt(getConsentsByKey("DomainID").get("DomainID"));
        }
        catch (Exception ignored)
        {
        }
        RealmQueries.saveDownloadAssets(domainId, null, downloads);
    }

    public void updateDownload(DownloadAsset download) { saveDownloads(Collections.singletonList(download)); }

    public void clearDownloads(List<DownloadAsset> downloads)
    {
        List<String> ids = new ArrayList<>();
        for (DownloadAsset download : downloads)
            ids.add(download.getDownloadAssetId());
        write(realm -> realm.where(DownloadAssetRealm.class).in("downloadAssetId", ids.toArray(new String[0])).findAll().deleteAllFromRealm());
    }

    /**
     * The licences of the household's downloads whose next renewal time has come, earliest first.
     */
    public List<DownloadItem> getPendingRenewals()
    {
        long now = TimeSync.getTimeCache().currentSeconds();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<DownloadAssetRealm> query = realm.where(DownloadAssetRealm.class);
            RealmQueries.filterDownloads(query, DorsafenUtils.getDomainId(), null,
                    Arrays.asList(DownloadState2.Removed, DownloadState2.Expired, DownloadState2.Failed),
                    DownloadSortOrder.LAST_RENEWABLE_TIMESTAMP);
            query.notEqualTo("drmLicenseStart", -1L).lessThanOrEqualTo("drmLicenseStart", now);
            return RealmQueries.getDrmLicenses(AssetMapper.toDownloads(query.findAll()));
        }
        catch (Exception ignored)
        {
        }
        return new ArrayList<>();
    }

    /**
     * The household's downloads, not yet removed or expired, whose licence or own (tag) expiry has
     * passed; DownloadManager2.expireLicenses marks them expired.
     */
    public List<DownloadAsset> getRenewableDownloads()
    {
        long now = TimeSync.getTimeCache().currentSeconds();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<DownloadAssetRealm> query = realm.where(DownloadAssetRealm.class);
            RealmQueries.filterDownloads(query, DorsafenUtils.getDomainId(), null,
                    Arrays.asList(DownloadState2.Removed, DownloadState2.Expired), null);
            query.beginGroup()
                    .beginGroup().notEqualTo("drmLicenseTimestamp", -1L).lessThanOrEqualTo("drmLicenseTimestamp", now).endGroup()
                    .or()
                    .beginGroup().notEqualTo("expireTimestamp", -1L).lessThanOrEqualTo("expireTimestamp", now).endGroup()
                    .endGroup();
            return AssetMapper.toDownloads(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return new ArrayList<>();
    }

    /**
     * Stores the licence's end, last and next renewal times on the downloads of its content id;
     * true when some stored download took them (the caller then reschedules the licence job).
     */
    public boolean saveDownloadItem(DownloadItem licence)
    {
        if (licence == null || licence.id == null)
            return false;
        boolean[] stored = {false};
        write(realm -> {
            for (DownloadAssetRealm row : realm.where(DownloadAssetRealm.class).equalTo("contentId", licence.id).findAll())
            {
                row.setDrmLicenseTimestamp(licence.size);
                row.setDrmLicenseExpiry(licence.downloadedBytes);
                row.setDrmLicenseStart(licence.expiryTime);
                stored[0] = true;
            }
        });
        return stored[0];
    }

    // ---- series recordings (written) ----------------------------------------------------------

    /**
     * Stores the fetched series recordings (the caller clears the table first, then stores the
     * new list).
     */
    public void removeSeriesRecordings(List<SeriesRecording> recordings)
    {
        List<SeriesRecordingEntity> rows = new ArrayList<>();
        for (SeriesRecording recording : recordings)
        {
            SeriesRecordingEntity row = new SeriesRecordingEntity();
            row.realmSet$recordingId(recording.recordingId);
            row.realmSet$seriesId(recording.seriesId);
            row.realmSet$seriesName(recording.seriesName);
            row.realmSet$seasonNumber(recording.seasonNumber);
            row.realmSet$epgChannelId(recording.epgChannelId);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    /** Every stored series recording. */
    public List<SeriesRecording> getSeriesRecordings() { return RealmRecordHelper.getSeriesRecordings(null); }

    /** Stored series recordings of the series ids (every one for none). */
    public List<SeriesRecording> getSeriesRecordings(List<String> seriesIds) { return RealmRecordHelper.getSeriesRecordings(seriesIds); }

    // ---- folders whose background video was played (FolderBgVideoPlayedRealm) ----------------

    public boolean isFolderShown(int folderId)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            return realm.where(IntegerRealm.class).equalTo("integerValue", folderId).count() > 0;
        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    public void markFolderShown(int folderId)
    {
        if (isFolderShown(folderId))
            return;
        IntegerRealm row = new IntegerRealm();
        row.setIntegerValue(folderId);
        write(realm -> realm.copyToRealm(row));
    }

    /** Drops the folder rows above, at each start and sign-out, so each folder's video plays again. */
    public void clearSeasons() { deleteAll(IntegerRealm.class); }
    // ---- bundles -------------------------------------------------------------------------------

    /** Stores the bundles as purchase-and-bundle entries, stamped with the cache time. */
    public void saveBundles(List<PurchasedBundle> bundles)
    {
        long now = System.currentTimeMillis();
        List<PurchaseRecord> rows = new ArrayList<>();
        for (PurchasedBundle bundle : bundles)
        {
            PurchaseRecord row = new PurchaseRecord();
            row.fillFromBundle(now, bundle);
            rows.add(row);
        }
        write(realm -> realm.copyToRealmOrUpdate(rows));
    }

    /** Stored bundles of the collection ids (all for none), in the given order. */
    public List<PurchasedBundle> getBundles(List<String> collectionIds, PurchaseSortOrder sortOrder)
    {
        List<PurchasedBundle> bundles = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            RealmQuery<PurchasedBundleEntity> query = realm.where(PurchasedBundleEntity.class);
            if (collectionIds != null && !collectionIds.isEmpty())
                query.in("collectionId", collectionIds.toArray(new String[0]));
            if (sortOrder != null)
                RealmHelper.sortByDateAndTitle(query, sortOrder);
            bundles = AssetMapper.toBundles(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return bundles;
    }

    public List<PurchasedBundle> getBundles(PurchaseSortOrder sortOrder) { return getBundles(null, sortOrder); }

    // ---- queries answered through a callback ---------------------------------------------------

    /**
     * Hands the live results to the callback; its finish callback closes the Realm, so the rows
     * stay readable until then.
     */
    public final void deliver(Realm realm, RealmQuery<? extends RealmObject> query, TransactionCallbacks.ItemsCallback callback)
    {
        TransactionCallbacks.FinishCallback finish = () -> RealmHelper.closeRealm(realm);
        try
        {
            callback.onItemsLoaded(query.findAll(), finish);
        }
        catch (Exception e)
        {
            callback.onItemsLoaded(null, finish);
        }
    }

    /** Purchases and bundles (PurchaseAndBundleRealm) of the genre (all for none), sorted. */
    public void queryAssetsAsync(String genres, SubscriptionSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm == null)
        {
            callback.onItemsLoaded(null, null);
            return;
        }
        RealmQuery<PurchaseRecord> query = realm.where(PurchaseRecord.class);
        RealmQueries.filterGenresHash(query, genres);
        RealmQueries.sortBundles(query, sortOrder);
        deliver(realm, query, callback);
    }

    public void getPurchasesBySeriesId(List<String> seriesIds, SubscriptionSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        RealmQueries.queryPurchases(seriesIds, null, null, sortOrder, MetadataFilterKey.SeriesId, null, callback);
    }

    public void getPurchasesByInternalId(List<String> internalIds, SubscriptionSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        RealmQueries.queryPurchases(internalIds, null, null, sortOrder, MetadataFilterKey.InternalId, null, callback);
    }

    /** Purchases of the purchase ids, filtered by genre, subscription type and genre range. */
    public void getFilteredPurchases(List<Integer> purchaseIds, String genres, PurchaseType2 subscriptionType, SubscriptionSortOrder sortOrder, GenreDescription genreDescription, TransactionCallbacks.ItemsCallback callback)
    {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm == null)
        {
            callback.onItemsLoaded(null, null);
            return;
        }
        RealmQuery<PurchaseDetail> query = realm.where(PurchaseDetail.class);
        query.in("id", purchaseIds.toArray(new Integer[0]));
        RealmQueries.filterPurchasesBySubscription(query, subscriptionType);
        RealmQueries.applyPurchaseCriteria(query, MetadataFilterKey.Genre, null, genres);
        RealmHelper.applyRangeFilter(query, "genreDesc.startTime", genreDescription);
        RealmQueries.sortPurchaseItems(query, sortOrder);
        deliver(realm, query, callback);
    }

    public void querySubscriptionsAsync(PurchaseDateSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm == null)
        {
            callback.onItemsLoaded(null, null);
            return;
        }
        RealmQuery<SubscriptionEntity> query = realm.where(SubscriptionEntity.class);
        RealmQueries.sortFolders(query, sortOrder);
        deliver(realm, query, callback);
    }

    /** Recordings matching the criteria (as findRecordings), handed to the callback. */
    public void queryRecordings(List<RecordingStatus> status, MetadataFilterKey filterKey, long start, long end, List<String> ids, ProgramSortOrder sortOrder, GenreDescription genreDescription, TransactionCallbacks.ItemsCallback callback)
    {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm == null)
        {
            callback.onItemsLoaded(null, null);
            return;
        }
        RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        RealmQueries.applyRecordingCriteria(query, filterKey, ids, start, end);
        RealmQueries.applyRecordingStatusFilters(query, status);
        RealmHelper.applyRangeFilter(query, "genreDesc.startTime", genreDescription);
        RealmQueries.sortRecordings(query, sortOrder);
        deliver(realm, query, callback);
    }

    /** Adds the terms of the filter (conditions, brackets, OR) to the query, in order. */
    public static void applyQueryFilter(RealmQuery<? extends RealmObject> query, QueryFilter filter)
    {
        for (Object term : filter.filters)
        {
            if (term == QueryFilter.QueryBracket.begin)
                query.beginGroup();
            else if (term == QueryFilter.QueryBracket.end)
                query.endGroup();
            else if (term == QueryFilter.QueryLogic.OR)
                query.or();
            else if (term instanceof QueryFilter.FieldCondition)
            {
                QueryFilter.FieldCondition c = (QueryFilter.FieldCondition) term;
                if (c.condition == QueryFilter.QueryCondition.equal)
                {
                    if (c.value instanceof String)
                        query.equalTo(c.field, (String) c.value);
                    else if (c.value instanceof Integer)
                        query.equalTo(c.field, (Integer) c.value);
                    else if (c.value instanceof Long)
                        query.equalTo(c.field, (Long) c.value);
                    else if (c.value instanceof Boolean)
                        query.equalTo(c.field, (Boolean) c.value);
                    else if (c.value == null)
                        query.isNull(c.field);
                }
                else if (c.value instanceof Number)
                {
                    long value = ((Number) c.value).longValue();
                    switch (c.condition)
                    {
                        case lessThan:
                            query.lessThan(c.field, value);
                            break;
                        case lessThanOrEqual:
                            query.lessThanOrEqualTo(c.field, value);
                            break;
                        case biggerThan:
                            query.greaterThan(c.field, value);
                            break;
                        case biggerThanOrEqual:
                            query.greaterThanOrEqualTo(c.field, value);
                            break;
                        case notEqualTo:
                            query.notEqualTo(c.field, value);
                            break;
                    }
                }
            }
        }
    }

    /** Recordings matching the filter and the states, sorted, handed to the callback. */
    public void queryRecordingsPage(QueryFilter filter, List<RecordingStatus> status, ProgramSortOrder sortOrder, GenreDescription genreDescription, TransactionCallbacks.ItemsCallback callback)
    {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm == null)
        {
            callback.onItemsLoaded(null, null);
            return;
        }
        RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        applyQueryFilter(query, filter);
        RealmQueries.applyRecordingStatusFilters(query, filter.statuses != null ? filter.statuses : status);
        RealmHelper.applyRangeFilter(query, "genreDesc.startTime", genreDescription);
        RealmQueries.sortRecordings(query, sortOrder);
        deliver(realm, query, callback);
    }

    /** Downloads of the profiles (all for none) in every domain, leaving out the given states. */
    public void fetchPages(DownloadSortOrder sortOrder, HashSet<String> profileIds, List<DownloadState2> excludedStates, TransactionCallbacks.ItemsCallback callback)
    {
        RealmQueries.queryDownloadAssetsByState(-1, profileIds, sortOrder, excludedStates, callback);
    }

    /** Downloads of the series ids in every domain, leaving out the given states. */
    public void fetchFilteredPages(List<String> seriesIds, List<DownloadState2> excludedStates, DownloadSortOrder sortOrder, TransactionCallbacks.ItemsCallback callback)
    {
        RealmQueries.executeDownloadQuery(-1, null, null, seriesIds, null, null, null, excludedStates, sortOrder, callback);
    }

    // ---- recordings' protection ---------------------------------------------------------------

    /** Whether each stored recording of the ids is protected, by recording id. */
    public Map<String, Boolean> getRecordingsProtectedStatus(List<String> recordingIds)
    {
        Map<String, Boolean> byRecording = new HashMap<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            for (RecordingEntity row : realm.where(RecordingEntity.class).in("recordingId", recordingIds.toArray(new String[0])).findAll())
                byRecording.put(row.realmGet$recordingId(), row.realmGet$assetProtected());
        }
        catch (Exception ignored)
        {
        }
        return byRecording;
    }

    /** Whether a stored recording of each series is protected, by series id. */
    public Map<String, Boolean> getSeriesRecordingsProtectedStatus(List<String> seriesIds)
    {
        Map<String, Boolean> bySeries = new HashMap<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            for (RecordingEntity row : realm.where(RecordingEntity.class).in("seriesId", seriesIds.toArray(new String[0])).findAll())
            {
                Boolean known = bySeries.get(row.realmGet$seriesId());
                bySeries.put(row.realmGet$seriesId(), (known != null && known) || row.realmGet$assetProtected());
            }
        }
        catch (Exception ignored)
        {
        }
        return bySeries;
    }

    // ---- subscriptions' ids --------------------------------------------------------------------

    public List<String> getSubscriptionIds()
    {
        List<String> ids = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            for (SubscriptionEntity row : realm.where(SubscriptionEntity.class).findAll())
            {
                Subscription subscription = row.toSubscription();
                if (subscription != null && subscription.subscriptionId != null)
                    ids.add(subscription.subscriptionId);
            }
        }
        catch (Exception ignored)
        {
        }
        return ids;
    }
}
