/*
 * Refreshes the playback offset of a recording before its playback info is delivered. After a
 * token refresh it asks for the media mark and copies the returned position into the
 * EpgDataRequest, which is then posted. A token error posts an error result built from the
 * request's file id instead.
 */
package app.catchup.time;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetMediaMarkRequest;
import app.content.merge.TokenRequest;
import app.epg.request.EpgDataRequest;
import app.model.api.PlaybackLocation;
import app.session.InitObj2;

public class BookmarkUpdateCallback implements TokenRequest.TokenResultListener {

    public final PlaybackInfoRequest request;
    public final EpgDataRequest bookmarkRequest;

    public BookmarkUpdateCallback(PlaybackInfoRequest request, EpgDataRequest bookmarkRequest) {
        this.request = request;
        this.bookmarkRequest = bookmarkRequest;
    }

    @Override
    public void onError(Exception e) {
        request.postError(new EpgDataRequest(request.getFileId()), e);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher refresher) {
        final int assetId = request.params.accountId;
        InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);
        // The same params.accountId value is used both as the asset id and as the file id sent to the mark
        // request.
        int fileId = request.params.accountId;
        String mediaId = request.params.recordingModelId;
        GetMediaMarkRequest markRequest = GetMediaMarkRequest.create(config, fileId, mediaId,
                response -> onBookmarkLoaded(bookmarkRequest, response), refresher);
        markRequest.setCacheTtl(CacheValidity.getConfigInt(markRequest.getTag()));
        request.executeRequest(markRequest, markRequest.cacheTtl, true);
    }

    public void onBookmarkLoaded(EpgDataRequest bookmarkRequest, PlaybackLocation response) {
        if (response != null) {
            // The offset is left unchanged when no position comes back. The request is posted in
            // both cases, so the caller always receives the result.
            bookmarkRequest.offset = response.locationSec;
        }
        request.postEvent(bookmarkRequest);
    }
}
