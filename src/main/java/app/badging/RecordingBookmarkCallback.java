/*
 * Loads the playback position of one recording after a token refresh and adds it to the parent
 * WatchedPositionsRequest as a bookmark. Each instance is one counted step. The step finishes with
 * success whether or not a position comes back, while a token error finishes it without success.
 */
package app.badging;

import com.calmetra.vodafonetv.lib.model.Bookmark;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetMediaMarkRequest;
import app.content.merge.TokenRequest;
import app.model.api.PlaybackLocation;
import app.session.InitObj2;

public class RecordingBookmarkCallback implements TokenRequest.TokenResultListener {

    public final WatchedPositionsRequest request;
    public final String mediaId;

    public RecordingBookmarkCallback(WatchedPositionsRequest request, String mediaId) {
        this.request = request;
        this.mediaId = mediaId;
    }

    @Override
    public void onError(Exception e) {
        request.onRequestComplete(false);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher refresher) {
        InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);
        // A file id of 0 is passed here; the recording is named only by its media id.
        GetMediaMarkRequest bookmarkRequest = GetMediaMarkRequest.create(config, 0, mediaId,
                response -> onBookmarkLoaded(mediaId, config, response), refresher);
        bookmarkRequest.setCacheTtl(CacheValidity.getConfigInt(bookmarkRequest.getTag()));
        request.executeRequest(bookmarkRequest, bookmarkRequest.cacheTtl, true);
    }

    public void onBookmarkLoaded(String mediaId, InitObj2 config, PlaybackLocation response) {
        if (response != null) {
            String profileId = request.profileId;
            Bookmark bookmark = new Bookmark();
            // The bookmark takes its profile from the config's siteGuid rather than from the
            // request's profileId. onRequestComplete later matches stored rows by this value.
            bookmark.profileId = config.siteGuid;
            bookmark.position = response.locationSec;
            bookmark.mediaId = mediaId;
            request.bookmarks.add(bookmark);
        }
        WatchedPositionsRequest.onStepDone(request, true);
    }
}
