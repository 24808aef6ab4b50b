/*
 * Collects the episodes of one series from up to four sources at once: recordings, purchases,
 * downloads and a paged asset search for the remaining content types. execute counts the sources
 * in pendingRequests and dispatches them. Each response handler appends to assets and calls
 * onRequestFinished; the search instead keeps asking for pages until one ends the run. When the
 * count reaches zero, buildSeasons groups the assets by season and episode and loads the channels
 * of any programs. deliverResult then posts a single SearchEpisodesResponse.
 */
package app.search.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Season;

import app.content.merge.BaseRequest;
import app.badging.GetDownloadToPlayItemsRequest;
import app.purchase.check.PurchasesRequest;
import app.recording.request.RecordingsRequest;
import app.recording.request2.PaginatedAssetsResult;
import app.asset.list.AssetsResponse;
import response.vod.VodMergedAssetsResponse;
import response.search.SearchEpisodesResponse;
import response.search.SearchRequestResponse;
import app.channel.provider.ProviderRegistry;
import app.access.EventDispatcher;
import app.model2.AssetKind;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.model2.SearchSortOrder;
import app.model2.SubscriptionSortOrder;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.ThreadMode;

public class SeriesEpisodesRequest extends BaseSearchRequest {
    /**
     * Recording status filters, passed only to the recordings request.
     */
    public List<RecordingStatus> filters;
    public Asset series;
    /**
     * Lineup subscription started by buildSeasons; it is disposed on delivery or on error.
     */
    public io.reactivex.disposables.Disposable loadingRequest;
    public String seriesId;
    /**
     * Number of sources still outstanding; buildSeasons runs when it drops to zero.
     */
    public int pendingRequests = 0;
    public int pageNumber = 0;
    /**
     * Search page size; a response whose pageNumber equals this value triggers another page.
     */
    public int pageSize = 50;
    // Season 0 is always ordered after every other season
    public Map<Integer, Season> seasonsByNumber = new TreeMap<>((first, second) -> {
        if (first.intValue() == 0) {
            return 1;
        }
        if (second.intValue() == 0) {
            return -1;
        }
        // Other keys sort ascending, so -1 comes first; keys 2, 0, -1, 1 are ordered -1, 1, 2, 0.
        return first.intValue() - second.intValue();
    });
    /**
     * When set, it is added to assets ahead of the search results, but only if a search is
     * actually run.
     */
    public Asset fallbackAsset = null;

