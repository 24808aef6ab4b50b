/*
 * Fetches full details for a list of VOD asset ids and posts them as a VodEmptyAssetsResponse
 * marked successful. execute starts a token refresh, and on success the API_PHOENIX feature flag
 * chooses the fetch: a filtered Phoenix asset-list search or a media-info request. The mapped
 * assets are merged into the response's asset list before it is posted. The request's cache
 * lifetime comes from config for its tag, and failures are reported through postError.
 */
package app.purchase.check;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.GetMediasInfoRequest;
import app.config.loader.ContentMapper;
import app.content.merge.ContentMerger;
import app.model.api.MediaAsset;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.phoenix.model.assets.ResponsePage;
import api.request.TaggedApiRequest;
import app.request.asset.AssetListRequest;
import response.search.SearchRequestResponse;
import response.vod.VodEmptyAssetsResponse;
import app.util.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.format.DateTimeFormatter;

public class VodAssetDetailsRequest extends ContentMerger {

    /**
     * Passed unchanged as the id filter of the Phoenix search and as the id list of the media-info
     * request.
     */
    public List<Integer> assetIds;

    public VodAssetDetailsRequest(String sessionKey, List<Integer> assetIds) {
        super(sessionKey, "GetVodAssetDetailsRequest");
        this.assetIds = assetIds;
    }

    @Override
    public void execute() {
        super.execute();
        // fails early when no id list was given
        assetIds.size();

        // Declared here so both branches share one tag lookup, cache lifetime and executeRequest
        // call after the token refresh.
        TokenResultListener callback = new TokenResultListener() {
            @Override
            public void onSuccess(TokenRefresher refresher) {
                TaggedApiRequest workflowRequest;
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
                    SearchParams params = new SearchParams();
                    // The search is limited to the requested ids and to movies, series and
                    // episodes.
                    params.resultsByField = DorsafenUtils.createPlatformHelper().fromMediaIds(assetIds).inclusionFilters;
                    params.contentTypes = new ArrayList<>(Arrays.asList(ContentType2.Movie, ContentType2.Series, ContentType2.Episode));
                    params.prepare();
                    boolean returnLinearMedias = AssetRules.isDefaultFlagEnabled();

                    workflowRequest = AssetListRequest.listAssets(defaultSession(), "", params.query, 50, 0, "", "", null, returnLinearMedias, new ResponseCallback(PhoenixAssetListResponse.class) {
                        @Override
                        public void onSuccess(Object response) {
                            PhoenixAssetListResponse assetListResponse = (PhoenixAssetListResponse) response;
                            ObjectResponse.ResultBase resultBase;
                            // A null response or result is reported as a SearchRequestResponse
                            // carrying the mapped KALTURA_SEARCH_ASSETS error, not as an empty
                            // asset response.
                            if (assetListResponse == null || (resultBase = assetListResponse.result) == null)  {
                                VodAssetDetailsRequest.this.postError(new SearchRequestResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)), new InvalidResponseException());
                                return;
                            }
                            // Cast to ResponsePage; any other ResultBase type would throw
                            // ClassCastException here.
                            ArrayList<KalturaAsset> listAssets = ((ResponsePage) resultBase).getObjects();
                            ArrayList<Asset> assets;
                            VodEmptyAssetsResponse assetDetailsResponse = new VodEmptyAssetsResponse();
                            assetDetailsResponse.success = true;
                            assets = new ArrayList<>();
                            // An empty list still posts a successful response with no assets.
                            if (!listAssets.isEmpty()) {
                                String menuLanguage = AppPreferences.getMenuLanguageSelected();
                                assets.addAll(ContentMapper.vodAssetList(listAssets, null, null, menuLanguage, returnLinearMedias));
                            }
                            // Mapped assets reach the response's own list through addMergedAssets
                            // rather than being set directly.
                            VodAssetDetailsRequest.this.addMergedAssets(assets, assetDetailsResponse.assets);
                            VodAssetDetailsRequest.this.postEvent(assetDetailsResponse);
                        }

                        @Override
                        public void onError(PhoenixErrorResponse response) {
                            // Phoenix errors lose their own message; the error sent is the same
                            // mapped one as for an empty response.
                            VodAssetDetailsRequest.this.postError(new SearchRequestResponse(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)), new InvalidResponseException());
                        }
                    }, refresher);
                } else {
                    workflowRequest = GetMediasInfoRequest.create(AppUtils.buildApiConfig(false, sessionKey, true), assetIds, 0, "full", result -> {
                        if (result != null) {
                            DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");

                            VodEmptyAssetsResponse assetDetailsResponse = new VodEmptyAssetsResponse();
                            List<Asset> assets = new ArrayList<>();
                            assetDetailsResponse.success = true;

                            String menuLanguage = AppPreferences.getMenuLanguageSelected();
                            for (MediaAsset data : result) {
                                // Assets that updateAsset maps to null are dropped, so the
                                // response can hold fewer assets than ids requested.
                                Asset asset = ContentMapper.updateAsset(data, null, formatter, null, null, menuLanguage);
                                if (asset != null) {
                                    assets.add(asset);
                                }
                            }

                            addMergedAssets(assets, assetDetailsResponse.assets);
                            postEvent(assetDetailsResponse);
                        } else {
                            // A null result gives an empty error response, unlike the
                            // SearchRequestResponse of the Phoenix path.
                            postError(new VodEmptyAssetsResponse(), new InvalidResponseException());
                        }
                    }, refresher);
                }
                String tag = workflowRequest.getTag();
                // The cache lifetime is the cachingRefresh override stored under this request's
                // tag.
                workflowRequest.setCacheTtl(CacheValidity.getConfigOverride(tag, "cachingRefresh"));
                executeRequest(workflowRequest, workflowRequest.cacheTtl, true);
            }

            @Override
            public void onError(Exception error) {
                // A failed token refresh posts an empty error response and sends no data request.
                postError(new VodEmptyAssetsResponse(), error);
            }
        };

        new TokenRefresher(false, callback).start();
    }

    @Override
    public void prepareRequest() {
        postError(new VodEmptyAssetsResponse(), lastError);
    }
}
