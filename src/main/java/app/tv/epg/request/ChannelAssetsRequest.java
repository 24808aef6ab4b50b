/*
 * Requests a channel's assets page by page and posts them as one AssetMapResponse, either as a
 * flat list or grouped by day. execute resolves the channel id and page limit, then requestPage
 * starts a token refresh. Its AssetsRequestCallback issues either a Phoenix search or a
 * GetChannelAssetsRequest, depending on the API_PHOENIX feature flag. Both response paths map
 * results to Asset models and lead into handlePageResults, which accumulates pages in assets4 and
 * requests another page while full pages keep arriving. After the last page the accumulated list
 * is optionally filtered by end date, given channel logos, optionally grouped by day, and posted;
 * failures post an error with an empty AssetMapResponse.
 */
package app.tv.epg.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.MultiChannelContext;
import com.calmetra.vodafonetv.lib.model.Program;

import app.epg.response.AssetMapResponse;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.search.request.BaseSearchRequest;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.TimeSync;
import app.model2.AssetKind;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.phoenix.PhoenixErrorResponse;
import app.session.InitObj2;
import app.model.api.Asset2;
import app.model.api.AssetsResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;
import api.request.TaggedApiRequest;
import app.asset.GetChannelAssetsRequest;
import app.request.asset.AssetSearchRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Retrieves the assets of a channel from the backend.
 */
public class ChannelAssetsRequest extends BaseSearchRequest {

    // Contains how to group results
    public enum GroupingMode {
        DAYS,   // group results by days
        NONE    // do not group results
    }

    /**
     * Accumulates mapped assets across every page of one request; handlePageResults appends or
     * merges into it, and the final filtering and grouping read from it. Nothing in this class
     * clears it, so a reused instance keeps earlier pages.
     */
    public List<Asset> assets4;
    public MenuItemType menuItem;
    /**
     * With DAYS, handlePageResults appends pages unmerged and builds a per-day map; with NONE,
     * each page is merged through GdprHelper.mergeAssets and a flat list is posted.
     */
    public GroupingMode groupingMode;
    /**
     * Set in execute and re-read on each continued page from a MultiChannelContext; it is the
     * channel argument of both backend calls. A null or empty value makes execute post an error
     * instead of requesting.
     */
    public String channelId;
    public boolean filterPrograms;
    /**
     * Turns a program's end time into its day key for DAYS grouping, using the default locale and
     * the default time zone of DateTime.
     */
    public DateTimeFormatter dateFormatter;
    /**
     * Page size sent to the backend, and also the count a page must reach before another page is
     * considered.
     */
    public int pageLimit;

    /**
     * Create new ChannelAssetsRequest.
     *
     * @param tag            the request tag
     * @param authMode       the request's auth mode
     * @param menuItem       the menuItem for the request params
     * @param context        the menu context item to get pagination context
     * @param groupingMode   how to group results, if any
     * @param filterPrograms if true, programs are only kept when their end date lies inside the current time window
     */
    public ChannelAssetsRequest(
            String tag,
            BaseRequest.AuthMode authMode,
            MenuItemType menuItem,
            ContentMergePaginationContext context,
            GroupingMode groupingMode,
            boolean filterPrograms) {
        // The base request starts with an empty parameter list; execute later builds the query
        // string from requestParams.
        super(tag, "GetChannelAssetsRequest", authMode, new ArrayList<>(), context);
        this.assets4 = new ArrayList<>();
        this.dateFormatter = DateTimeFormat.forPattern("dd/MM/yy").withLocale(Locale.getDefault());
        // Set in execute from the feature flag and the context page size before any page is
        // requested.
        this.pageLimit = 0;

        this.menuItem = menuItem;
        this.filterPrograms = filterPrograms;
        this.groupingMode = groupingMode;
    }

    /**
     * Maps a GetChannelAssetsRequest response into Asset models, allowing VOD and MIXED
     * subscription types and using the menu item type when a menu item is set. A null or empty
     * asset list is reported as a zero-size page, which ends paging and posts whatever has
     * accumulated so far.
     */
    public static void handleChannelResponse(
            ChannelAssetsRequest request,
            AssetsResponse response,
            int pageNumber,
            String query
    ) {
        if (response.assets != null && !response.assets.isEmpty()) {

            // pageCount is taken from the raw response list rather than the mapped list, and
            // handlePageResults compares it with pageLimit.
            int total = response.totalItems;
            int pageCount = response.assets.size();

            List<Asset2> assets = response.assets;
            List<Folder.SubscriptionType> types = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
            final MenuItemType.ItemType itemType = (request.menuItem != null) ? request.menuItem.type : null;
            final String menuLanguageSelected = AppPreferences.getMenuLanguageSelected();
            List<Asset> assets4 = ContentMapper.contentListFromModels(assets, types, null, itemType, menuLanguageSelected);

            request.handlePageResults(total, pageCount, assets4, pageNumber, query);

        } else {
            // API returned nothing - finish request
            request.handlePageResults(0, 0, new ArrayList<>(), pageNumber, query);
        }
    }

