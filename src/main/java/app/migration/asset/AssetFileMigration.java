package app.migration.asset;

import io.realm.RealmResults;
import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.model.r79b_obfuscation.AssetFile79B;

import app.catalog.store.sync.RealmHelper;
import app.model2.VideoQuality;
import app.model3.AssetEntity;
import app.model3.BookmarkRecord;
import app.model3.ChannelRecord;
import app.model3.DownloadAssetRealm;
import app.model3.PurchaseDetail;
import app.model3.PurchasedBundleEntity;
import app.model3.SubscriptionEntity;
import app.util.GsonUtils;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Migration of reformatting of entities containing asset file maps.
 */
public class AssetFileMigration {

    /**
     * Gson type token for the old stored shape: a map from VideoQuality to lists of AssetFile79B.
     * It lets Gson rebuild the generic map.
     */
    public final static Type ASSET_MAP_TYPE = new TypeToken<Map<VideoQuality, List<AssetFile79B>>>() {}.getType();

    /**
     * Converts a serialized Map<VideoQuality, List<AssetFile79B>> to a serialized map of parsed asset files.
     * @param serialized    Serialized map containing asset information.
     * @return The converted map, or the given string when no asset was converted or the conversion failed.
     */
    public static String rewriteAssetMap(String serialized) {

        // Keys are kept. Values become whatever parseToAssetFile returns, so the output can use a
        // different JSON layout per asset.
        Map<VideoQuality, List<Object>> newMap = new HashMap<>();
        String formattedAssets;

        try {
            // If this yields null, the entrySet call below throws. The catch then returns the
            // input unchanged.
            Map<VideoQuality, List<AssetFile79B>> assetMapOld = GsonUtils.fromString(serialized, ASSET_MAP_TYPE);

            // Stays true only while every asset seen is empty. A map with no entries, or only
            // empty lists, also stays true.
            boolean validMap = true;

            for (Map.Entry<VideoQuality, List<AssetFile79B>> entry : assetMapOld.entrySet()) {
                List<Object> newList = new ArrayList<>();

                for (AssetFile79B asset : entry.getValue()) {
                    // Empty assets are dropped from the rewritten list and do not count as a
                    // change.
                    if (asset.isEmptyObject()) {
                        continue;
                    }

                    // At least one real asset exists, so the map must be re-serialized. For
                    // example, {HD: [empty, a]} becomes {HD: [parsed a]}.
                    validMap = false;

                    newList.add(asset.parseToAssetFile());
                }

                newMap.put(entry.getKey(), newList);
            }

            // If there are no modifications then we maintain the source
            if (validMap) {
                return serialized;
            }

            formattedAssets = GsonUtils.toJson(newMap);

        } catch (Exception e) {
            // Any parse or conversion failure leaves the stored value as it was. A single entity
            // is never lost to a bad record.
            return serialized;
        }
        return formattedAssets;
    }

    /**
     * Formats asset maps in all necessary entities.
     */
    public static void migrateAll() {
        // Each step opens its own realm and swallows its own exceptions. A failure in one entity
        // type does not stop the ones after it.
        migrateBookmark();
        migrateBundle();
        migrateChannel();
        migrateDownload();
        migratePurchaseDetails();
        migrateSubscription();
        migrateAsset();
    }

    /**
     * Formats BookmarkRecord asset maps.
     */
    private static void migrateBookmark() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults<BookmarkRecord> entities = new RealmQuery(realm, BookmarkRecord.class).findAll();

            realm.beginTransaction();

            for (BookmarkRecord entity : entities) {
                // Reads and writes go through the object returned by copyToRealmOrUpdate, not through the query
                // result directly.
                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.getStreams();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                // Written back even when unchanged. rewriteAssetMap returns the original string in
                // that case, so the stored content keeps its value.
                entity.setStreams(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Formats PurchasedBundleEntity asset maps.
     */
    private static void migrateBundle() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults<PurchasedBundleEntity> entities = new RealmQuery(realm, PurchasedBundleEntity.class).findAll();

            realm.beginTransaction();

            for (PurchasedBundleEntity entity : entities) {
                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.getStreams();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                entity.setStreams(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Formats ChannelRecord asset maps.
     */
    private static void migrateChannel() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults<ChannelRecord> entities = new RealmQuery(realm, ChannelRecord.class).findAll();

            realm.beginTransaction();

            for (ChannelRecord entity : entities) {
                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.realmGet$streamsJson();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                entity.realmSet$streamsJson(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Formats DownloadAssetRealm asset maps.
     */
    private static void migrateDownload() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults entities = new RealmQuery(realm, DownloadAssetRealm.class).findAll();

            realm.beginTransaction();

            // This query result is untyped, so each element is cast to DownloadAssetRealm.
            for (Object object : entities) {
                DownloadAssetRealm entity = (DownloadAssetRealm) object;

                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.getStreams();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                entity.setStreams(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();

            entities.size();
        } catch (Exception e) {

        }
    }

    /**
     * Formats PurchaseDetail asset maps.
     */
    private static void migratePurchaseDetails() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults<PurchaseDetail> entities = new RealmQuery(realm, PurchaseDetail.class).findAll();

            realm.beginTransaction();

            for (PurchaseDetail entity : entities) {
                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.realmGet$streams();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                entity.realmSet$streams(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Formats SubscriptionEntity asset maps.
     */
    private static void migrateSubscription() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults<SubscriptionEntity> entities = new RealmQuery(realm, SubscriptionEntity.class).findAll();

            realm.beginTransaction();

            for (SubscriptionEntity entity : entities) {
                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.realmGet$streams();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                entity.realmSet$streams(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();
        } catch (Exception e) {

        }

    }

    /**
     * Formats AssetEntity asset maps.
     */
    private static void migrateAsset() {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {

            realm.checkIfValid();

            RealmResults<AssetEntity> entities = new RealmQuery(realm, AssetEntity.class).findAll();

            realm.beginTransaction();

            for (AssetEntity entity : entities) {
                entity = realm.copyToRealmOrUpdate(entity);

                String serialized = entity.getStreams();
                if (serialized == null) {
                    continue;
                }
                String formattedAssets = AssetFileMigration.rewriteAssetMap(serialized);

                // The comparison result is unused; the value is written back in any case
                serialized.equalsIgnoreCase(formattedAssets);
                entity.setStreams(formattedAssets);

                realm.insertOrUpdate(entity);
            }

            realm.commitTransaction();
        } catch (Exception e) {

        }
    }
}
