/*
 * Fetches bookmarks for a whole list of assets in one call after a token refresh.
 * WatchedPositionsRequest uses this batched path when it does not start one step per asset. The
 * assets are turned into tracking items for the request, and the answer goes back to the parent
 * through its static handlers.
 */
package app.badging;

import java.util.List;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.asset.GetAssetsBookmarksRequest;
import app.content.merge.TokenRequest;
import app.session.InitObj2;

public class ContentBookmarkCallback implements TokenRequest.TokenResultListener{

    public final WatchedPositionsRequest request;
    public final List assetList;

    public ContentBookmarkCallback(WatchedPositionsRequest request, List assetList) {
        this.request = request;
        this.assetList = assetList;
    }

    @Override
    public void onError(Exception e) {
        request.onRequestComplete(false);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher refresher) {
        InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);
        GetAssetsBookmarksRequest bookmarkRequest = GetAssetsBookmarksRequest.build(config,
                GdprHelper.buildTrackingItems(assetList),
                response -> {
                    if (response != null) {
                        WatchedPositionsRequest.handleBookmarkResponse(request, response);
                    } else {
                        // A null answer still finishes the step as a success, so onRequestComplete
                        // goes on to add position-0 bookmarks and save them.
                        WatchedPositionsRequest.onStepDone(request, true);
                    }
                }, refresher);
        bookmarkRequest.setCacheTtl(CacheValidity.getConfigInt(bookmarkRequest.getTag()));
        request.executeRequest(bookmarkRequest, bookmarkRequest.cacheTtl, true);
    }
}
