/*
 * Runs an external search. Before each page, fetchPage refreshes the content types, the VOD and
 * mixed folder types and the selected content-type ids, then builds the query without pagination
 * info. ExternalSearchPageCallback then computes the offset. Results are mapped with the request's
 * folder types, filtered by content type, and appended. LIMIT is also flagged here, so a menu
 * "limit=" piece reaches the API only through the limit field and not through extraParams.
 */
package app.external.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.DorsafenUtils;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model2.ContentType2;
import app.model2.MenuCategory2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExternalSearchRequest extends BaseExternalRequest {
    /**
     * Recomputed from contentTypes on every fetchPage; the callback copies it into the API call.
     */
    public Set<Integer> selectedIds;

    public ExternalSearchRequest(String logPrefix,
                                 BaseRequest.AuthMode authMode,
                                 MenuCategory2 sourceType,
                                 MenuItemType menuItemType,
                                 List<ContentType2> filters,
                                 ContentMergePaginationContext t,
                                 Asset asset,
                                 String query) {
        super(logPrefix, "GetExternalSearchMedias", authMode, sourceType, menuItemType, filters, t, asset, query);
    }

    /**
     * An empty or missing list ends paging and posts the assets collected so far.
     */
    public static void handleSearchResult(ExternalSearchRequest request, List external, String requestId) {
        if (external == null || external.isEmpty()) {
            request.context.allContentRequested = true;
            request.notifyResult();
        } else {
            List<Asset> assets;
            assets = ContentMapper.contentListFromModels(external, request.requestParams.folderTypes,
                requestId, MenuItemType.ItemType.EXTERNAL_SEARCH, AppPreferences.getMenuLanguageSelected());
            ArrayList<Asset> result = new ArrayList<>();
            request.filterAssets(result, assets, false, request.contentTypes);

            // fetchedCount is the count before mapping and filtering, so a page that filtering
            // thins still counts as full. The page index is always 0; the next page comes from the
            // context page number, which the callback uses for the offset.
            request.appendAssets(external.size(), 0, result);
        }
    }

    @Override
    public void initParamFlags() {
        paramFlags = new HashMap<>();
        // LIMIT is flagged true here, unlike in the base class.
        paramFlags.put(BaseExternalRequest.ParamKey.LIMIT, true);
        paramFlags.put(BaseExternalRequest.ParamKey.OFFSET, true);
        paramFlags.put(BaseExternalRequest.ParamKey.ACTOR_INDEX, false);
        paramFlags.put(BaseExternalRequest.ParamKey.QUERY, false);
        paramFlags.put(BaseExternalRequest.ParamKey.PROBE_ID, false);
    }

    @Override
    public void fetchPage(int pageIndex) {
        applyContentTypes();
        // Set before the query runs because handleSearchResult reads requestParams.folderTypes
        // when mapping results.
        requestParams.folderTypes = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
        selectedIds = DorsafenUtils.createPlatformHelper().toIdSet(contentTypes);
        String query = buildQuery(false);

        TokenRequest.TokenRefresher tokenRefresher = new TokenRequest.TokenRefresher(true,
            new ExternalSearchPageCallback(this, query));

        tokenRefresher.start();
    }
}
