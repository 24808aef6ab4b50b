/*
 * Runs one external search page after its token refresh succeeds. It passes the query, the
 * request's selected content-type ids, the limit and an offset computed from the page number. The
 * response goes to handleSearchResult, and a failure or null response goes to notifyError.
 */
package app.external.request;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetExternalSearchMediasRequest;
import app.content.merge.TokenRequest;
import app.model.api.AssetListResponse;
import app.session.InitObj2;

import java.util.ArrayList;
import java.util.Collections;

public class ExternalSearchPageCallback implements TokenRequest.TokenResultListener {
    public final ExternalSearchRequest request;
    public final String query;

    public ExternalSearchPageCallback(ExternalSearchRequest request, String query) {
        this.request = request;
        this.query = query;
    }

    @Override
    public void onError(Exception e) {
        request.notifyError(e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
        InitObj2 initCfg = AppUtils.buildApiConfig(false, request.sessionKey, true);

        GetExternalSearchMediasRequest searchRequest =
            GetExternalSearchMediasRequest.create(initCfg,
                query,
                request.requestTime,
                Collections.singletonList("files"),
                new ArrayList<>(request.selectedIds),
                request.limit,
                (request.context.getPageNumber() * request.limit) + request.offset,
                this::onResponse,
                tokenRefresher);

        // The cache lifetime is an integer read from config by the request's tag.
        searchRequest.setCacheTtl(CacheValidity.getConfigInt(searchRequest.tag));

        request.executeRequest(searchRequest, searchRequest.cacheTtl, true);
    }

    public void onResponse(AssetListResponse listResponse) {
        if (listResponse != null) {
            ExternalSearchRequest.handleSearchResult(request, listResponse.assets, listResponse.requestId);
        } else {
            request.notifyError(new InvalidResponseException());
        }
    }
}