    @Override
    public void prepareRequest() {
        // Reports lastError with an empty response for the current grouping mode.
        postError(new AssetMapResponse(groupingMode), lastError);
    }

    @Override
    public void execute() {
        super.execute();
        // resolve the channel id, since it may vary accordingly to the pagination context
        if (context instanceof MultiChannelContext) {
            // A multi-channel context supplies the channel its pagination has reached; otherwise
            // the menu item alias serves as the channel id.
            this.channelId = ((MultiChannelContext) context).getCurrentChannelID();
        } else {
            this.channelId = (menuItem != null) ? menuItem.alias : null;
        }

        // Phoenix requests use pages of at most 50 items and other requests at most 20, and a
        // context page size of 0 means the cap is used. For example, a page size of 30 gives 30
        // with Phoenix and 20 without.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            this.pageLimit = (context.pageSize != 0) ?
                    Math.min(50, context.pageSize) :
                    50;
        } else {
            this.pageLimit = (context.pageSize != 0) ?
                    Math.min(20, context.pageSize) :
                    20;
        }
        // Paging starts only for KSQL, KIDS_SUBSCRIPTIONS and KIDS_REC_RENTALS menu items with a
        // non-empty channel id; every other case falls through to posting an error.
        if (!TextUtils.isEmpty(channelId) && menuItem != null) {
            MenuItemType.ItemType itemType = menuItem.type;
            if (itemType == MenuItemType.ItemType.KSQL
                    || itemType == MenuItemType.ItemType.KIDS_SUBSCRIPTIONS
                    || itemType == MenuItemType.ItemType.KIDS_REC_RENTALS) {
                String requestQuery = DorsafenUtils.createPlatformHelper().buildQuery(requestParams);

                // TextUtils.isEmpty treats null as empty, so a null query is also sent as an empty
                // string.
                requestPage(0, (TextUtils.isEmpty(requestQuery)) ? "" : requestQuery);
                return;
            }
        }
        postError(new AssetMapResponse(groupingMode), lastError);
    }

    public final void requestPage(final int pageNumber, final String query) {
        // Each page waits for a token refresh. The callback captures this page number and query so
        // that the response is routed back into handlePageResults.
        new TokenRefresher(true, new AssetsRequestCallback(this, pageNumber, query)).start();
    }

    /**
     * Called once per page, and an empty page ends paging. It returns right after requesting the
     * next page, so filtering, logos and posting run only after the last page.
     */
    public final void handlePageResults(
            final int total, final int pageCount, final List<Asset> assets, final int pageNumber,
            final String query) {
        String lastDateGroup = null;

        if (!assets.isEmpty()) {
            if (groupingMode == GroupingMode.NONE) {
                // Without grouping, each page is merged into the accumulation through the context;
                // with DAYS grouping, pages are appended raw and merged later, one day at a time.
                GdprHelper.mergeAssets(context, assets, assets4);
            } else {
                assets4.addAll(assets);
            }

            // Tells the context this page finished, passing its item count and the limit, before
            // deciding whether to continue.
            context.finishedRequest(false, pageCount, pageLimit);

            // fetch next page if there are more assets
            if (pageCount == pageLimit && hasNextPage(assets4.size(), context.pageSize)) {
                // A page shorter than pageLimit is treated as the last one, and a full page
                // continues only if hasNextPage allows it for the accumulated count. The context
                // page number is advanced first because the callback sends context.getPageNumber()
                // to the backend.
                context.incrementPageNumber();

                if (context instanceof MultiChannelContext) {
                    // Re-read after advancing the page, since the next backend call takes its
                    // channel from this field.
                    channelId = ((MultiChannelContext) context).getCurrentChannelID();
                }

                requestPage(pageNumber + 1, query);
                return;
            }

        }

        // Without filtering, the accumulated assets are used as they are
        List<Asset> filteredAssets = assets4;
        // Null entries are dropped, non-program assets are kept, and programs are kept only if
        // their end date is strictly above the getElapsedDays value and strictly below the synced
        // current seconds. With filtering off, the list posted is assets4 itself, not a copy.
        if (filterPrograms) {
            filteredAssets = new ArrayList<>();
            final long nowSeconds = DorsafenUtils.getElapsedDays();
            final long epgDayLimit = TimeSync.getTimeCache().currentSeconds();
            for (Asset asset : assets4) {
                if (asset == null) {
                    continue;
                }
                if (!(asset instanceof Program)) {
                    filteredAssets.add(asset);
                    continue;
                }
                // keep programs whose end date lies inside the time window
                Program program = (Program) asset;
                if (program.endDate > nowSeconds && program.endDate < epgDayLimit) {
                    filteredAssets.add(asset);
                }
            }
        }

        // The filtered list, not the raw accumulation, gets the channel logos.
        applyChannelLogos(filteredAssets);

        // Builds an insertion-ordered map from day key to assets. Non-programs met before the
        // first program wait in epgPaddingAssets and are placed at the front of that first day,
        // while later ones join the last day seen. For example, A, P1 on day d1, B, P2 on day d2
        // gives d1 = [A, P1, B] and d2 = [P2].
        if (groupingMode == GroupingMode.DAYS) {
            // group assets by day and send the response
            LinkedHashMap<String, List<Asset>> dataMap = new LinkedHashMap<>();
            List<Asset> epgPaddingAssets = new ArrayList<>();
            for (Asset asset : filteredAssets) {
                // day key, taken from the program's end date
                String assetStartDate = null;
                if (asset instanceof Program) {
                    long timestampEpoch = TimeUnit.SECONDS.toMillis(((Program) asset).endDate);
                    assetStartDate = new DateTime(timestampEpoch).toString(dateFormatter);
                }

                AssetKind assetType = asset.type;
                if (!TextUtils.isEmpty(assetStartDate)) {
                    // add asset (program) to epg (by day) map
                    if (!dataMap.containsKey(assetStartDate)) {
                        dataMap.put(assetStartDate, new ArrayList<>());
                    }
                    dataMap.get(assetStartDate).add(asset);

                    // assets without a day seen so far are inserted at the beginning of this day
                    if (!epgPaddingAssets.isEmpty()) {
                        dataMap.get(assetStartDate).addAll(0, epgPaddingAssets);
                        epgPaddingAssets.clear();
                    }
                    // following assets without a day are attached to this day
                    lastDateGroup = assetStartDate;

                } else if (!TextUtils.isEmpty(lastDateGroup)) {
                    // asset without a day: attach it to the last day seen
                    dataMap.get(lastDateGroup).add(asset);
                } else {
                    // store assets to insert when an asset with a day is found
                    epgPaddingAssets.add(asset);
                }
            }

            // assets that could not be attached to any day get their own section
            if (!epgPaddingAssets.isEmpty()) {
                // Padding is cleared at the first program, so it remains only when no asset had a
                // day key, and this last section then holds every asset.
                dataMap.put("no-epg", new ArrayList<>());
                dataMap.get("no-epg").addAll(epgPaddingAssets);
            }

            // now split hashmap into days
            for (Map.Entry<String, List<Asset>> entry : dataMap.entrySet()) {
                // save context paging status
                context.saveContextHistory();

                // Each day is merged separately, and saving and restoring the context history
                // around the merge makes every day start from the same paging state.
                List<Asset> filteredList = new ArrayList<>();
                GdprHelper.mergeAssets(context, entry.getValue(), filteredList);
                // Replacing a value is not a structural change, so the LinkedHashMap iteration
                // stays valid.
                entry.setValue(filteredList);
                // restore context paging status
                context.restoreContextFromHistory();
            }

            // total comes from the last page handled, so when paging ended on an empty page it is
            // 0 even if earlier pages had items.
            AssetMapResponse assetMapResponse = new AssetMapResponse(dataMap, groupingMode, total);
            postEvent(assetMapResponse);


        } else {
            // no grouping - send assets "as is"
            AssetMapResponse assetMapResponse = new AssetMapResponse(
                    filteredAssets,
                    groupingMode,
                    total);
            postEvent(assetMapResponse);
        }
    }

    /**
     * {@link TokenResultListener} callback to be invoked once the token request has finished.
     */
    private static class AssetsRequestCallback implements TokenResultListener {
        private final ChannelAssetsRequest request;
        private final int page;
        private final String query;

        public AssetsRequestCallback(final ChannelAssetsRequest request, final int page, final String query) {
            this.request = request;
            this.page = page;
            this.query = query;
        }

        @Override
        public void onSuccess(final TokenRefresher resultListener) {
            // Builds the backend request for this page and passes the token refresher along in
            // both branches, then runs it paginated with a cache TTL.
            final TaggedApiRequest request0;

            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
                // The Phoenix path searches by channel id with the query, page limit and the
                // context's current page number, and its results arrive in PhoenixAssetsCallback.
                InitObject initObject = request.defaultSession();
                boolean filterDefaultFlag = AssetRules.isDefaultFlagEnabled();
                PhoenixAssetsCallback callback =
                        new PhoenixAssetsCallback(this, PhoenixAssetListResponse.class, filterDefaultFlag);
                request0 = AssetSearchRequest.searchAssets(
                        initObject,
                        request.channelId,
                        query,
                        request.pageLimit,
                        request.context.getPageNumber(),
                        filterDefaultFlag,
                        callback, resultListener);

            } else {
                // The older path uses the channel id as the request tag; a null response posts
                // InvalidResponseException, and anything else goes through handleChannelResponse.
                final InitObj2 initObject = AppUtils.buildApiConfig(false, request.sessionKey, true);
                final String requestTag = request.channelId;
                request0 = GetChannelAssetsRequest.build(initObject,
                        requestTag,
                        query,
                        Collections.singletonList("files"),
                        request.pageLimit,
                        request.context.getPageNumber(),
                        response -> {
                            if (response == null) {
                                request.postError(new AssetMapResponse(request.groupingMode), new InvalidResponseException());
                            } else {
                                ChannelAssetsRequest.handleChannelResponse(request, response, page, query);
                            }
                        },
                        resultListener);
            }

            // The TTL comes from a config override keyed by the request's tag plus "vod", with
            // "vodCache" as the second argument.
            request0.setCacheTtl(CacheValidity.getConfigOverride(request0.getTag() + "vod", "vodCache"));

            // page is the number captured when this page was requested, while the backend call
            // used context.getPageNumber(); handlePageResults advances both by one for each
            // continued page.
            request.executeRequestPaginated(request0, request0.cacheTtl, page);
        }

        @Override
        public void onError(final Exception ex) {
            // A failed token refresh ends the request with that exception and an empty response.
            request.postError(new AssetMapResponse(request.groupingMode), ex);
        }
    }

    /**
     * Phoenix paged callback.
     */
    private static class PhoenixAssetsCallback extends ResponseCallback {

        private final AssetsRequestCallback assetCallback;
        private final boolean filterDefaultFlag;

        public PhoenixAssetsCallback(AssetsRequestCallback assetCallback,
                                     Class responseClass,
                                     boolean filterDefaultFlag) {
            super(responseClass);
            this.assetCallback = assetCallback;
            this.filterDefaultFlag = filterDefaultFlag;
        }

        @Override
        public void onError(PhoenixErrorResponse response) {
            // A Phoenix error is reported with the request's lastError, not with the response
            // passed in.
            assetCallback.request.postError(
                    new AssetMapResponse(assetCallback.request.groupingMode),
                    assetCallback.request.lastError);
        }

        @Override
        public void onSuccess(Object response) {
            // A response of another type, or a result that is not a ResponsePage, throws
            // ClassCastException.
            ObjectResponse paging = (PhoenixAssetListResponse) response;
            handlePagedResponse(assetCallback.request, (ResponsePage) paging.result,
                    assetCallback.page, assetCallback.query, filterDefaultFlag);
        }

        private static void handlePagedResponse(
                ChannelAssetsRequest request, PagedResult paging, int pageNumber,
                String query, boolean filterDefaultFlag) {
            int pageCount = paging.getObjectCount();
            // An object count of 0 ends paging just as an empty page does on the older path.
            if (pageCount == 0) {
                request.handlePageResults(0, 0, new ArrayList<>(), pageNumber, query);
            } else {
                int total = paging.totalCount;
                // execute only starts paging with a menu item set, so menuItem.type is available
                // here. pageCount stays the unfiltered object count, so a page still counts as
                // full after filterAssetObjects removes items.
                List objects = paging.getObjects();

                // Mapping to internal models
                List<Asset> assets = ContentMapper.contentList(
                        objects,
                        null,
                        request.menuItem.type,
                        AppPreferences.getMenuLanguageSelected(),
                        filterDefaultFlag);

                assets = GdprHelper.filterAssetObjects(assets);

                request.handlePageResults(total, pageCount, assets, pageNumber, query);
            }
        }
    }
}
