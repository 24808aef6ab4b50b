/*
 * Continues an ExternalAssetsRequest page once its token refresh succeeds. It builds the API
 * config from the request's session key, creates a GetExternalAssetsRequest for the menu item
 * alias with the prepared query, and runs it paginated. The pageIndex captured at construction
 * travels with the response into handleAssetsResult, so appendAssets can ask for pageIndex + 1.
 */
package app.external.request;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetExternalAssetsRequest;
import app.content.merge.TokenRequest;
import app.model.api.AssetListResponse;
import app.model2.ProfileType;
import app.session.InitObj2;

import java.util.Collections;

public class ExternalAssetsPageCallback implements TokenRequest.TokenResultListener {
    public final ExternalAssetsRequest request;
    public final String query;
    public final int pageIndex;

    public ExternalAssetsPageCallback(ExternalAssetsRequest request, String query, int pageIndex) {
        this.request = request;
        this.query = query;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onError(Exception e) {
        request.notifyError(e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
        InitObj2 initCfg = AppUtils.buildApiConfig(false, request.sessionKey, true);

        // Size and start come from defaultLimit and startIndex; the per-page offset travels inside
        // the query string built by buildQuery(true).
        GetExternalAssetsRequest assetsRequest =
            GetExternalAssetsRequest.create(initCfg,
                request.menuItemType.alias,
                request.requestTime,
                query,
                Collections.singletonList("files"),
                request.defaultLimit,
                request.startIndex,
                response -> onResponse(pageIndex, response),
                tokenRefresher);

        // The cache lifetime comes from a config key chosen by device type: the kids key for KIDS
        // devices and the general one otherwise.
        assetsRequest.setCacheTtl(CacheValidity.getConfigOverride(assetsRequest.tag,
            (VodafoneTVLibApp.deviceType == ProfileType.KIDS) ?
                "kidsRecommendationsRefresh" : "recommendationsRefresh"));

        request.executeRequestPaginated(assetsRequest, assetsRequest.cacheTtl, pageIndex);
    }

    public void onResponse(int pageIndex, AssetListResponse listResponse) {
        if (listResponse != null) {
            ExternalAssetsRequest.handleAssetsResult(request, listResponse.assets, pageIndex, listResponse.requestId);
        } else {
            request.notifyError(new InvalidResponseException());
        }
    }
}
