/*
 * Builds and runs Realm database queries for downloaded assets, purchases, recordings and wishlist
 * assets. Small helper methods each add conditions or a sort order to a RealmQuery passed in by
 * the caller. Query runners open a realm, chain those helpers, and then either return converted
 * plain objects or hand the live results to an ItemsCallback. In the callback case they also pass
 * a FinishCallback that closes that realm. Time-based recording filters compare stored dates with
 * the current seconds from TimeSync and with a retention duration from GdprHelper. The delete and
 * update helpers work on a realm the caller supplies.
 */
package app.realm.query;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.Purchase;

import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.DownloadItem;
import app.catalog.store.sync.RealmHelper;
import app.access.TimeSync;
import app.analytics.tracking.GdprHelper;
import app.model2.MetadataFilterKey;
import app.model2.DownloadSortOrder;
import app.model2.SubscriptionSortOrder;
import app.model2.ProgramSortOrder;
import app.model2.PurchaseDateSortOrder;
import app.model2.FavoriteSortOrder;
import app.model2.PurchaseType2;
import app.model2.PurchaseType;
import app.model2.WatchedState;
import app.model2.RecordingType;
import app.model2.RecordingStatus;
import app.model2.ViewingProgress;
import app.model3.DownloadAssetRealm;
import app.model3.PurchaseRecord;
import app.model3.RecordingEntity;
import app.model3.PurchaseDetail;
import app.model3.AssetEntity;
import app.model3.SubscriptionEntity;
import app.model3.ScheduleKey;
import app.sync.convert.AssetMapper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class RealmQueries extends TransactionCallbacks {

    /**
     * Adds a case-sensitive match on ownerId. A null or empty id adds nothing, so the query then
     * covers every profile.
     */
    public static void whereProfileId(RealmQuery<AssetEntity> query, String wProfileId) {
        if (!TextUtils.isEmpty(wProfileId)) {
            query.equalTo("ownerId", wProfileId, Case.SENSITIVE);
        }
    }

    /**
     * Restricts the query to assets whose position field is one of the given ids. A null or empty
     * list leaves the query unrestricted.
     */
    public static void whereWishlistIds(RealmQuery<AssetEntity> query, List<Long> wishlistIds) {
        if (wishlistIds != null && !wishlistIds.isEmpty()) {
            query.in("position", wishlistIds.toArray(new Long[0]));
        }
    }

    /**
     * Shortcut with no transfer id, content id or viewing-progress filter. The states list ends up
     * in filterDownloadStates with exclusion on, so those states are left out of the results.
     */
    public static List<DownloadAsset> queryDownloadAssets (int domainId, HashSet<String> profileIds, List<String> downloadIds, List<DownloadState2> states, DownloadSortOrder sortOrder, ItemsCallback callback){
        return queryDownloadAssets(domainId, profileIds, downloadIds, null, null, null, states, sortOrder, callback);
    }

    /**
     * Same as the overload above without a download-id filter. As there, the listed states are
     * excluded from the results, not selected.
     */
    public static List<DownloadAsset> queryDownloadAssetsByState(int domainId, HashSet<String> profileIds, DownloadSortOrder sortOrder, List<DownloadState2> states, ItemsCallback callback) {
        return queryDownloadAssets(domainId, profileIds, null, null, null, null, states, sortOrder, callback);
    }

    /**
     * Forwards to executeDownloadQuery with no series-id filter.
     */
    public static List<DownloadAsset> queryDownloadAssets(int domainId, HashSet<String> profileIds, List<String> downloadId, String transferId, String contentId, ViewingProgress viewingProgress, List<DownloadState2> states, DownloadSortOrder sortOrder, ItemsCallback callback) {
        return executeDownloadQuery(domainId, profileIds, downloadId, null, transferId, contentId, viewingProgress, states, sortOrder, callback);
    }


    /**
     * With a callback, the live RealmResults and a FinishCallback that closes the realm are
     * delivered and an empty list is returned. Without one, the results are converted through
     * AssetMapper. Any exception gives an empty list.
     */
    public static List<DownloadAsset> executeDownloadQuery(int domainId, HashSet<String> profileIds, List<String> downloadId, List<String> seriesIds, String transferId, String contentId,
                                                     ViewingProgress viewingProgress, List<DownloadState2> states, DownloadSortOrder sortOrder, ItemsCallback callback) {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            RealmQuery<DownloadAssetRealm> query = realm.where(DownloadAssetRealm.class);
            // Internal ids are always passed as null here, so that filter is never applied on this
            // path.
            applyDownloadFilters(query, downloadId, null, seriesIds, domainId, profileIds, transferId, contentId, viewingProgress, states, sortOrder);
            if (callback != null) {
                FinishCallback finish = () -> RealmHelper.closeRealm(realm);
                try {
                    // A write transaction is opened before the results reach the callback. The
                    // callback receives no commit from this method.
                    realm.beginTransaction(); //open transaction
                    callback.onItemsLoaded(query.findAll(), finish);
                } catch (Exception e) {
                    // The callback still gets the finish handle when the query fails, so it can
                    // close the realm itself.
                    callback.onItemsLoaded(null, finish);
                }
                return new ArrayList<>();
            }
            return AssetMapper.toDownloads(query.findAll());

        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * Filters PurchaseDetail rows by subscription type, genre hash, ids and a genreDesc.startTime
     * range, then sorts them. fetchPurchases decides between returning a list and using the
     * callback.
     */
    public static List<Purchase> queryPurchases(List<String> seriesId, String genres, PurchaseType2 subscriptionType, SubscriptionSortOrder sortOrder, MetadataFilterKey filterKey, GenreDescription genreDescription, ItemsCallback callback) {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            RealmQuery<PurchaseDetail> query = realm.where(PurchaseDetail.class);
            filterPurchasesBySubscription(query, subscriptionType);
            // The genre filter is applied through its own call so it can combine with the id
            // filter below. Both calls add conditions, which Realm joins with AND.
            applyPurchaseCriteria(query, MetadataFilterKey.Genre, null, genres);
            // If filterKey is Genre, this second call receives null genres and adds no condition.
            applyPurchaseCriteria(query, filterKey, seriesId, null);
            RealmHelper.applyRangeFilter(query, "genreDesc.startTime", genreDescription);
            sortPurchaseItems(query, sortOrder);
            return fetchPurchases(realm, query, callback);
        } catch (Exception ignored) {
        }

        return new ArrayList<>();
    }

    /**
     * Results are delivered only through the callback; nothing is returned. The callback owns the
     * realm until it calls the finish handle. If the realm cannot be opened, the callback gets
     * null results and a null finish.
     */
    public static void queryRecordings(List<RecordingStatus> status, ProgramSortOrder sortOrder, GenreDescription genreDescription, boolean distinct, ItemsCallback callback) {
        Realm realm = RealmHelper.openRealmWithRetry();
        if (realm != null) {
            FinishCallback finish = () -> RealmHelper.closeRealm(realm);
            try {
                RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
                applyRecordingStatusFilters(query, status);
                List<String> seriesIds = RealmRecordHelper.getSeriesIds(realm);
                if (distinct) {
                    // Realm's not() negates only the next condition. With distinct set, the query
                    // therefore keeps recordings whose seriesId is absent from the collected
                    // series ids.
                    query.not();
                }

                // The series ids come from RealmRecordHelper using the same realm. They are
                // converted to an array because Realm's in() takes an array.
                query.in("seriesId", seriesIds.toArray(new String[0]));
                RealmHelper.applyRangeFilter(query, "genreDesc.startTime", genreDescription);
                sortRecordings(query, sortOrder);
                RealmResults<RecordingEntity> all = query.findAll();
                if (callback != null) {
                    callback.onItemsLoaded(all, finish);
                }
                // Returning here skips the null delivery below, so each call makes the callback
                // fire at most once.
                return;
            } catch (Exception ignored) {
            }

            if (callback != null) {
                callback.onItemsLoaded(null, finish);
            }
        } else if (callback != null) {
            callback.onItemsLoaded(null, null);
        }
    }

    /**
     * Each input asset is copied into a new DownloadAssetRealm. An asset whose copy throws is
     * skipped instead of failing the whole batch.
     */
    public static void saveDownloadAssets(int domainId, String profileId, List<DownloadAsset> assets) {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            List<DownloadAssetRealm> dbDownloadAssets = new ArrayList<>();
            if (assets != null && !assets.isEmpty()) {
                for (DownloadAsset downloadAsset : assets) {
                    DownloadAssetRealm downloadRealm = new DownloadAssetRealm();
                    try {
                        downloadRealm.copyFromAsset(downloadAsset, domainId, profileId);
                        dbDownloadAssets.add(downloadRealm);
                    } catch (Exception ignored) {
                    }
                }
            }
            // A write transaction is opened only when at least one asset converted. This leaves
            // null, empty or fully failing input with no database work.
            if (!dbDownloadAssets.isEmpty()) {
                realm.executeTransaction(new ListSizeCheckTransaction(dbDownloadAssets));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds one AND group, and every condition in it must hold. expirationDate must be positive and
     * later than now. The recording must also have ended or be running now. Finally, if the
     * retention duration is 0, startDate must be before now; otherwise expirationDate must fall
     * before now plus duration. Example: with now=1000 and duration=600, expirationDate must lie
     * strictly between 1000 and 1600.
     */
    public static void filterAvailableRecordings(RealmQuery<RecordingEntity> query) {
        long duration = GdprHelper.getDurationSeconds(PurchaseType.RECORDING, 0L);
        long now = TimeSync.getTimeCache().currentSeconds();

        query.beginGroup();
        // The positive check shuts out the 0 and -1 sentinels, which filterNonExpiredRecordings
        // treats as special.
        query.greaterThan("expirationDate", 0);
        query.greaterThan("expirationDate", now);

        // The inner or() lies inside its own group, so it only chooses between ended and running
        // and does not split the outer group.
        query.beginGroup().lessThan("endDate", now)
                .or()
                .beginGroup()
                .lessThanOrEqualTo("startDate", now)
                .greaterThanOrEqualTo("endDate", now)
                .endGroup()
                .endGroup();

        // A zero duration comes from the 0L default passed to getDurationSeconds, and in that case
        // no upper expiry bound is used.
        if (duration == 0) {
            query.lessThan("startDate", now);

        } else {
            query.lessThan("expirationDate", now + duration);
        }
        query.endGroup();

    }

    /**
     * Recordings still to come (start after now): GetDatesRequest's second date list, which its
     * reader (RecordingsCategoryPresenter.CategoryListProvider) takes as the scheduled dates.
     */
    public static void filterLocalRecordings(RealmQuery<RecordingEntity> query) {
        query.greaterThan("startDate", TimeSync.getTimeCache().currentSeconds());
    }

    /**
     * Adds an OR group. A recording matches when its expirationDate is 0 or -1, when it starts
     * after now, or, for a nonzero duration, when it expires after now plus duration. Example:
     * with now=1000 and duration=600, expirationDate=1700 matches and 1500 does not.
     */
    public static void filterNonExpiredRecordings(RealmQuery<RecordingEntity> query) {
        long now = TimeSync.getTimeCache().currentSeconds();
        query.beginGroup();
        query.equalTo("expirationDate", 0)
                .or()
                .equalTo("expirationDate", -1)
                .or()
                .greaterThan("startDate", now);

        long duration = GdprHelper.getDurationSeconds(PurchaseType.RECORDING, 0L);
        // With a zero duration the expiry comparison is left out, so only the sentinel and
        // future-start cases remain.
        if(duration != 0) {
            query.or().greaterThan("expirationDate", now + duration);
        }

        query.endGroup();

    }
    /**
     * Each state is matched by its toString form in the state column. A null query, null states or
     * empty states add nothing.
     */
    public static void filterDownloadStates(RealmQuery<DownloadAssetRealm> query, List<DownloadState2> states, boolean excludeStates) {
        if(query == null || states == null || states.isEmpty()) return;

        List<String> stateNames = new ArrayList<>();
        for (DownloadState2 state : states) {
            stateNames.add(state.toString());
        }
        // The not().in(...) pair is wrapped in a group so the negation stays local to this
        // condition.
        if(excludeStates){
            query.beginGroup();
            query.not().in("state", stateNames.toArray(new String[]{}));
            query.endGroup();
        } else {
            query.in("state", stateNames.toArray(new String[]{}));
        }
    }

    /**
     * Only the domain, state and sort arguments are passed on; profileIds is not forwarded.
     */
    public static void filterDownloads(RealmQuery<DownloadAssetRealm> query, int domainId, HashSet<String> profileIds, List<DownloadState2> states, DownloadSortOrder sortOrder){
        applyDownloadFilters(query, null,null,null, domainId, null, null, null, null, states, sortOrder);
    }

    /**
     * Every non-empty argument adds one AND condition. A domainId of -1, null or empty lists,
     * empty strings and a null viewingProgress each add nothing. The listed states are always
     * excluded, and then an optional sort is applied.
     */
    public static void applyDownloadFilters(RealmQuery<DownloadAssetRealm> query, List<String> downloadIds, List<String> internalIds, List<String> seriesIds, int domainId, HashSet<String> profileIds, String transferId, String contentId, ViewingProgress viewingProgress, List<DownloadState2> states, DownloadSortOrder sortOrder){
        if (downloadIds != null && !downloadIds.isEmpty()) {
            query.in("downloadAssetId", downloadIds.toArray(new String[0]));
        }

        if (seriesIds != null && !seriesIds.isEmpty()) {
            query.in("seriesId", seriesIds.toArray(new String[0]));
        }

        if (internalIds != null && !internalIds.isEmpty()) {
            query.in("internalId", internalIds.toArray(new String[0]));
        }

        if (domainId != -1) {
            // The domainId argument is compared with the downloadMode field.
            query.equalTo("downloadMode", domainId);
        }

        if (profileIds != null && !profileIds.isEmpty()) {
            query.in("profileId", profileIds.toArray(new String[0]));
        }

        if (!TextUtils.isEmpty(transferId)) {
            query.equalTo("transferId", transferId, Case.SENSITIVE);
        }

        if (!TextUtils.isEmpty(contentId)) {
            query.equalTo("contentId", contentId, Case.SENSITIVE);
        }

        if (viewingProgress != null) {
            query.equalTo("watchState", viewingProgress.toString(), Case.SENSITIVE);
        }

        // The true flag makes states an exclusion list: rows in any listed state are dropped.
        filterDownloadStates(query,states, true);

        Sort desc = Sort.DESCENDING;
        Sort asc = Sort.ASCENDING;

        if (query == null || sortOrder == null) {
            return;
        }

        // Name and insert-date orders break ties on the other key, always ascending. The three
        // timestamp orders sort on one field, always ascending.
        switch (sortOrder) {
            case NAME_ASC:
                query.sort(new String[]{"title", "syncTimestamp"}, new Sort[]{asc, asc});
                break;
            case NAME_DESC:
                query.sort(new String[]{"title", "syncTimestamp"}, new Sort[]{desc, asc});
                break;
            case INSERT_DATE_ASC:
                query.sort(new String[]{"syncTimestamp", "title"}, new Sort[]{asc, asc});
                break;
            case INSERT_DATE_DESC:
                query.sort(new String[]{"syncTimestamp", "title"}, new Sort[]{desc, asc});
                break;
            case TAG_EXPIRATION_DATE:
                query.sort("expireTimestamp", asc);
                break;
            case LAST_RENEWABLE_TIMESTAMP:
                query.sort("drmLicenseStart", asc);
                break;
            case LICENSE_EXPIRATION_DATE:
                query.sort("drmLicenseTimestamp", asc);
                break;
        }
    }

    /**
     * Realm allows deleteAllFromRealm only inside a write transaction, so the caller must hold one
     * on this realm. Only PurchaseRecord rows of type purchase are removed, not bundle rows,
     * before the purchase-type genre records are cleared.
     */
    public static void deletePurchases(Realm realm) {
        RealmQuery<PurchaseRecord> query = realm.where(PurchaseRecord.class);
        query.equalTo("type", PurchaseRecord.Source.purchase.toString(), Case.SENSITIVE);
        query.findAll().deleteAllFromRealm();

        RealmHelper.deleteByGenreSource(realm, ScheduleKey.RecordType.PURCHASE);
    }

    /**
     * Deletes in one transaction, matching both the profile and the id list. When both are empty,
     * the query matches every AssetEntity.
     */
    public static void deleteWishlistItems(String profileId, List<Long> wishlistIds) {
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.beginTransaction();
            RealmQuery<AssetEntity> query = realm.where(AssetEntity.class);

            whereProfileId(query, profileId);
            whereWishlistIds(query, wishlistIds);

            RealmResults<AssetEntity> all = query.findAll();
            for (AssetEntity mediaContent : all) {
                // The linked converter is deleted first because a Realm object is invalid once
                // deleted, and reading its link afterwards would throw.
                if(mediaContent.getAssetConverter() != null) {
                    RealmObject.deleteFromRealm(mediaContent.getAssetConverter());
                }

                RealmObject.deleteFromRealm(mediaContent);
            }

            realm.commitTransaction();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shared finisher for purchase queries. With a callback it opens a transaction, hands over
     * live results and returns an empty list. Without one it converts each row through toPurchase.
     */
    public static List<Purchase> fetchPurchases(Realm realm, RealmQuery<PurchaseDetail> query, ItemsCallback callback) {
        if (callback != null) {
            FinishCallback finish = () -> RealmHelper.closeRealm(realm);
            try {
                realm.beginTransaction(); //open transaction
                callback.onItemsLoaded(query.findAll(), finish);
            } catch (Exception e) {
                callback.onItemsLoaded(null, finish);
            }

            return new ArrayList<>();
        }

        RealmResults<PurchaseDetail> dbPurchases = query.findAll();
        List<Purchase> purchases = new ArrayList<>();
        if (!dbPurchases.isEmpty()) {
            for (PurchaseDetail dbPurchase : dbPurchases) {
                try {
                    // Rows whose conversion returns null or throws are dropped, so the result can
                    // be shorter than the row count.
                    Purchase purchase = dbPurchase.toPurchase();
                    if (purchase != null) {
                        purchases.add(purchase);
                    }
                } catch (Exception ignored) {

                }
            }
        }
        return purchases;
    }

    /**
     * Gathers the non-null DRM license items in input order. The list must not be null, since
     * isEmpty is called on it directly.
     */
    public static List<DownloadItem> getDrmLicenses(List<DownloadAsset> downloadAssets){
        List<DownloadItem> items = new ArrayList<>();
        if(!downloadAssets.isEmpty()){
            for(DownloadAsset asset : downloadAssets){
                if(asset.getDrmLicense() != null){
                    items.add(asset.getDrmLicense());
                }
            }
        }
        return items;
    }

    /**
     * Applies the key/id or date criteria, then status, genre range and sort. Returns detached
     * copies from copyFromRealm, which stay readable after the realm closes. Any failure yields an
     * empty list.
     */
    public static List<RecordingEntity> findRecordings(List<RecordingStatus> status, MetadataFilterKey filterKey, long start, long end, List<String> epgId,
                                                ProgramSortOrder sortOrder, GenreDescription genreDescription) {
        List<RecordingEntity> recordings = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
            applyRecordingCriteria(query, filterKey, epgId, start, end);
            applyRecordingStatusFilters(query, status);
            RealmHelper.applyRangeFilter(query, "genreDesc.startTime", genreDescription);
            sortRecordings(query, sortOrder);
            recordings = realm.copyFromRealm(query.findAll());
        } catch (Exception ignored) {
        }
        return recordings;

    }
    /**
     * Removes all recordings and then the recording-type genre records. The caller must be inside
     * a write transaction.
     */
    public static void deleteRecordings(Realm realm) {
        realm.where(RecordingEntity.class).findAll().deleteAllFromRealm();
        RealmHelper.deleteByGenreSource(realm, ScheduleKey.RecordType.RECORDING);
    }

    public static void deleteRecordingById(String recordingId, Realm realm) {
        RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        // The -1 date arguments are unused because RecordingId takes the id branch of
        // applyRecordingCriteria.
        applyRecordingCriteria(query, MetadataFilterKey.RecordingId, Collections.singletonList(recordingId), -1, -1);
        query.findAll().deleteAllFromRealm();
    }

    /**
     * Deletes a series' recordings, optionally narrowed by status and by recordingSource. The
     * caller's write transaction is required.
     */
    public static void deleteSeriesRecordings(String seriesId, List<RecordingStatus> recordingStatus, RecordingType recordingType, Realm realm) {
        RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        applyRecordingCriteria(query, MetadataFilterKey.SeriesId, Collections.singletonList(seriesId), -1, -1);
        applyRecordingStatusFilters(query, recordingStatus);
        if(recordingType != null){
            query.equalTo("recordingSource", recordingType.toString(), Case.SENSITIVE);
        }

        query.findAll().deleteAllFromRealm();
    }

    public static void deleteSeasonRecordings(String seriesId, List<RecordingStatus> recordingStatus, Integer seasonNumber, RecordingType recordingType, Realm realm) {
        RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        applyRecordingCriteria(query, MetadataFilterKey.SeriesId, Collections.singletonList(seriesId), -1, -1);
        applyRecordingStatusFilters(query, recordingStatus);
        // A null season number leaves every season of the series in the delete set.
        if(seasonNumber != null){
            query.beginGroup();
            query.equalTo("seasonNumber", seasonNumber);
            query.endGroup();
        }
        if(recordingType != null){
            query.equalTo("recordingSource", recordingType.toString(), Case.SENSITIVE);
        }
        query.findAll().deleteAllFromRealm();
    }

    /**
     * Sets alreadyWatched to the watched-state id on every recording with this id, through the
     * generated realmSet$ accessor. This needs the caller's write transaction. Any exception,
     * including a null watchedState, is swallowed.
     */
    public static void updateRecordingProfileId(String recordingId, WatchedState watchedState, Realm realm) {
        try {
            RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
            query.equalTo("recordingId", recordingId, Case.SENSITIVE);
            RealmResults<RecordingEntity> all = query.findAll();
            for (RecordingEntity recordingEntity : all) {
                if (recordingEntity != null) {
                    recordingEntity.realmSet$alreadyWatched(watchedState.getId());
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Matches PurchaseRecord rows whose genre text, taken from the bundle or purchase link
     * depending on type, contains the genre string's Java hashCode between "::" markers. Example:
     * "ab" has hashCode 97*31+98 = 3105, giving the pattern *::3105::*.
     */
    public static void filterGenresHash(RealmQuery<PurchaseRecord> query, String genres) {
        if (!TextUtils.isEmpty(genres)) {
            // The marker value is compared literally on both link paths instead of through the
            // hash pattern.
            if (genres.equals("EMPTY_GENRE_HASH_VALUE")) {
                // Each type check is paired with its own link field, and or() splits the two pairs
                // inside the group.
                query.beginGroup();
                query.equalTo("type", PurchaseRecord.Source.bundle.toString(), Case.SENSITIVE);
                query.equalTo("bundleRealm.genresHash", "EMPTY_GENRE_HASH_VALUE", Case.SENSITIVE);
                query.or();
                query.equalTo("type", PurchaseRecord.Source.purchase.toString(), Case.SENSITIVE);
                query.equalTo("purchaseRealm.genreSummary", "EMPTY_GENRE_HASH_VALUE", Case.SENSITIVE);
                query.endGroup();
            } else {
                query.beginGroup();
                query.equalTo("type", PurchaseRecord.Source.bundle.toString(), Case.SENSITIVE);
                query.like("bundleRealm.genresHash", "*::" + genres.hashCode() + "::*");
                query.or();
                query.equalTo("type", PurchaseRecord.Source.purchase.toString(), Case.SENSITIVE);
                query.like("purchaseRealm.genreSummary", "*::" + genres.hashCode() + "::*");
                query.endGroup();
            }
        }
    }


    /**
     * Builds one group from the status list. Watching/Ongoing, NotAvailableYet/Scheduled and
     * NotWatched/Completed add an or() before their condition unless they come first. A null or
     * empty list adds no condition.
     */
    public static void applyRecordingStatusFilters(RealmQuery<RecordingEntity> query, List<RecordingStatus> status) {
        if (status != null && !status.isEmpty()) {
            long now = TimeSync.getTimeCache().currentSeconds();
            int index = 0;
            query.beginGroup();
            for (RecordingStatus statusFilters : status) {
                // Running now means startDate <= now <= endDate, with both ends inclusive.
                if (statusFilters == RecordingStatus.Watching || statusFilters == RecordingStatus.Ongoing) {

                    // Watching
                    if (index > 0) {
                        query.or();
                    }
                    query.lessThanOrEqualTo("startDate", now)
                            .greaterThanOrEqualTo("endDate", now);
                } else if (statusFilters == RecordingStatus.Available) {

                    // Available
                    filterAvailableRecordings(query);
                } else if (statusFilters == RecordingStatus.NotAvailableYet || statusFilters == RecordingStatus.Scheduled) {

                    // NotAvailableYet
                    if (index > 0) {
                        query.or();
                    }
                    query.greaterThan("startDate", now);
                }else if (statusFilters == RecordingStatus.Expired) {

                    // Expired
                    filterNonExpiredRecordings(query);
                } else if (statusFilters == RecordingStatus.NotWatched || statusFilters == RecordingStatus.Completed) {

                    // NotWatched
                    if (index > 0) {
                        query.or();
                    }
                    // Ended means endDate is strictly before now.
                    query.lessThan("endDate", now);
                }
                // The index counts every entry, including statuses that match no branch, and only
                // decides whether or() is needed.
                index++;
            }
            query.endGroup();
        }
    }


    /**
     * The date keys use firstParam and secondParam and ignore ids. The id keys need a non-empty
     * ids list. Any other key, or an id key with no ids, adds nothing.
     */
    public static void applyRecordingCriteria(RealmQuery<RecordingEntity> query, MetadataFilterKey filterKey, List<String> ids, long firstParam, long secondParam) {
        if (filterKey != null) {
            if (filterKey == MetadataFilterKey.StartDate) {
                query.beginGroup();
                query.greaterThanOrEqualTo("startDate", firstParam);
                query.endGroup();

            } else if (filterKey == MetadataFilterKey.DateInterval) {
                query.beginGroup();
                // DateInterval is half-open: a startDate equal to secondParam is excluded.
                query.greaterThanOrEqualTo("startDate", firstParam)
                        .lessThan("startDate", secondParam);
                query.endGroup();
            } else if (filterKey == MetadataFilterKey.EndDateBetween) {
                query.beginGroup();
                // EndDateBetween includes both bounds.
                query.greaterThanOrEqualTo("endDate", firstParam)
                        .lessThanOrEqualTo("endDate", secondParam);
                query.endGroup();
            } else if (ids != null && !ids.isEmpty()) {
                String idField = null;
                // Keys outside these four leave idField null, and TextUtils.isEmpty then skips the
                // filter.
                switch (filterKey) {
                    case ProgramId:
                        idField = "epgId";
                        break;
                    case RecordingId:
                        idField = "recordingId";
                        break;
                    case SeriesId:
                        idField = "seriesId";
                        break;
                    case InternalId:
                        idField = "internalId";
                        break;
                }

                if (!TextUtils.isEmpty(idField)) {
                    query.beginGroup();
                    query.in(idField, ids.toArray(new String[0]));
                    query.endGroup();
                }
            }
        }
    }


    /**
     * SeriesId and InternalId filter by ids. Genre filters by the hash pattern of genres and
     * ignores ids. Other keys add nothing.
     */
    public static void applyPurchaseCriteria(RealmQuery<PurchaseDetail> query, MetadataFilterKey filterKey, List<String> ids, String genres) {
        if (filterKey != null) {
            String idField = null;
            switch (filterKey) {
                case SeriesId:
                    idField = "seriesId";
                    break;
                case InternalId:
                    idField = "internalId";
                    break;
                case Genre:
                    if (!TextUtils.isEmpty(genres)) {
                        // This uses the same *::hashCode::* pattern as filterGenresHash, but on
                        // the genreSummary field of PurchaseDetail.
                        query.like("genreSummary", "*::" + genres.hashCode() + "::*");
                    }
                    break;
            }

            if (!TextUtils.isEmpty(idField) && ids != null && !ids.isEmpty()) {
                query.beginGroup();
                query.in(idField, ids.toArray(new String[0]));
                query.endGroup();
            }
        }
    }

    /**
     * Each order sorts by its primary field, breaks ties on the secondary field ascending, and a
     * null order leaves the query unsorted.
     */
    public static void sortBundles(RealmQuery<PurchaseRecord> query, SubscriptionSortOrder sortOrder) {
        Sort desc = Sort.DESCENDING;
        Sort asc = Sort.ASCENDING;

        if (sortOrder == null) return;

        switch (sortOrder) {
            case NAME_ASC:
                query.sort(new String[]{"name", "purchaseDate"}, new Sort[]{asc, asc});
                break;
            case NAME_DESC:
                query.sort(new String[]{"name", "purchaseDate"}, new Sort[]{desc, asc});
                break;
            case SUBSCRIPTION_DATE_ASC:
                query.sort(new String[]{"purchaseDate", "name"}, new Sort[]{asc, asc});
                break;
            case SUBSCRIPTION_DATE_DESC:
                query.sort(new String[]{"purchaseDate", "name"}, new Sort[]{desc, asc});
                break;
            case END_DATE_ASC:
                query.sort(new String[]{"endDate", "name"}, new Sort[]{asc, asc});
                break;
            case END_DATE_DESC:
                query.sort(new String[]{"endDate", "name"}, new Sort[]{desc, asc});
                break;
        }
    }

    /**
     * Most orders break ties by title ascending. The name orders break ties by startDate instead,
     * and a null order means no sort.
     */
    public static void sortRecordings(RealmQuery<RecordingEntity> query, ProgramSortOrder sortOrder) {
        Sort desc = Sort.DESCENDING;
        Sort asc = Sort.ASCENDING;

        if (sortOrder == null) return;

        switch (sortOrder) {
            case ACTUAL_START_DATE_ASC:
                query.sort(new String[]{"actualStartTime", "title"}, new Sort[]{asc, asc});
                break;
            case ACTUAL_START_DATE_DESC:
                query.sort(new String[]{"actualStartTime", "title"}, new Sort[]{desc, asc});
                break;
            case START_DATE_ASC:
                query.sort(new String[]{"startDate", "title"}, new Sort[]{asc, asc});
                break;
            case START_DATE_DESC:
                query.sort(new String[]{"startDate", "title"}, new Sort[]{desc, asc});
                break;
            case END_DATE_ASC:
                query.sort(new String[]{"endDate", "title"}, new Sort[]{asc, asc});
                break;
            case NAME_ASC:
                query.sort(new String[]{"title", "startDate"}, new Sort[]{asc, asc});
                break;
            case NAME_DESC:
                query.sort(new String[]{"title", "startDate"}, new Sort[]{desc, asc});
                break;
            case CHAR_NAME_ASC:
                query.sort(new String[]{"charNameValue", "title"}, new Sort[]{asc, asc});
                break;
        }
    }

    /**
     * Purchase-date ordering, with ties broken by folderName ascending.
     */
    public static void sortFolders(RealmQuery<SubscriptionEntity> query, PurchaseDateSortOrder sortOrder) {
        Sort asc = Sort.ASCENDING;
        Sort desc = Sort.DESCENDING;

        if (sortOrder == null) return;

        switch (sortOrder) {
            case PlayOrPurchaseUp:
                query.sort(new String[]{"purchaseDate", "folderName"}, new Sort[]{asc, asc});
                break;
            case PlayOrPurchaseDown:
                query.sort(new String[]{"purchaseDate", "folderName"}, new Sort[]{desc, asc});
                break;
        }
    }

    /**
     * Unlike the other sort helpers, there is no null check before the switch. ORDER_NUM_DESC
     * sorts both sourceId and syncTimestamp descending.
     */
    public static void sortWishlistItems(RealmQuery<AssetEntity> query, FavoriteSortOrder sortOrder) {
        Sort asc = Sort.ASCENDING;
        Sort desc = Sort.DESCENDING;
        switch (sortOrder) {
            case NAME_ASC:
                query.sort("title", asc);
                break;
            case NAME_DESC:
                query.sort("title", desc);
                break;
            case INSERT_DATE_ASC:
                query.sort("syncTimestamp", asc);
                break;
            case ORDER_NUM_DESC:
                query.sort(new String[]{"sourceId", "syncTimestamp"}, new Sort[]{desc, desc});
                break;
            case INSERT_DATE_DESC:
                query.sort("syncTimestamp", desc);
                break;
        }
    }

    /**
     * Mirrors sortBundles but uses the title field in place of name.
     */
    public static void sortPurchaseItems(RealmQuery<PurchaseDetail> query, SubscriptionSortOrder sortOrder) {
        Sort desc = Sort.DESCENDING;
        Sort asc = Sort.ASCENDING;

        if (sortOrder == null) return;

        switch (sortOrder) {
            case NAME_ASC:
                query.sort(new String[]{"title", "purchaseDate"}, new Sort[]{asc, asc});
                break;
            case NAME_DESC:
                query.sort(new String[]{"title", "purchaseDate"}, new Sort[]{desc, asc});
                break;
            case SUBSCRIPTION_DATE_ASC:
                query.sort(new String[]{"purchaseDate", "title"}, new Sort[]{asc, asc});
                break;
            case SUBSCRIPTION_DATE_DESC:
                query.sort(new String[]{"purchaseDate", "title"}, new Sort[]{desc, asc});
                break;
            case END_DATE_ASC:
                query.sort(new String[]{"endDate", "title"}, new Sort[]{asc, asc});
                break;
            case END_DATE_DESC:
                query.sort(new String[]{"endDate", "title"}, new Sort[]{desc, asc});
                break;
        }
    }

    /**
     * Compares the enum's toString form with the stored subscriptionType, case-sensitively. A null
     * type adds no condition.
     */
    public static void filterPurchasesBySubscription(RealmQuery<PurchaseDetail> query, PurchaseType2 subscriptionType) {
        if (subscriptionType != null) {
            query.equalTo("subscriptionType", subscriptionType.toString(), Case.SENSITIVE);
        }
    }
}
