/*
 * Runs the asset search once a token refresh has finished, using the search parameters captured
 * when the owning SearchAssetsRequest started it. When the token is ready, it builds one of two
 * API requests, depending on whether the API_PHOENIX feature is enabled. It then validates that
 * request and hands it to the owning request to execute. Both paths map the returned items into
 * Asset lists and report back through request.deliverResult. Missing replies and failures go
 * through request.postError, wrapped in a SearchRequestResponse for the KALTURA_SEARCH_ASSETS
 * operation.
 */
package app.search.request;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.kaltura.exception.ParseException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.config.loader.ContentMapper;
import app.model.api.ApiStatusCode;
import app.model.api.Asset2;
import app.model2.SearchSortOrder;
import app.model.api.AssetsResponse;
import app.model2.ErrorHolder;
import response.search.SearchRequestResponse;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.ResponsePage;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import api.request.TaggedApiRequest;
import app.request.asset.AssetListRequest;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchAssetsCallback implements TokenResultListener {

    public final SearchAssetsRequest request;
    /**
     * Folder ids taken from the request's SearchParams. They may be null, and both request paths
     * treat null as an empty collection.
     */
    public final Set assetIds;
    public final String query;
    public final int pageSize;
    public final int pageNumber;
    /**
     * Only the API_PHOENIX path reads this; the other path takes its sort order from
     * request.requestParams.apiSortOrder.
     */
    public final SearchSortOrder sortType;
    /**
     * Result-type strings from the SearchParams, sent only by the non-Phoenix request.
     */
    public final List filters;

    public SearchAssetsCallback(SearchAssetsRequest request, Set assetIds, String query, int pageSize, int pageNumber, SearchSortOrder sortType, List filters) {
        this.request = request;
        this.assetIds = assetIds;
        this.query = query;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.sortType = sortType;
        this.filters = filters;
    }

    /**
     * The token refresh failed. A VolleyError whose cause is a ParseException maps to the parse
     * error. Every other exception, including non-Volley ones, maps to the HTTP error with the
     * exception attached. Both cases post the original exception.
     */
    @Override
    public void onError(Exception error) {
        String key = request.sessionKey;
        if (error instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) error;
            boolean isNetworkParseError = volleyError != null && volleyError.getCause() != null && volleyError.getCause() instanceof ParseException;
            if (isNetworkParseError) {
                request.postError(new SearchRequestResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, ErrorMapper.GenericErrorType.parseError)), error);
                return;
            }
        }
        request.postError(new SearchRequestResponse(ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, ErrorMapper.GenericErrorType.httpError, error)), error);

    }

    /**
     * The token is ready, so the real search request is built with the refresher passed along,
     * then validated and executed with its own cache TTL.
     */
    @Override
    public void onSuccess(TokenRefresher refresher) {
        TaggedApiRequest apiRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // A null id set is replaced by an empty list before it is handed to
            // AppUtils.joinObjects with "," as the separator, so ids follow the set's iteration
            // order.
            String assetIds = AppUtils.joinObjects(new ArrayList<Object>(this.assetIds == null ? new ArrayList<>() : this.assetIds), ",");
            // Read once, so that the request and the later content mapping use the same
            // default-image setting.
            final boolean showDefaultImage = AssetRules.isDefaultFlagEnabled();
            apiRequest = AssetListRequest.listAssets(request.defaultSession(), assetIds, query, pageSize, pageNumber, "", "",
                    DorsafenUtils.createPlatformHelper().toSortOrder(sortType), showDefaultImage,
                    new ResponseCallback(PhoenixAssetListResponse.class) {
                        @Override
                        public void onSuccess(Object o) {
                            List<Asset> contentList = null;
                            ObjectResponse response = (PhoenixAssetListResponse) o;

                            // A null response or null result is reported as an invalid response
                            // rather than delivered as an empty page.
                            if (response != null && response.result != null) {
                                PagedResult page = (ResponsePage) response.result;
                                List objects = page.objects;
                                int totalCount = page.totalCount;

                                // With no objects, an empty list is delivered with page size 0,
                                // but the server's total count is kept.
                                if (objects == null) {
                                    contentList = new ArrayList<>();
                                    request.deliverResult(contentList, 0, totalCount, null);
                                } else {
                                    contentList = ContentMapper.contentList(objects, request.requestParams.folderTypes, null, AppPreferences.getMenuLanguageSelected(), showDefaultImage);
                                    // The GDPR filter runs after mapping, while the page size
                                    // passed on is the raw objects.size(). For example, if 2 of 20
                                    // objects are removed, 18 assets are delivered with page size
                                    // 20.
                                    contentList = GdprHelper.filterAssetObjects(contentList);
                                    request.deliverResult(contentList, objects.size(), totalCount, null);
                                }
                            } else {
                                request.postError(new SearchRequestResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)), new InvalidResponseException());
                            }
                        }

                        // Server-side errors get the same generic search error as a missing
                        // result; error.code is not fed into the mapping.
                        @Override
                        public void onError(PhoenixErrorResponse error) {
                            String key = request.sessionKey;
                            String code = error.code;
                            request.postError(new SearchRequestResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)), new InvalidResponseException());
                        }
                    }, refresher);
        } else {
            // Non-Phoenix path: the reply arrives in onSearchResponse, the sort comes from
            // requestParams.apiSortOrder, and the result-type filters are sent.
            apiRequest = app.asset.SearchAssetsRequest.create(
                    AppUtils.buildApiConfig(false, request.sessionKey, true), query, new ArrayList(assetIds == null ? new ArrayList<>() : assetIds), request.requestParams.apiSortOrder, filters, pageSize, pageNumber,
                    this::onSearchResponse, refresher);
        }
        MessageBuilder.validate(apiRequest);
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);

    }

    /**
     * Maps a non-Phoenix reply. A non-OK status yields an error holder, which is delivered
     * together with whatever assets came back, so the caller receives both content and error. Only
     * a null reply goes to postError.
     */
    public void onSearchResponse(AssetsResponse assetsResponse) {
        List<Asset> content = null;

        if (assetsResponse != null) {
            ErrorHolder error = null;

            // A missing status or missing status code counts as OK; codes are compared by
            // getCode().
            if (assetsResponse.status != null && assetsResponse.status.code != null && assetsResponse.status.code.getCode() != ApiStatusCode.OK.getCode()) {
                error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, assetsResponse.status.code);
            } else {
                error = null;
            }

            List<Asset2> assets = assetsResponse.assets;
            int totalCount = assetsResponse.totalItems;

            if (assets == null) {
                content = new ArrayList<>();
                request.deliverResult(content, 0, totalCount, error);
            } else {
                // The page size reported is assets.size(), and this path applies no GDPR
                // filtering.
                content = ContentMapper.contentListFromModels(assets, request.requestParams.folderTypes, null, null, AppPreferences.getMenuLanguageSelected());
                request.deliverResult(content, assets.size(), totalCount, error);
            }
        } else {
            request.postError(new SearchRequestResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)), new InvalidResponseException());
        }
    }
}
