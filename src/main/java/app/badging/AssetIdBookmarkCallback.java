/*
 * Fetches the watched positions for one asset id once a token refresh succeeds, as one counted
 * step of a WatchedPositionsRequest. The positions that come back are added to that request's
 * bookmark list. A token error or a null answer finishes the step without success, and the parent
 * request decides when all of its steps are done.
 */
package app.badging;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetDomainLastPositionRequest;
import app.content.merge.TokenRequest;
import app.session.InitObj2;

public class AssetIdBookmarkCallback implements TokenRequest.TokenResultListener {

    public final WatchedPositionsRequest request;
    public final Integer assetId;

    public AssetIdBookmarkCallback(WatchedPositionsRequest request, Integer assetId) {
        this.request = request;
        this.assetId = assetId;
    }

    @Override
    public void onError(Exception e) {
        // Finishing the step here lets the parent lower its pending count, so a failed token
        // refresh never leaves it waiting.
        request.onRequestComplete(false);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher refresher) {
        InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);
        GetDomainLastPositionRequest bookmarkRequest = GetDomainLastPositionRequest.build(config, assetId,
                bookmarkInfo -> {
                    if (bookmarkInfo != null) {
                        WatchedPositionsRequest.handleAssetBookmarkResponse(request, assetId, bookmarkInfo);
                    } else {
                        WatchedPositionsRequest.onStepDone(request, false);
                    }
                }, refresher);
        bookmarkRequest.setCacheTtl(CacheValidity.getConfigInt(bookmarkRequest.getTag()));
        request.executeRequest(bookmarkRequest, bookmarkRequest.cacheTtl, true);
    }
}
