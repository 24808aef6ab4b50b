/*
 * Loads content lists for a menu item page by page and merges each response into one growing asset
 * list. fetchPage first runs the session provider's channel load, then sends either a search or a
 * recommendations request. It hands the response to a mapper built with this loader, the same
 * FetchParams and the same accumulating list. loadPage merges the items and updates the shared
 * ContentMergePaginationContext, then either finishes or calls fetchPage again for the next page.
 * FetchParams builds the query string from the menu item's param string, and its pagination
 * context carries leftovers and page numbers from one call into the next.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.billing.prices.KalturaContentLoader;
import app.billing.prices.VodListLoader;
import app.content.merge.BaseRequest;
import app.kaltura.session.ServiceFactory;
import app.model2.ContentType2;
import app.model2.MenuCategory2;
import app.network.result.BaseResult;
import app.util.StringUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PagedContentLoader extends BaseRepository {
    /**
     * Processes a raw page response: merges into the accumulated list, advances
     * pagination, and requests the next page when needed.
     * Returns a source that emits the finished PageResult.
     */
    public final Single<PageResult> loadPage(BaseRequest.AuthMode mode, FetchParams fetchParams,
                                                    KalturaContentLoader.AssetResult result,
                                                    List<Asset> assets) {

        // This constructor leaves the default empty list, so the error path returns an empty page
        // rather than the accumulated assets.
        PageResult page = new PageResult(fetchParams.menuItem);

        if (!result.succeeded) {
            setError(page, result.error, null);
            return Single.just(finishPage(mode, fetchParams, page));
        }

        // A zero total ends pagination and returns whatever was accumulated before this response.
        if (result.totalCount == 0) {
            fetchParams.paginationContext.allContentRequested = true;
            page.assets = assets;
            return Single.just(finishPage(mode, fetchParams, page));
        }

        ContentMergePaginationContext paginationContext = fetchParams.paginationContext;

        List<Asset> fetched = result.getAssets();

        // Keep only the items the previous request left unprocessed
        if (fetched != null && paginationContext.itemsRemovedFromLastRequest != 0) {
            // Only the tail is kept: with 20 fetched and 5 left over from the previous call, items
            // 15 to 19 are kept. When fewer than the leftover count arrive, the whole list is
            // kept, and the counter is reset either way.
            if (fetched.size() >= paginationContext.itemsRemovedFromLastRequest) {
                fetched = fetched.subList(fetched.size() - paginationContext.itemsRemovedFromLastRequest, fetched.size());
            }
            paginationContext.itemsRemovedFromLastRequest = 0;
        }

        fetched.size();

        // Merge the incoming raw assets into the accumulated output list
        final int initialOutputSize = assets.size();
        int inputCount = 0;
        // addedCount starts at the list size before this response, so the page-size stop below
        // counts the whole accumulated list: with pageSize 10 and 7 assets already held, the loop
        // stops after 3 more are added.
        int addedCount = initialOutputSize;
        List<Asset> buffer = new ArrayList<>();

        for (Asset item : fetched) {
            buffer.add(item);
            inputCount++;
            // Each raw item goes in as a one-element buffer, and GdprHelper.mergeAssets decides
            // whether it lands in assets; growth of assets is the only sign that it did.
            GdprHelper.mergeAssets(fetchParams.paginationContext, buffer, assets);

            boolean itemWasAdded = assets.size() > addedCount;
            if (itemWasAdded) {
                addedCount++;
                // Stop if we've hit the max item count
                if (fetchParams.maxItems != -1 && fetchParams.paginationContext.addedAssetsSize >= fetchParams.maxItems) {
                    fetchParams.paginationContext.allContentRequested = true;
                    break;
                }
                // Stop if we've filled one complete page
                if (addedCount == fetchParams.paginationContext.pageSize) {
                    break;
                }
            }
            buffer.clear();
        }

        // fetchAll ends pagination after this one response, whatever the counts.
        if (fetchParams.fetchAll) {
            fetchParams.paginationContext.allContentRequested = true;
        }

        // Determine whether we processed the entire response page
        boolean fullPageProcessed = true;
        // An early break leaves unread items: with 20 fetched and 12 read, 8 are recorded, so the
        // next loadPage keeps only the last 8 of its response.
        if (inputCount != fetched.size()) {
            fullPageProcessed = false;
            fetchParams.paginationContext.itemsRemovedFromLastRequest = fetched.size() - inputCount;
        }

        // Decide whether to request another page
        if (!fetchParams.paginationContext.allContentRequested) {
            // Paging continues only when the menu item's param string has a limit segment whose
            // value parses above zero and also passes isOffsetBased; a missing limit reaches
            // parseInt as null through findParam and removeParam.
            boolean canLoadMore = fetchParams.menuItem != null
                    && fetchParams.menuItem.param != null
                    && StringUtils.parseInt(fetchParams.removeParam(fetchParams.findParam(ParamKey.LIMIT), ParamKey.LIMIT), -1) > 0
                    && fetchParams.isOffsetBased();

            if (!canLoadMore) {
                fetchParams.paginationContext.allContentRequested = true;
            } else if (result.totalCount == fetchParams.itemsPerPage) {
                // Server may have more items — advance the page and fetch again
                if (fullPageProcessed) {
                    // Only a full response that was consumed completely moves to the next page.
                    // The returned Single is the next fetch, so this call's result comes from the
                    // last loadPage in the chain, and finishPage is applied there instead of here.
                    fetchParams.paginationContext.incrementPageNumber();
                    return fetchPage(mode, fetchParams, assets);
                }
                // Partial page — itemsRemovedFromLastRequest records the skipped items
                // for the next request.
            } else {
                // Server returned a partial page, meaning there is no more content
                fetchParams.paginationContext.allContentRequested = true;
            }
        }

        // The page holds the same list object that was passed in and mutated, so the caller's list
        // and the result are one list.
        page.assets = assets;

        assets.size();
        return Single.just(finishPage(mode, fetchParams, page));
    }

    /**
     * Sends a single paginated content request using the configured {@link FetchParams}.
     * External-search menu items use a search request; all others a regular content request.
     */
    public Single<PageResult> fetchPage(BaseRequest.AuthMode mode, FetchParams fetchParams,
                                                       List<Asset> assets) {

        // The session provider is cast to VodListLoader and loadPhoenixChannels serves as the
        // create callback, so the content request starts only after that load succeeds; its
        // emitted value is ignored. fetchParams.menuItem must be non-null here.
        VodListLoader loader = (VodListLoader) ServiceFactory.getSessionProvider();
        return Single.create(loader::loadPhoenixChannels)
                .flatMap(cp -> {
                    // Search requests page by item offset from getOffset and leave the offset out
                    // of the query. Recommendation requests put pagination into the query and also
                    // pass the page number.
                    if (fetchParams.menuItem.type == MenuItemType.ItemType.EXTERNAL_SEARCH) {
                        return ((KalturaContentLoader) ServiceFactory.getAuthProvider()).getSearchResults(
                                fetchParams.requestTime,
                                fetchParams.buildQuery(false),
                                new ArrayList<>(DorsafenUtils.createPlatformHelper().toIdSet(fetchParams.filters)),
                                fetchParams.itemsPerPage,
                                fetchParams.getOffset())
                                .flatMap(new SearchResultsPageMapper(this, mode, fetchParams, assets));
                    } else {
                        return ((KalturaContentLoader) ServiceFactory.getAuthProvider())
                                .getRecommendations(mode,
                                        fetchParams.menuItem.alias,
                                        fetchParams.requestTime,
                                        fetchParams.buildQuery(true),
                                        fetchParams.paginationContext.getPageNumber())
                                .flatMap(new RecommendationsPageMapper(this, mode, fetchParams, assets));
                    }
                });
    }

    /** Hook for subclasses to post-process the page result. */
    public PageResult finishPage(BaseRequest.AuthMode mode, FetchParams fetchParams, PageResult page) {
        // The base implementation returns the page unchanged; loadPage calls it on each path that
        // finishes rather than fetching another page.
        return page;
    }

    // -------------------------------------------------------------------------
    // Inner data classes
    // -------------------------------------------------------------------------

    public static class PageResult extends BaseResult {
        public List<Asset> assets = new ArrayList<>();

        /**
         * The menu item argument is not stored, and assets stays the empty default.
         */
        public PageResult(MenuItemType menuItem) {
        }

        public PageResult(MenuItemType menuItem, List<Asset> assets) {
            this.assets = assets;
        }

        public List<Asset> getAssets() {
            // A null list, possible through the two-argument constructor, is answered with a new
            // empty list that is not kept.
            if (assets == null) {
                return new ArrayList<>();
            }
            return assets;
        }
    }

    public enum ParamKey {
        /**
         * Each name ends in '=', so findParam matches 'key=' segments and removeParam strips the
         * name to leave the value; for example, 'limit=20' becomes '20'.
         */
        LIMIT("limit="),
        OFFSET("offset="),
        ACTOR_INDEX("actorIndex="),
        QUERY("q="),
        PROBE_ID("probeId="),
        PRODUCT("product="),
        RECOM("recom="),
        PARENTAL("parentalRating="),
        REGION("regionId="),
        USE_CASE("useCase="),
        FL("fl="),
        DAYS("days="),
        CONTENT("content=");

        public String paramName;

        ParamKey(String paramName) {
            this.paramName = paramName;
        }
    }

    /** Request parameters and pagination state for a content fetch. */
    public static class FetchParams {
        /**
         * Shared with the caller and mutated by loadPage: the page number, the leftover count and
         * the all-requested flag live here.
         */
        public ContentMergePaginationContext paginationContext;
        public MenuCategory2 provider;
        public MenuItemType menuItem;
        public List<ContentType2> filters;
        public Map<ParamKey, Boolean> paramFlags;
        public Map<ParamKey, String> paramValues;
        // Pagination settings
        public int itemsPerPage;
        public int offsetBase;
        public boolean offsetEnabled = true;
        /**
         * Taken from the device time-zone offset in hours and truncated to an int when the params
         * object is created.
         */
        public int requestTime = (int) AppDeviceInfo.getTimezoneOffsetHours();
        // Query settings
        public String trailingQuery = "";
        /**
         * -1 means no cap on the number of added items.
         */
        public int maxItems = -1;
        public boolean fetchAll = false;
        /**
         * Cleared when the menu item leaves nothing to request; the page is then empty.
         */
        public boolean requestEnabled = true;

        public FetchParams(ContentMergePaginationContext paginationContext,
                           MenuCategory2 provider,
                           MenuItemType menuItem,
                           List<ContentType2> filters) {
            this.paginationContext = paginationContext;
            this.provider = provider;
            this.menuItem = menuItem;
            this.filters = filters;
        }

        public int getOffset() {
            // Example: page number 2, 20 items per page and offsetBase 5 give offset 45;
            // buildQuery uses the same formula.
            return paginationContext.getPageNumber() * itemsPerPage + offsetBase;
        }

        /**
         * Assembles the query string from explicit param values and pagination fields.
         * When {@code includePaginationParams} is false, the offset is omitted.
         */
        public String buildQuery(boolean includePaginationParams) {
            StringBuilder query = new StringBuilder();

            // Entries appear in the map's iteration order, each written as name, value and '&'.
            if (paramValues != null) {
                for (Map.Entry<ParamKey, String> entry : paramValues.entrySet()) {
                    query.append(entry.getKey().paramName);
                    query.append(entry.getValue());
                    query.append("&");
                }
            }

            if (includePaginationParams) {
                if (isOffsetBased()) {
                    query.append(ParamKey.OFFSET.paramName);
                    query.append(paginationContext.getPageNumber() * itemsPerPage + offsetBase);
                    query.append("&");
                } else {
                    // Without a numeric offset, the menu item's own offset segment, if any, is
                    // copied unchanged with its name included.
                    String predefinedOffset = findParam(ParamKey.OFFSET);
                    if (!TextUtils.isEmpty(predefinedOffset)) {
                        query.append(predefinedOffset);
                        query.append("&");
                    }
                }
            }

            query.append(trailingQuery);

            // Strip trailing '&'
            if (!TextUtils.isEmpty(query.toString()) && query.toString().endsWith("&")) {
                // Only one trailing '&' is removed. Example: paramValues {QUERY: news},
                // offset-based, page 1 of 20 with base 0 and an empty trailingQuery gives
                // 'q=news&offset=20'; a non-empty trailingQuery follows the last '&' directly.
                query = new StringBuilder(query.substring(0, query.length() - 1));
            }

            return query.toString();
        }

        public final String findParam(ParamKey paramKey) {
            if (paramKey != null && menuItem != null && !TextUtils.isEmpty(menuItem.param)) {
                // Returns the first '&'-separated segment that contains the key name anywhere. It
                // returns null when the key, menu item or param string is missing, or when nothing
                // matches.
                for (String param : menuItem.param.split("&")) {
                    if (param.contains(paramKey.paramName)) {
                        return param;
                    }
                }
            }
            return null;
        }

        public final String removeParam(String paramString, ParamKey paramKey) {
            if (paramString != null && paramKey != null) {
                // replaceAll treats the name as a regular expression and removes every occurrence,
                // not just the leading one.
                return paramString.replaceAll(paramKey.paramName, "");
            }
            return null;
        }

        public final boolean isOffsetBased() {
            // The value is parsed twice, with fallbacks -1 and -2, and passes only when both reads
            // give something other than their fallback. So an offset of -1 or -2 counts as not
            // offset-based, and so does a missing or non-numeric offset whenever parseInt returns
            // its fallback for it.
            return StringUtils.parseInt(removeParam(findParam(ParamKey.OFFSET), ParamKey.OFFSET), -1) != -1
                    && StringUtils.parseInt(removeParam(findParam(ParamKey.OFFSET), ParamKey.OFFSET), -2) != -2;
        }
    }

}
