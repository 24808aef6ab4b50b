/*
 * Builds query strings for an external content endpoint and pages through its results. The inputs
 * are a menu item's "&"-separated parameter string and category-specific values. execute checks
 * that recommendations are available and that content remains, locks the region manager, then
 * either starts a token refresh for region selection or calls the static prepareRequest.
 * prepareRequest parses limit and offset, fills paramValues and extraParams, and calls
 * fetchPage(0), which subclasses implement. appendAssets merges each response into assets5 and
 * then either fetches the next page or posts a MenuAssetListRequest event. Paging state (page
 * number, leftover count, allContentRequested) lives in the inherited context.
 */
package app.external.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.AccessControlManager;
import app.access.RegionManager;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.config.request.MenuAssetListRequest;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.TokenLoadListener;
import app.content.merge.TokenRequest;
import app.model2.ContentType2;
import app.model2.MenuCategory2;
import app.search.request.BaseSearchRequest;
import app.util.StringUtils;
import region.channel.Region;
import region.channel.RegionPagedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseExternalRequest extends BaseSearchRequest {
    /**
     * After prepareRequest this holds every menu parameter piece not claimed by a true flag in
     * paramFlags, joined by "&" with no trailing separator; buildQuery appends it verbatim at the
     * end.
     */
    public StringBuilder extraParams = new StringBuilder();
    /**
     * Insertion-ordered (prepareRequest assigns a LinkedHashMap), so buildQuery emits parameters
     * in the order they were put; null until prepareRequest runs, which buildQuery tolerates.
     */
    public Map<ParamKey, String> paramValues;
    /**
     * Keys mapped to true mark parameters that prepareRequest keeps out of extraParams; keys
     * missing from the map count as not flagged.
     */
    public Map<ParamKey, Boolean> paramFlags;
    /**
     * Page size that ExternalAssetsPageCallback passes to the API, separate from the limit parsed
     * from the menu parameters.
     */
    public int defaultLimit = 50;
    public boolean paginated;
    public int startIndex = 0;
    public MenuItemType menuItemType;
    public MenuCategory2 sourceType;
    public Asset asset;
    public String query = "";
    public int limit;
    public int offset;
    /**
     * Timezone offset in hours from AppDeviceInfo, truncated toward zero by the int cast in
     * prepareRequest.
     */
    public int requestTime;
    /**
     * -1 means no cap; otherwise appendAssets stops once context.addedAssetsSize reaches it.
     */
    public int maxItems = -1;
    public boolean resetLimit = false;
    /**
     * Accumulates merged assets across pages; notifyResult posts this list itself.
     */
    public List<Asset> assets5 = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();

    public BaseExternalRequest(String logPrefix,
                               String entrypoint,
                               BaseRequest.AuthMode authMode,
                               MenuCategory2 sourceType,
                               MenuItemType menuItemType,
                               List<ContentType2> filters,
                               ContentMergePaginationContext t,
                               Asset asset,
                               String query) {
        super(logPrefix, entrypoint, authMode, filters, t);
        this.menuItemType = menuItemType;
        this.sourceType = sourceType;
        this.query = query;
        this.asset = asset;
        this.resetLimit = false;
    }

    /**
     * Must run before fetchPage, because fetchPage and buildQuery read the fields filled here.
     * initParamFlags runs first so a subclass override decides which menu parameters become extra.
     */
    public static void prepareRequest(BaseExternalRequest request) {
        request.initParamFlags();
        // Example: menu parameters "limit=20&offset=0" give limit "20", which is greater than 0,
        // and a valid offset of 0, so paginated is true. Without a limit piece, parseInt gets the
        // fallback -1 and paginated is false.
        request.paginated =
            request.menuItemType != null &&
            request.menuItemType.param != null &&
            StringUtils.parseInt(request.removeParam(request.findParam(ParamKey.LIMIT), ParamKey.LIMIT), -1) > 0 &&
            request.hasValidOffset();

        request.limit =
            StringUtils.parseInt(request.removeParam(request.findParam(ParamKey.LIMIT), ParamKey.LIMIT), 0);

        request.offset =
            StringUtils.parseInt(request.removeParam(request.findParam(ParamKey.OFFSET), ParamKey.OFFSET), 0);

        request.paramValues = new LinkedHashMap<>();
        if (request.sourceType != null) {
            // The recommendation limit is looked up with -1 as its fallback, so a category without
            // a limit leaves the list uncapped.
            request.maxItems = DorsafenUtils.getRecommendationLimit(request.sourceType, request.menuItemType, -1);
            // category-specific query parameters, chosen by the category's ordinal
            switch (request.sourceType.ordinal()) {
                case 2:
                    request.paramValues.put(ParamKey.QUERY, request.query);
                    break;
                case 12:
                    // recom is "1" or "0" depending on the consent-version check; the parental
                    // rating is added only when the profile age maps to something other than -1.
                    request.paramValues.put(ParamKey.RECOM, GdprHelper.hasDefaultConsentVersion() ? "1" : "0");
                    int rating = GdprHelper.getRatingForAge(AccessControlManager.getProfileAge());
                    if (rating != -1) {
                        request.paramValues.put(ParamKey.PARENTAL, String.valueOf(rating));
                    }
                    break;
                case 8:
                case 11:
                    // With no asset, no PROBE_ID is added. Program and DownloadProgram supply
                    // their externalId; any other object supplies its numeric id.
                    BaseContentObject object = request.asset;
                    if (object != null) {
                        if (object instanceof Program) {
                            request.paramValues.put(ParamKey.PROBE_ID, ((Program) object).externalId);
                        } else if (object instanceof DownloadProgram) {
                            request.paramValues.put(ParamKey.PROBE_ID, ((DownloadProgram) object).externalId);
                        } else {
                            request.paramValues.put(ParamKey.PROBE_ID, String.valueOf(object.id));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        Integer regionId = RegionManager.getInstance().getSelectedRegionId();
        if (regionId != null) {
            request.paramValues.put(ParamKey.REGION, regionId.toString());
        }

        // This runs after the category switch, so it overrides the recommendation limit set there.
        if (request.resetLimit) {
            request.maxItems = -1;
        }

        String product = ConfigHolder.getProperties().getProperty("product");
        if (!TextUtils.isEmpty(product)) {
            request.paramValues.put(ParamKey.PRODUCT, product);
        }

        // Each "&" piece goes to extraParams unless it contains the name of a key flagged true.
        // With the base flags, "limit=20&offset=0&sort=a" keeps "limit=20" (LIMIT is false), drops
        // "offset=0" (OFFSET is true), keeps "sort=a", and leaves extraParams as
        // "limit=20&sort=a".
        if (request.menuItemType != null && !TextUtils.isEmpty(request.menuItemType.param)) {
            String[] params = request.menuItemType.param.split("&");
            for (String i : params) {
                boolean found = false;
                for (ParamKey key : ParamKey.values()) {
                    // The match is by substring, so any piece containing "offset=" counts as
                    // OFFSET.
                    if (i.contains(key.paramName)
                        && request.paramFlags != null && request.paramFlags.containsKey(key)
                        && request.paramFlags.get(key)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    request.extraParams.append(i);
                    request.extraParams.append("&");
                }
            }
        }
        // Drops the trailing "&" that the loop adds after the last piece.
        if (!TextUtils.isEmpty(request.extraParams)) {
            request.extraParams = new StringBuilder(
                request.extraParams.substring(0, request.extraParams.length() - 1));
        }

        request.requestTime = (int) AppDeviceInfo.getTimezoneOffsetHours();
        // The first page is requested only after every field above is set.
        request.fetchPage(0);
    }

    /**
     * Order is the paramValues entries, then the offset, then extraParams, with a final trailing
     * "&" trimmed. A valid offset is recomputed per page: with offset 0, page number 2 and limit
     * 20, it emits "offset=40". Otherwise the raw offset piece from the menu is copied if present.
     */
    public String buildQuery(boolean addPaginationInfo) {
        StringBuilder query2 = new StringBuilder();
        if (paramValues != null) {
            for (Map.Entry<ParamKey, String> param : paramValues.entrySet()) {
                query2.append(param.getKey().paramName)
                    .append(param.getValue())
                    .append("&");
            }
        }

        if (addPaginationInfo) {
            if (hasValidOffset()) {
                query2.append(ParamKey.OFFSET.paramName)
                    .append(offset + context.getPageNumber() * limit)
                    .append("&");
            } else {
                String offset2 = findParam(ParamKey.OFFSET);
                if (!TextUtils.isEmpty(offset2)) {
                    query2.append(offset2).append("&");
                }
            }
        }

        query2.append(extraParams);

        // Trims the "&" left after the last param or offset when extraParams is empty.
        if (!TextUtils.isEmpty(query2) && query2.toString().endsWith("&")) {
            query2 = new StringBuilder(query2.substring(0, query2.length() - 1));
        }

        return query2.toString();
    }

    /**
     * Returns the first "&" piece that contains the key's name, such as "offset=10", or null when
     * there are no menu parameters or nothing matches.
     */
    public final String findParam(ParamKey key) {
        if (key != null && menuItemType != null && !TextUtils.isEmpty(menuItemType.param)) {
            String[] params = menuItemType.param.split("&");
            for (String param : params) {
                if (param.contains(key.paramName)) return param;
            }
        }

        return null;
    }

    /**
     * Strips the key name, so "limit=20" becomes "20"; replaceAll reads the name as a regex, and
     * the ParamKey names contain no regex metacharacters.
     */
    public final String removeParam(String param, ParamKey key) {
        if (param == null || key == null) {
            return null;
        }

        return param.replaceAll(key.paramName, "");
    }

    /**
     * True when the offset piece exists and parses to an integer other than -1 or -2. A missing or
     * unparsable piece yields the fallback -1 in the first check and so fails; "offset=-2" fails
     * the second check.
     */
    public final boolean hasValidOffset() {
        return StringUtils.parseInt(removeParam(findParam(ParamKey.OFFSET), ParamKey.OFFSET), -1) != -1 &&
            StringUtils.parseInt(removeParam(findParam(ParamKey.OFFSET), ParamKey.OFFSET), -2) != -2;
    }

    /**
     * Only OFFSET is flagged in this base version; ExternalSearchRequest also flags LIMIT.
     */
    public void initParamFlags() {
        paramFlags = new HashMap<>();
        paramFlags.put(BaseExternalRequest.ParamKey.LIMIT, false);
        paramFlags.put(BaseExternalRequest.ParamKey.OFFSET, true);
        paramFlags.put(BaseExternalRequest.ParamKey.ACTOR_INDEX, false);
        paramFlags.put(BaseExternalRequest.ParamKey.QUERY, false);
        paramFlags.put(BaseExternalRequest.ParamKey.PROBE_ID, false);
    }

    /**
     * No-op here; subclasses issue the network call. It is invoked by prepareRequest for page 0
     * and by appendAssets for later pages.
     */
    public void fetchPage(int pageIndex) {

    }

    /**
     * Merges a response into assets5 until the page is full or the cap is reached. It records how
     * many items were left unconsumed, then either fetches the next page or posts the result.
     */
    public void appendAssets(int fetchedCount, int pageIndex, List<Asset> external) {
        if (context.itemsRemovedFromLastRequest != 0) {
            // Example: with 3 items left over and 20 received, subList(17, 20) keeps the last 3.
            // The counter is then reset so the trim happens only once.
            if (external.size() >= context.itemsRemovedFromLastRequest) {
                /** remove items from the beginning of the list to align items */
                external = external.subList(external.size() - context.itemsRemovedFromLastRequest, external.size());
            }
            context.itemsRemovedFromLastRequest = 0;
        }

        boolean listConsumed = false;

        List<Asset> nextBatch = new ArrayList<>();
        int addedContentSize = assets5.size();
        int fetchedApiItemsCount = 0;

        // Each asset is offered alone to addMergedAssets, and only growth of assets5 counts as
        // added. Example: pageSize 10, an empty assets5 and 15 items that are all added break
        // after the tenth, leaving 5 recorded as removed.
        for (Asset i : external) {
            nextBatch.add(i);
            ++fetchedApiItemsCount;
            addMergedAssets(nextBatch, assets5);

            if (assets5.size() > addedContentSize) {
                addedContentSize++;
                if (maxItems != -1 && context.addedAssetsSize >= maxItems) {
                    context.allContentRequested = true;
                    break;
                }
                if (addedContentSize == context.pageSize) {
                    break;
                }
            }

            nextBatch.clear();
        }

        /** loop stopped early -> remember the unconsumed items for the next request */
        if (fetchedApiItemsCount != external.size()) {
            context.itemsRemovedFromLastRequest = external.size() - fetchedApiItemsCount;
        } else {
            /** whole list consumed, fetch next page if needed */
            listConsumed = true;
        }

        // A full response (fetchedCount == limit) that was consumed completely leads to the next
        // page. A short response, or a request that is not paginated, marks the end. A full
        // response with leftovers does neither and just posts the result.
        if (!context.allContentRequested) {
            if (paginated) {
                if (fetchedCount == limit) {
                    if (listConsumed) {
                        context.incrementPageNumber();
                        fetchPage(pageIndex + 1);
                        // Returning skips notifyResult; the result is posted when a later page
                        // finishes.
                        return;
                    }
                } else {
                    context.allContentRequested = true;
                }
            } else {
                context.allContentRequested = true;
            }
        }

        notifyResult();
    }


    public void notifyError(Throwable t) {
        // Errors post an event with empty asset and channel lists, so listeners always receive a
        // MenuAssetListRequest.
        postError(new MenuAssetListRequest(menuItemType, new ArrayList<>(), new ArrayList<>()), t);
    }

    public void notifyResult() {
        postEvent(new MenuAssetListRequest(menuItemType, assets5, channels));
    }

    @Override
    public void execute() {
        super.execute();
        // When recommendations are unavailable or everything has already been requested, it goes
        // straight to notifyResult with the current assets5.
        if (AssetRules.isRecommendationsAvailable() && !context.allContentRequested) {

            // When the last response left items over and the page number is positive, the page
            // number steps back one, so the next offset (offset + pageNumber * limit) points one
            // page earlier.
            if (context.itemsRemovedFromLastRequest != 0 &&
                context.getPageNumber() > 0) {
                context.decrementPageNumber();
            }

            // The holder wraps this instance, and each prepareRequest call below reads the same
            // request back through holder.callback.
            TokenRequest.SessionHolder holder =
                new TokenRequest.SessionHolder(new RequestReference(this));

            RegionManager rm = RegionManager.getInstance();
            try {
                rm.lockRegion();
            } catch (InterruptedException ignored) {
                prepareRequest(((RequestReference) holder.callback).request);
                return;
            }
            // In this branch prepareRequest is not called here; the TokenRefresher is started with
            // a TokenLoadListener given the configured region ids.
            if (rm.needsRegionSelection()) {
                rm.clearSelectedRegion();
                RegionManager regionManager = RegionManager.getInstance();
                List<Integer> channelIds = regionManager.getConfiguredRegionIds();

                holder.tokenRequest
                    .new TokenRefresher(true, new TokenLoadListener(holder, channelIds, regionManager))
                    .start();
            } else {
                if (!rm.isRegionMismatch()) {
                    rm.clearSelectedRegion();
                }

                holder.reset();

                Region selectedRegion = rm.getSelectedRegion();
                if (selectedRegion != null) {
                    RegionPagedResponse response = new RegionPagedResponse();
                    ArrayList<Region> selected = new ArrayList<>();
                    selected.add(selectedRegion);
                    response.objects = selected;
                    prepareRequest(((RequestReference) holder.callback).request);
                } else {
                    prepareRequest(((RequestReference) holder.callback).request);
                }
            }

            // Results arrive later through appendAssets or notifyError, so notifyResult must not
            // run here.
            return;
        }

        notifyResult();
    }

    @Override
    public void prepareRequest() {
        notifyError(lastError);
    }

    /**
     * Each paramName ends in "=", so the name followed by a value forms a "key=value" piece; the
     * same names serve as substring markers in findParam and removeParam.
     */
    public enum ParamKey {
        LIMIT("limit="),
        OFFSET("offset="),
        ACTOR_INDEX("actorIndex="),
        QUERY("q="),
        PROBE_ID("probeId="),
        PRODUCT("product="),
        RECOM("recom="),
        PARENTAL("parentalRating="),
        REGION("regionId=");

        public String paramName;

        ParamKey(String paramName) {
            this.paramName = paramName;
        }
    }
}
