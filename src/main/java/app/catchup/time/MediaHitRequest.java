/*
 * Sends a MediaHit call, the position report, to the session gateway once a token is ready. The
 * owner creates it only for Position events, passing the numeric media type. onSuccess reads asset
 * id, file id, position and recording id from the owner at that moment, posts them as JSON and
 * runs the call through the owner. Any response posts the event and saves a local bookmark;
 * onError posts the failure for the event captured in the constructor.
 */
package app.catchup.time;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.access.CacheValidity;
import app.epg.request.EpgItemRequest;
import app.model2.PlaybackEvent;
import app.content.merge.TokenRequest;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.model.api.NpvrRecordingRequest;
import api.parser.StringResponseParser;
import api.request.ApiRequest;
import app.util.AppConfig;
import app.util.GsonUtils;

public class MediaHitRequest implements TokenRequest.TokenResultListener {

    public final UpdatePlayerStatusRequest request;
    public final int mediaType;
    public final PlaybackEvent mediaEvent;

    public MediaHitRequest(UpdatePlayerStatusRequest request, int mediaType) {
        this.request = request;
        this.mediaType = mediaType;
        this.mediaEvent = request.mediaEvent;
    }

    @Override
    public void onError(Exception error) {
        // The event is the one captured when this object was built.
        request.postError(new EpgItemRequest( this.mediaEvent), error );
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher tokenRefresher) {
        InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);

        final int mediaType = this.mediaType;
        // The media id is the owner's numeric assetId: the channel id for linear content, the
        // asset id otherwise, and 0 for recordings, which only set recordingId.
        final int mediaId = request.assetId;
        final int fileId = request.contentId;
        final int location = request.position;
        final String npvrId = request.recordingId;
        // The event wrapper is built once here and reused by the response listener.
        final EpgItemRequest event = new EpgItemRequest( this.mediaEvent);

        com.android.volley.Response.Listener<String> listener =
                response -> {
                    // Unlike the other two calls, the response body is not parsed for a playback
                    // mode, and a bookmark is saved after every response.
                    request.postEvent(event);
                    request.sendBookmark();
                };

        String sessionGateway = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri uri = Uri.parse(sessionGateway);

        // Same gateway URL rebuild as the other calls: a leading slash is dropped, a fragment is
        // folded into the path, and the gateway query is copied only when applyPath returns false.
        Uri.Builder u = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath(), fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }
        if(!MessageBuilder.applyPath(u, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            u.encodedQuery(uri.getEncodedQuery());
        }

        // Only this parameter, m=MediaHit, tells the gateway which call this is.
        u.appendQueryParameter("m", "MediaHit" );
        uri = u.build();

        // The body carries no action field; the call name alone marks it as a hit.
        NpvrRecordingRequest playbackActionRequest = new NpvrRecordingRequest();
        playbackActionRequest.initObj = initObj;
        playbackActionRequest.mediaType = mediaType;
        playbackActionRequest.mediaId = mediaId;
        playbackActionRequest.fileId = fileId;
        playbackActionRequest.location = location;
        playbackActionRequest.npvrId = npvrId;

        String postData = GsonUtils.toJson(playbackActionRequest);
        // The tag includes the recording id and serves as the key for the cache lifetime lookup.
        String tag = ApiRequest.join("MediaHit", mediaType, mediaId, fileId, location, npvrId);
        app.asset.MediaHitRequest apiRequest = new app.asset.MediaHitRequest(uri.toString(), null, AppConfig.ContentType.JSON.getContentType(), postData.getBytes(), tag, new StringResponseParser(), listener, tokenRefresher);
        apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }
}