    public SeriesEpisodesRequest(String sessionKey, ContentMergePaginationContext context, Asset asset, List<ContentType2> contentTypes, String seriesId, List<RecordingStatus> filters) {
        super(sessionKey, "SearchEpisodesRequest", contentTypes, context);
        this.seriesId = seriesId;
        this.filters = filters;
        QueryBuilder queryBuilder = DorsafenUtils.createPlatformHelper();
        HashMap hashMap = new HashMap();
        hashMap.put(ContentFilterField.SERIES_ID, seriesId);
        // The search is narrowed to this series through the SERIES_ID field, after the platform
        // helper adds its restriction flag, and to VOD and MIXED folder types. The filter and
        // facet maps are left null.
        setFilters(queryBuilder.withRestrictionsFlag(hashMap), null, null, Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED));
    }

    public final void buildSeasons() {
        HashSet<Integer> channelIds = new HashSet<>();
        TreeMap seasons = new TreeMap();
        if (!this.assets.isEmpty()) {
            HashMap assetsBySeason = new HashMap();
            for (Asset asset : this.assets) {
                if (asset != null) {
                    // The first VodSeries asset becomes the series unless one was already set.
                    // Series assets are not placed into any season.
                    if (asset.type == AssetKind.VodSeries) {
                        if (this.series == null) {
                            this.series = asset;
                        }
                    } else {
                        // Assets are bucketed as season number, then episode number, then list, so
                        // several versions of one episode share a bucket.
                        int seasonNumber = asset.seasonNumber;
                        int episodeNumber = asset.episodeNumber;
                        if (!assetsBySeason.containsKey(seasonNumber)) {
                            assetsBySeason.put(seasonNumber, new HashMap());
                        }
                        Map episodes = (Map) assetsBySeason.get(seasonNumber);
                        if (!episodes.containsKey(episodeNumber)) {
                            episodes.put(episodeNumber, new ArrayList());
                        }
                        ((List) episodes.get(episodeNumber)).add(asset);
                        if (asset instanceof Program) {
                            // Channels of programs are gathered so their lineup can be loaded once
                            // for all seasons.
                            channelIds.add(((Program) asset).channelEpgId);
                        }
                    }
                }
            }
            Iterator seasonIterator = assetsBySeason.entrySet().iterator();
            while (seasonIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) seasonIterator.next();
                Season season = new Season();
                season.seasonNumber = ((Integer) entry.getKey()).intValue();
                Iterator episodeIterator = ((Map) entry.getValue()).entrySet().iterator();
                while (episodeIterator.hasNext()) {
                    List list = (List) ((Map.Entry) episodeIterator.next()).getValue();
                    if (!list.isEmpty()) {
                        season.seasonEpisodes.add(list);
                    }
                }
                // This intermediate TreeMap uses natural order, so season -1 is visited first,
                // then 0, then the positive numbers.
                seasons.put(Integer.valueOf(season.seasonNumber), season);
            }
        }
        // Episodes without a season (-1) are merged into the lowest non-zero season, if any
        Season unnumberedSeason = new Season();
        int lowestSeasonNumber = -1;
        for (Map.Entry seasonEntry : (Set<Map.Entry>) seasons.entrySet()) {
            Season mergedSeason = new Season();
            mergedSeason.seasonNumber = ((Season) seasonEntry.getValue()).seasonNumber;
            ArrayList episodeLists = new ArrayList();
            Iterator<List<Asset>> episodeIterator = ((Season) seasonEntry.getValue()).seasonEpisodes.iterator();
            while (episodeIterator.hasNext()) {
                // Within one episode number, assets that share an internalId are kept together as
                // one entry, sorted by GdprHelper.sortAssetsByOrder. So two sources returning
                // the same episode give one grouped list, not two.
                HashMap assetsById = new HashMap();
                for (Asset episodeAsset : episodeIterator.next()) {
                    if (!assetsById.containsKey(episodeAsset.internalId)) {
                        assetsById.put(episodeAsset.internalId, new ArrayList());
                    }
                    ((List) assetsById.get(episodeAsset.internalId)).add(episodeAsset);
                }
                for (Map.Entry idEntry : (Set<Map.Entry>) assetsById.entrySet()) {
                    List<Asset> sameIdAssets = (List) idEntry.getValue();
                    if (sameIdAssets != null && !sameIdAssets.isEmpty()) {
                        GdprHelper.sortAssetsByOrder(sameIdAssets);
                        episodeLists.add(sameIdAssets);
                    }
                }
            }
            mergedSeason.seasonEpisodes = episodeLists;
            mergedSeason.sortEpisodes();
            int seasonNumber = mergedSeason.seasonNumber;
            if (seasonNumber == -1) {
                unnumberedSeason = new Season();
                unnumberedSeason.seasonNumber = mergedSeason.seasonNumber;
                unnumberedSeason.seasonEpisodes = mergedSeason.seasonEpisodes;
            } else {
                this.seasonsByNumber.put(Integer.valueOf(seasonNumber), mergedSeason);
                // Season 0 never becomes the lowest; with seasons -1, 0, 2 and 3,
                // lowestSeasonNumber ends as 2.
                if (lowestSeasonNumber == -1 || lowestSeasonNumber > mergedSeason.seasonNumber) {
                    int candidate = mergedSeason.seasonNumber;
                    if (candidate != 0) {
                        lowestSeasonNumber = candidate;
                    }
                }
            }
        }
        // With seasons -1 and 2, the unnumbered episodes are appended to season 2, which is
        // flagged injectedNA and re-sorted. With only -1 and 0, they keep their own entry under
        // -1.
        if (unnumberedSeason.seasonNumber == -1) {
            if (lowestSeasonNumber == -1) {
                this.seasonsByNumber.put(Integer.valueOf(unnumberedSeason.seasonNumber), unnumberedSeason);
            } else if (this.seasonsByNumber.containsKey(Integer.valueOf(lowestSeasonNumber))) {
                this.seasonsByNumber.get(Integer.valueOf(lowestSeasonNumber)).injectedNA = true;
                this.seasonsByNumber.get(Integer.valueOf(lowestSeasonNumber)).seasonEpisodes.addAll(unnumberedSeason.seasonEpisodes);
                this.seasonsByNumber.get(Integer.valueOf(lowestSeasonNumber)).sortEpisodes();
            }
        }
        // No programs means no channels to fetch, so the result is posted right away.
        if (channelIds.isEmpty()) {
            deliverResult(null);
            return;
        }
        // The lineup for all collected channel ids is loaded in one call on the io scheduler,
        // retrieving all pages without merging and with the context's parental limit. A failure,
        // an error or an empty channel list still delivers the seasons, only without channels.
        this.loadingRequest = ProviderRegistry.getCachedLineupSource().getLineupWithFilters(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, this.context.allowedParental), new ArrayList<>(channelIds), null).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(response -> {
            if (response.success) {
                List<Channel> channels = response.channels;
                if (channels != null && !channels.isEmpty()) {
                    response.channels.size();
                    deliverResult(response.channels);
                    return;
                }
            }
            deliverResult(null);
        }, error -> deliverResult(null));
        channelIds.size();
    }

    public final void deliverResult(List<Channel> list) {
        // Unregisters from the event dispatcher and disposes the lineup subscription if one is
        // held. Seasons are posted in seasonsByNumber's order, with channels only when the lineup
        // load returned some.
        EventDispatcher.unregisterSubscriber(this);
        io.reactivex.disposables.Disposable request = this.loadingRequest;
        if (request != null) {
            request.dispose();
        }
        EventDispatcher.unregisterSubscriber(this);
        if (list == null) {
            postEvent(new SearchEpisodesResponse(this.seriesId, new ArrayList(this.seasonsByNumber.values()), this.series));
        } else {
            postEvent(new SearchEpisodesResponse(this.seriesId, new ArrayList(this.seasonsByNumber.values()), list, this.series));
        }
    }

    public final void requestNextPage() {
        // Each page is a new request with its own key, sorted newest first. It uses the current
        // requestParams so the server's paging state carries over.
        SearchAssetsRequest searchAssetsRequest = new SearchAssetsRequest(buildKey(this.sessionKey), this.requestParams, this.contentTypes, this.pageSize, this.pageNumber, SearchSortOrder.NEWEST);
        this.pendingRequestIds.add(searchAssetsRequest.sessionKey);
        EventDispatcher.dispatchUpdate(searchAssetsRequest);
    }

    /**
     * Synchronized because responses arrive on event-bus background threads and may decrement the
     * counter concurrently. Only the call that brings it to zero builds the seasons; e.g. two
     * sources go 2, then 1, then 0.
     */
    public final synchronized void onRequestFinished() {
        int remaining = this.pendingRequests - 1;
        this.pendingRequests = remaining;
        if (remaining == 0) {
            this.assets.size();
            buildSeasons();
        }
    }

    @Override
    public void execute() {
        super.execute();
        EventDispatcher.registerSubscriber(this);
        applyContentTypes();
        boolean requestSearch = false;
        this.pendingRequests = 0;
        // Recordings, purchases and downloads are removed from the search types and counted as
        // sources of their own. E.g. [Recordings, Epg] gives two sources: a recordings request
        // plus a search for Epg.
        boolean requestRecordings = this.contentTypes.contains(ContentType2.Recordings);
        if (requestRecordings) {
            this.contentTypes.remove(ContentType2.Recordings);
            this.pendingRequests++;
        }
        boolean requestPurchases = this.contentTypes.contains(ContentType2.Purchases);
        if (requestPurchases) {
            this.contentTypes.remove(ContentType2.Purchases);
            this.pendingRequests++;
        }
        boolean requestDownloads = this.contentTypes.contains(ContentType2.Downloads);
        if (requestDownloads) {
            this.contentTypes.remove(ContentType2.Downloads);
            this.pendingRequests++;
        }
        if (!this.contentTypes.isEmpty()) {
            this.pendingRequests++;
            requestSearch = true;
            if (this.fallbackAsset != null) {
                this.assets.add(this.fallbackAsset);
            }
        }
        // With no sources at all, seasons are built from the current asset list and posted at
        // once.
        if (this.pendingRequests == 0) {
            buildSeasons();
            return;
        }
        // The count is complete before anything is dispatched, so an early response cannot bring
        // it to zero while other sources are still to be sent.
        if (requestRecordings) {
            ContentMergePaginationContext currentContext = this.context;
            // Each sub-request gets its own context copying the mode, merge rules and parental
            // limit, so its paging does not change this request's context.
            ContentMergePaginationContext recordingsContext = new ContentMergePaginationContext(currentContext.contextMode, currentContext.mergeRules, currentContext.allowedParental);
            String key = this.sessionKey;
            MetadataFilterKey metadataFilterKey = MetadataFilterKey.SeriesId;
            String id = this.seriesId;
            // Recordings of the series are requested in start-date order, limited by the status
            // filters.
            RecordingsRequest recordingsRequest = new RecordingsRequest(buildKey(key), metadataFilterKey, Collections.singletonList(id), ProgramSortOrder.START_DATE_ASC, BaseRequest.AuthMode.NORMAL, this.filters, recordingsContext, null);
            this.pendingRequestIds.add(recordingsRequest.sessionKey);
            EventDispatcher.dispatchUpdate(recordingsRequest);
        }
        if (requestPurchases) {
            ContentMergePaginationContext currentContext = this.context;
            ContentMergePaginationContext purchasesContext = new ContentMergePaginationContext(currentContext.contextMode, currentContext.mergeRules, currentContext.allowedParental);
            String key = this.sessionKey;
            String id = this.seriesId;
            // Purchases are narrowed to the series through seriesIds and sorted by subscription
            // date.
            PurchasesRequest purchasesRequest = new PurchasesRequest(buildKey(key), null, null, null, purchasesContext, SubscriptionSortOrder.SUBSCRIPTION_DATE_ASC);
            purchasesRequest.seriesIds = Collections.singletonList(id);
            this.pendingRequestIds.add(purchasesRequest.sessionKey);
            EventDispatcher.dispatchUpdate(purchasesRequest);
        }
        if (requestDownloads) {
            ContentMergePaginationContext currentContext = this.context;
            ContentMergePaginationContext downloadsContext = new ContentMergePaginationContext(currentContext.contextMode, currentContext.mergeRules, currentContext.allowedParental);
            String key = this.sessionKey;
            String id = this.seriesId;
            // Download items are filtered by series id and by the failed statuses from GdprHelper.
            GetDownloadToPlayItemsRequest getDownloadToPlayItemsRequest = new GetDownloadToPlayItemsRequest(buildKey(key), downloadsContext, Collections.singletonList(id), GdprHelper.getFailedStatuses(), MetadataFilterKey.SeriesId);
            this.pendingRequestIds.add(getDownloadToPlayItemsRequest.sessionKey);
            EventDispatcher.dispatchUpdate(getDownloadToPlayItemsRequest);
        }
        if (requestSearch) {
            requestNextPage();
        }
    }

    @Override
    public void prepareRequest() {
        // The error result carries only the series id. The lineup load is then cancelled and the
        // subscription ended, so no later response is handled.
        postError(new SearchEpisodesResponse(this.seriesId), this.lastError);
        io.reactivex.disposables.Disposable request = this.loadingRequest;
        if (request != null) {
            request.dispose();
        }
        EventDispatcher.unregisterSubscriber(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SearchRequestResponse searchRequestResponse) {
        // The asset list is used whether or not the response reports success. Each page is
        // filtered, merged and appended to assets.
        if (this.pendingRequestIds.remove(searchRequestResponse.message)) {
            if (searchRequestResponse.paginationContext != null) {
                this.requestParams = searchRequestResponse.paginationContext;
            }
            List<Asset> list = searchRequestResponse.assetList;
            if (list != null && !list.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                filterAssets(arrayList, searchRequestResponse.assetList, false, this.contentTypes);
                ArrayList mergedAssets = new ArrayList();
                addMergedAssets(arrayList, mergedAssets);
                this.assets.addAll(mergedAssets);
                // A full page means there may be more results
                if (searchRequestResponse.pageNumber == this.pageSize) {
                    this.pageNumber++;
                    requestNextPage();
                    return;
                }
            }
            onRequestFinished();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PaginatedAssetsResult paginatedAssetsRequest) {
        // Non-search results are appended as received, without filterAssets or merging. An empty
        // or null list still counts the source as finished.
        if (this.pendingRequestIds.remove(paginatedAssetsRequest.message)) {
            List<Asset> list = paginatedAssetsRequest.assets;
            if (list != null && !list.isEmpty()) {
                this.assets.addAll(paginatedAssetsRequest.assets);
            }
            onRequestFinished();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AssetsResponse assetsResponse) {
        // Handled like PaginatedAssetsResult: appended unfiltered, then the source is counted as
        // done.
        if (this.pendingRequestIds.remove(assetsResponse.message)) {
            List<Asset> list = assetsResponse.assets;
            if (list != null && !list.isEmpty()) {
                this.assets.addAll(assetsResponse.assets);
            }
            onRequestFinished();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(VodMergedAssetsResponse vodMergedAssetsResponse) {
        // Handled like PaginatedAssetsResult: appended unfiltered, then the source is counted as
        // done.
        if (this.pendingRequestIds.remove(vodMergedAssetsResponse.message)) {
            List<Asset> list = vodMergedAssetsResponse.assets;
            if (list != null && !list.isEmpty()) {
                this.assets.addAll(vodMergedAssetsResponse.assets);
            }
            onRequestFinished();
        }
    }
}
