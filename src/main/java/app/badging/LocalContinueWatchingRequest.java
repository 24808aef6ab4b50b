/*
 * Builds the current profile's local continue-watching list. execute reads the stored bookmarks,
 * attaches locally stored purchases, recordings and downloads to them, drops the ones that no
 * longer qualify and clears some of those from storage, then keeps the rest as timestamped pairs
 * in bookmarkAssets. When rentals or recordings are enabled, it dispatches rental, purchase and
 * recording requests and waits on the event bus. Each matching response removes its session key
 * from pendingRequestIds, and the last one triggers deliverResults. That method adds server items
 * not already covered by a bookmark, sorts, filters and caps the list, and posts an
 * AssetsCollectionResponse.
 */
package app.badging;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.AccessControlManager;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetsCollectionResponse;
import app.catalog.store.TvDatabase;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.model.api.AssetIdentifier;
import app.model2.AssetAccessType;
import app.model2.AssetKind;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.PurchaseType;
import app.model2.PurchaseType2;
import app.model2.RecordingStatus;
import app.model2.SubscriptionSortOrder;
import app.model2.WatchStatus;
import app.purchase.check.PurchasesRequest;
import app.recording.request.RecordingsRequest;
import app.recording.request2.PaginatedAssetsResult;
import response.vod.VodMergedAssetsResponse;
import app.sync.convert.AssetMapper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalContinueWatchingRequest extends ContentMerger {
    /**
     * Response holders filled by the event handlers; each stays null until its response arrives,
     * and deliverResults skips null ones.
     */
    public VodMergedAssetsResponse purchaseResult;
    public VodMergedAssetsResponse rentalResult;
    /**
     * Receives any PaginatedAssetsResult whose message matches a pending key; deliverResults keeps
     * its Recording and Purchase items.
     */
    public PaginatedAssetsResult bundleResult;
    /**
     * Session keys of dispatched requests that have not yet been answered. Keys are added before
     * dispatch, so an early response cannot find the list empty while other requests are still
     * outstanding.
     */
    public final List<String> pendingRequestIds;
    /**
     * Purchase and rental session keys are kept separately so that VodMergedAssetsResponse events
     * can be routed into purchaseResult or rentalResult.
     */
    public String purchaseRequestId;
    public String rentalRequestId;
    /**
     * The sort orders are fixed in the constructor and passed unchanged into the rental, purchase
     * and recording requests.
     */
    public final SubscriptionSortOrder rentalSortOrder;
    public final SubscriptionSortOrder purchaseSortOrder;
    public final ProgramSortOrder recordingSortOrder;
    /**
     * Pairs of bookmark timestamp and attached asset, set only by execute; deliverResults copies
     * this list, so it must not run before execute has assigned it.
     */
    public List<Pair<Long, Asset>> bookmarkAssets;
    /**
     * Filled during bookmark validation: media ids of valid RECORDING bookmarks here, parsed ids
     * of other valid download, rental or purchase bookmarks in purchaseIds. collectDatedAssets
     * uses both lists so a server item already present as a bookmark is not added twice.
     */
    public List<String> recordingIds;
    public List<Integer> purchaseIds;
    /**
     * Upper bound on the posted list; any list longer than this is cut to its first maxItems
     * entries after sorting and filtering.
     */
    public int maxItems;
    /**
     * Asset types removed from the final list; null or empty disables the filter.
     */
    public List<AssetKind> excludedTypes;

    /**
     * Only the merge context and the two list fields come from the caller's values; the sort
     * orders and id lists are always initialised the same way.
     */
    public LocalContinueWatchingRequest(String str, BaseRequest.AuthMode authMode, int itens, List<AssetKind> excludedTypes2) {
        super(str, authMode, "GetLocalContinueWatchingRequest", new ContentMergePaginationContext());
        this.pendingRequestIds = new ArrayList();
        this.rentalSortOrder = SubscriptionSortOrder.END_DATE_ASC;
        this.purchaseSortOrder = SubscriptionSortOrder.SUBSCRIPTION_DATE_DESC;
        this.recordingSortOrder = ProgramSortOrder.START_DATE_DESC;
        this.recordingIds = new ArrayList();
        this.purchaseIds = new ArrayList();
        this.maxItems = itens;
        this.excludedTypes = excludedTypes2;
    }

    /**
     * Appends (date, asset) pairs from fromList to assetList. Null and deep-link assets are
     * skipped, Purchases are dated by purchaseDate and Recordings by the Program endDate, and
     * either is skipped when its id is already in purchaseIds or recordingIds. Any other asset
     * type is dropped, and a null or empty fromList adds nothing.
     */
    public final void collectDatedAssets(List<Pair<Long, Asset>> assetList, List<? extends Asset> fromList) {
        if (fromList != null && !fromList.isEmpty()) {
            for (Asset asset : fromList) {
                if (asset != null && !asset.isDeepLink()) {
                    if ((asset instanceof Purchase) && !this.purchaseIds.contains(asset.id)) {
                        assetList.add(new Pair(Long.valueOf(((Purchase) asset).purchaseDate), asset));
                    } else if ((asset instanceof Recording) && !this.recordingIds.contains(((Recording) asset).recordingID)) {
                        assetList.add(new Pair(Long.valueOf(((Program) asset).endDate), asset));
                    }
                }
            }
        }
    }

    /**
     * For each bookmark whose watch mode is in watchModes, finds the first asset whose first
     * tracking identifier's assetId, as a string, equals the bookmark's mediaId, and stores that
     * asset on the bookmark. Bookmarks with no match keep their current asset. Nothing happens
     * when assets is empty or watchModes is null or empty.
     */
    public final void attachAssetsToBookmarks(List<Bookmark> bookmarks, List<? extends Asset> assets, List<AssetAccessType> watchModes) {
        if (!assets.isEmpty() && watchModes != null && !watchModes.isEmpty()) {
            for (Bookmark bookmark : bookmarks) {
                if (watchModes.contains(bookmark.watchMode)) {
                    for (Asset asset : assets) {
                        // Identifiers are built one asset at a time, so the matching work grows
                        // with bookmarks times assets.
                        List<AssetIdentifier> identifiers = GdprHelper.buildTrackingItems(Collections.singletonList(asset));
                        if (!identifiers.isEmpty() && bookmark.mediaId.equals(String.valueOf(identifiers.get(0).assetId))) {
                            bookmark.asset = asset;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by each response handler after it removes a key. Once no keys remain, the instance
     * stops listening and builds the result.
     */
    public final synchronized void finishIfReady() {
        this.pendingRequestIds.isEmpty();
        this.pendingRequestIds.size();
        if (this.pendingRequestIds.isEmpty()) {
            EventDispatcher.unregisterSubscriber(this);
            deliverResults();
        }
    }

    /**
     * Runs once all awaited responses are in, or directly from execute when no requests were sent.
     */
    public final void deliverResults() {
        List<Pair> orderedMergedBookmarks;
        List<Pair<Long, Asset>> datedItemsSource = new ArrayList();
        if (this.purchaseResult != null) {
            collectDatedAssets(datedItemsSource, this.purchaseResult.assets);
        }
        if (this.rentalResult != null) {
            collectDatedAssets(datedItemsSource, this.rentalResult.assets);
        }
        if (this.bundleResult != null) {
            collectDatedAssets(datedItemsSource, this.bundleResult.assets);
        }
        // Bookmark pairs go first and server pairs after them; AssetPairComparator then decides
        // the final order when there are at least two entries.
        orderedMergedBookmarks = new ArrayList(this.bookmarkAssets);
        orderedMergedBookmarks.addAll(datedItemsSource);
        if (orderedMergedBookmarks.size() >= 2) {
            Collections.sort(orderedMergedBookmarks, new AssetPairComparator(this));
        }
        List<Asset> assetList = new ArrayList();
        for (Pair<Long, Asset> p : orderedMergedBookmarks) {
            assetList.add((Asset) p.second);
        }
        // NORMAL merge rules are used here, while the local lookups in execute use SKIP.
        configure(true, ContentMergePaginationContext.MergeRules.NORMAL, Collections.singletonList(ParentalValueOption.Option.show));
        List<Asset> finalList = new ArrayList();
        addMergedAssets(assetList, finalList);
        // Type exclusion runs after merging, so excluded items still count toward nothing; the cap
        // below applies only to what survives.
        if (!(this.excludedTypes == null || this.excludedTypes.isEmpty())) {
            Iterator<Asset> iterator = finalList.iterator();
            while (iterator.hasNext()) {
                Asset asset = (Asset) iterator.next();
                if (asset != null && this.excludedTypes.contains(asset.type)) {
                    iterator.remove();
                }
            }
        }
        // With maxItems 10 and 14 surviving assets, the first 10 in sorted order are kept. subList
        // returns a view backed by the filtered list.
        if (finalList.size() > this.maxItems) {
            finalList.size();
            finalList = finalList.subList(0, this.maxItems);
            finalList.size();
        }
        finalList.size();
        postEvent(new AssetsCollectionResponse(finalList));
    }

    /**
     * Collects and validates local bookmarks synchronously, then either dispatches remote requests
     * or delivers at once. It registers as an event subscriber first so responses to the requests
     * dispatched below are not missed.
     */
    @Override
    public void execute() {
        super.execute();
        EventDispatcher.registerSubscriber(this);
        // Rentals need both the ONDEMAND and RENTALS features. These flags gate which bookmarks
        // are resolved and which requests are sent.
        boolean rentalsAllowed = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS);
        boolean recordingsAllowed = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS);
        boolean downloadsAllowed = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);
        TvDatabase storage = StorageHolder.getStorage();
        List<Bookmark> bookmarks = storage.getBookmarks(AppUtils.getProfileSiteGuid());
        List<String> recordings = new ArrayList();
        List<Integer> purchaseRentalIds = new ArrayList();
        List<String> downloadIds = new ArrayList();
        for (Bookmark bm : bookmarks) {
            if (bm.watchMode != null) {
                // Media ids are grouped by the ordinal of the bookmark's watch mode
                switch (bm.watchMode.ordinal()) {
                    case 7:
                        if (recordingsAllowed) {
                            recordings.add(String.valueOf(bm.mediaId));
                            break;
                        }
                        break;
                    // Download ids are collected even when downloads are disabled; that flag is
                    // applied later, when DOWNLOAD bookmarks are removed.
                    case 8:
                        downloadIds.add(bm.mediaId);
                        break;
                    case 1:
                    case 2:
                        if (rentalsAllowed) {
                            // A media id that cannot be parsed is added as -1.
                            purchaseRentalIds.add(Integer.valueOf(StringUtils.parseInt(bm.mediaId, -1)));
                            break;
                        }
                        break;
                }
            }
        }
        // Resolves rental and purchase bookmarks against locally stored purchases; merging with
        // SKIP rules and the show parental option decides which of them reach
        // attachAssetsToBookmarks.
        if (rentalsAllowed && !purchaseRentalIds.isEmpty()) {
            List<Purchase> purchases = storage.getPurchasesById(purchaseRentalIds, null);
            configure(true, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
            List<Asset> merged = new ArrayList();
            addMergedAssets(purchases, merged);
            attachAssetsToBookmarks(bookmarks, merged, Arrays.asList(new AssetAccessType[]{AssetAccessType.RENTAL, AssetAccessType.PURCHASE}));
            merged.size();
            purchaseRentalIds.size();
        }
        if (recordingsAllowed && !recordings.isEmpty()) {
            // Looks up stored Completed or Ongoing recordings whose RecordingId is among the
            // bookmark media ids, then attaches them to RECORDING bookmarks.
            List<Recording> recs = AssetMapper.toRecordings(storage.getAssetsByGenre(Arrays.asList(new RecordingStatus[]{RecordingStatus.Completed, RecordingStatus.Ongoing}), MetadataFilterKey.RecordingId, recordings, null));
            configure(true, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
            List<Asset> merged2 = new ArrayList();
            addMergedAssets(recs, merged2);
            attachAssetsToBookmarks(bookmarks, merged2, Collections.singletonList(AssetAccessType.RECORDING));
            merged2.size();
            recordings.size();
        }
        // Media ids collected here are cleared from stored bookmarks at the end; bookmarks removed
        // for other reasons stay in storage.
        List<String> invalidBookmarkIds = new ArrayList();
        if (!downloadIds.isEmpty()) {
            List<DownloadAsset> downloadedAssets = storage.getDownloads(downloadIds, GdprHelper.getFailedStatuses());
            Map<String, DownloadAsset> downloadMap = new HashMap();
            for (DownloadAsset da : downloadedAssets) {
                // Downloads in a failed state are left out of the map, so their bookmarks are
                // treated as missing below.
                if (!GdprHelper.getFailedStatuses().contains(da.getState())) {
                    downloadMap.put(da.getDownloadAssetId(), da);
                }
            }
            ListIterator<Bookmark> bmIterator = bookmarks.listIterator();
            while (bmIterator.hasNext()) {
                Bookmark bookmark = (Bookmark) bmIterator.next();
                if (bookmark.watchMode != null && bookmark.watchMode == AssetAccessType.DOWNLOAD) {
                    // A DOWNLOAD bookmark is removed when downloads are disabled or its download
                    // is absent; only the absent case is also cleared from storage.
                    boolean toRemove = !downloadsAllowed;
                    if (!downloadMap.containsKey(bookmark.mediaId)) {
                        invalidBookmarkIds.add(bookmark.mediaId);
                        toRemove = true;
                    } else {
                        bookmark.asset = (Asset) downloadMap.get(bookmark.mediaId);
                    }
                    if (toRemove) {
                        bmIterator.remove();
                    }
                }
            }
        }
        // Bookmarks in these modes that pass validation have their ids recorded for de-duplication
        // in collectDatedAssets.
        List<AssetAccessType> validationModes = Arrays.asList(new AssetAccessType[]{AssetAccessType.DOWNLOAD, AssetAccessType.RENTAL, AssetAccessType.PURCHASE, AssetAccessType.RECORDING});
        List<String> profileSubscriptionIds = StorageHolder.getStorage().getSubscriptionIds();
        ListIterator<Bookmark> bmIterator2 = bookmarks.listIterator();
        while (bmIterator2.hasNext()) {
            Bookmark bookmark2 = (Bookmark) bmIterator2.next();
            boolean invalidBookmark = bookmark2.asset != null && bookmark2.asset.isDeepLink();
            // Bookmarks with no watch mode or a timestamp of -1 are dropped without clearing them
            // from storage.
            if (bookmark2.watchMode == null || bookmark2.timestamp == -1) {
                bmIterator2.remove();
            } else if (bookmark2.asset != null) {
                // Any bookmark whose watch status at its position is not WATCHING is dropped, as
                // is a deep-link asset; these are not cleared from storage.
                invalidBookmark = DorsafenUtils.getWatchStatus(null, bookmark2.position, bookmark2.asset, 6, 94) != WatchStatus.WATCHING || invalidBookmark;
                // A CATCHUP program is dropped and cleared only when its endDate is before the
                // current synced time and GdprHelper reports the catch-up as expired.
                if (bookmark2.watchMode != null && bookmark2.watchMode == AssetAccessType.CATCHUP && (bookmark2.asset instanceof Program) && ((Program) bookmark2.asset).endDate < TimeSync.getTimeCache().currentSeconds() && GdprHelper.isExpired(PurchaseType.CATCHUP, ((Program) bookmark2.asset).endDate)) {
                    invalidBookmarkIds.add(bookmark2.mediaId);
                    invalidBookmark = true;
                }
                // A SUBSCRIPTION bookmark survives only if at least one of its subscription ids is
                // in the profile's stored subscription ids; null ids count as none.
                if (bookmark2.watchMode != null && bookmark2.watchMode == AssetAccessType.SUBSCRIPTION) {
                    boolean hasValidSubscription = false;
                    if (bookmark2.subscriptionIDs != null) {
                        for (String bmSubId : bookmark2.subscriptionIDs) {
                            if (GdprHelper.listContains(bmSubId, profileSubscriptionIds)) {
                                hasValidSubscription = true;
                                break;
                            }
                        }
                    }
                    if (!hasValidSubscription) {
                        invalidBookmarkIds.add(bookmark2.mediaId);
                        invalidBookmark = true;
                    }
                }
                if (invalidBookmark) {
                    bmIterator2.remove();
                } else if (validationModes != null && validationModes.contains(bookmark2.watchMode)) {
                    if (bookmark2.watchMode == AssetAccessType.RECORDING) {
                        this.recordingIds.add(bookmark2.mediaId);
                    } else {
                        // Media ids that do not parse are not recorded, so server items cannot be
                        // matched against them.
                        int purchaseId = StringUtils.parseInt(bookmark2.mediaId, -1);
                        if (purchaseId != -1) {
                            this.purchaseIds.add(Integer.valueOf(purchaseId));
                        }
                    }
                }
            } else {
                // A bookmark with no attached asset could not be resolved locally, so it is
                // dropped and cleared from storage.
                invalidBookmarkIds.add(bookmark2.mediaId);
                bmIterator2.remove();
            }
        }
        // Every bookmark left here has an asset; each contributes its timestamp as the sort key.
        List<Pair<Long, Asset>> ordered = new ArrayList();
        for (Bookmark bookmark3 : bookmarks) {
            if (bookmark3.asset != null) {
                ordered.add(new Pair(bookmark3.timestamp, bookmark3.asset));
            }
        }
        this.bookmarkAssets = ordered;
        if (!invalidBookmarkIds.isEmpty()) {
            StorageHolder.getStorage().clearMediaBookmarks(invalidBookmarkIds, AppUtils.getProfileSiteGuid());
        }
        // When neither feature is enabled, nothing is awaited and the result is delivered below on
        // the calling thread.
        if (recordingsAllowed || rentalsAllowed) {
            BaseRequest rentalRequest;
            BaseRequest purchaseRequest;
            if (rentalsAllowed) {
                // Each request gets its own key derived from this request's sessionKey; responses
                // are matched back by comparing their message to these keys.
                String requestKey = buildKey(this.sessionKey);
                PurchaseType2 purchaseType2 = PurchaseType2.RENTAL;
                ContentMergePaginationContext.PaginationMode paginationMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                ContentMergePaginationContext.MergeRules mergeRules = ContentMergePaginationContext.MergeRules.SKIP;
                List asList = Arrays.asList(ParentalValueOption.Option.values());
                ContentMergePaginationContext contentMergePaginationContext = new ContentMergePaginationContext(paginationMode, mergeRules, asList, 0, 50);
                SubscriptionSortOrder sortOrder = this.rentalSortOrder;
                BaseRequest.AuthMode authMode = BaseRequest.AuthMode.NORMAL;
                rentalRequest = new PurchasesRequest(requestKey, null, null, purchaseType2, contentMergePaginationContext, sortOrder);
                String str = rentalRequest.sessionKey;
                this.rentalRequestId = str;
                // The key is registered before any dispatch below, so a response can never find
                // pendingRequestIds empty while other requests are still expected.
                this.pendingRequestIds.add(str);
                requestKey = buildKey(this.sessionKey);
                purchaseType2 = PurchaseType2.PURCHASE;
                paginationMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                mergeRules = ContentMergePaginationContext.MergeRules.SKIP;
                asList = Arrays.asList(ParentalValueOption.Option.values());
                contentMergePaginationContext = new ContentMergePaginationContext(paginationMode, mergeRules, asList, 0, 50);
                sortOrder = this.purchaseSortOrder;
                authMode = BaseRequest.AuthMode.NORMAL;
                purchaseRequest = new PurchasesRequest(requestKey, null, null, purchaseType2, contentMergePaginationContext, sortOrder);
                String str2 = purchaseRequest.sessionKey;
                this.purchaseRequestId = str2;
                this.pendingRequestIds.add(str2);
            } else {
                purchaseRequest = null;
                rentalRequest = null;
            }
            BaseRequest recordingsRequest;
            if (recordingsAllowed) {
                String requestKey = buildKey(this.sessionKey);
                ContentMergePaginationContext.PaginationMode paginationMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                ContentMergePaginationContext.MergeRules mergeRules = ContentMergePaginationContext.MergeRules.SKIP;
                List asList = Arrays.asList(ParentalValueOption.Option.values());
                ContentMergePaginationContext contentMergePaginationContext = new ContentMergePaginationContext(paginationMode, mergeRules, asList);
                List<RecordingStatus> statuses = Arrays.asList(new RecordingStatus[]{RecordingStatus.Completed, RecordingStatus.Ongoing});
                ProgramSortOrder programSortOrder = this.recordingSortOrder;
                BaseRequest.AuthMode authMode = BaseRequest.AuthMode.NORMAL;
                recordingsRequest = new RecordingsRequest(requestKey, contentMergePaginationContext, statuses, programSortOrder, authMode, null);
                this.pendingRequestIds.add(recordingsRequest.sessionKey);
            } else {
                recordingsRequest = null;
            }
            // Dispatch happens only after every expected key is in pendingRequestIds.
            if (rentalRequest != null) {
                EventDispatcher.dispatchUpdate(rentalRequest);
            }
            if (purchaseRequest != null) {
                EventDispatcher.dispatchUpdate(purchaseRequest);
            }
            if (recordingsRequest != null) {
                EventDispatcher.dispatchUpdate(recordingsRequest);
            }
            return;
        }
        // Unregisters before delivering, as finishIfReady does on the asynchronous path.
        EventDispatcher.unregisterSubscriber(this);
        deliverResults();
    }

    /**
     * Posts an empty AssetsCollectionResponse together with the last recorded error.
     */
    @Override
    public void prepareRequest() {
        postError(new AssetsCollectionResponse(new ArrayList()), this.lastError);
    }

    /**
     * Handles purchase and rental responses on a background thread. Responses whose message is not
     * a pending key belong to other requests and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(VodMergedAssetsResponse result) {
        synchronized (this.pendingRequestIds) {
            if (this.pendingRequestIds.remove(result.message)) {
                if (result.assets != null) {
                    result.assets.size();
                }
                // Routing is by key; a matching key that is neither the purchase nor the rental
                // key only counts toward completion.
                if (result.message.equals(this.purchaseRequestId)) {
                    this.purchaseResult = result;
                } else if (result.message.equals(this.rentalRequestId)) {
                    this.rentalResult = result;
                }
                finishIfReady();
            }
        }
    }

    /**
     * Handles a paginated response on a background thread; any pending key accepts it, and the
     * result is stored in bundleResult.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PaginatedAssetsResult result) {
        synchronized (this.pendingRequestIds) {
            if (this.pendingRequestIds.remove(result.message)) {
                if (result.assets != null) {
                    result.assets.size();
                }
                this.bundleResult = result;
                finishIfReady();
            }
        }
    }
}
