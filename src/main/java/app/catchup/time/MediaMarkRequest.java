/*
 * Sends a MediaMark call, reporting a playback action such as play, pause or stop, to the session
 * gateway once a token is ready. The owner creates it when AssetRules.isDebugLogEnabled() is true
 * and the event is not Position, passing the action and numeric media type. onSuccess reads ids
 * and position from the owner, posts them as JSON and runs the call through the owner. Every
 * response posts the event with the parsed playback mode and saves a local bookmark; onError posts
 * the failure.
 */
package app.catchup.time;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.access.CacheValidity;
import app.epg.request.EpgItemRequest;
import app.content.merge.TokenRequest;
import app.model2.PlaybackEvent;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.model.api.PlaybackAction;
import app.model.api.PlaybackActionRequest;
import api.parser.StringResponseParser;
import api.request.ApiRequest;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.util.StringUtils;

public class MediaMarkRequest implements TokenRequest.TokenResultListener {

	public final UpdatePlayerStatusRequest request;
	public final PlaybackAction event;
	public final int mediaType;
	public final PlaybackEvent mediaEvent;

	public MediaMarkRequest(UpdatePlayerStatusRequest request, PlaybackAction event, int mediaType, PlaybackEvent mediaEvent) {
		this.request = request;
		this.event = event;
		this.mediaType = mediaType;
		this.mediaEvent = mediaEvent;
	}

	@Override
	public void onError(Exception error) {
		request.postError(new EpgItemRequest(mediaEvent), error );
	}

	@Override
	public void onSuccess(final TokenRequest.TokenRefresher tokenRefresher) {
		InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);

		final PlaybackAction event = this.event;
		final int mediaType = this.mediaType;
		// Numeric owner assetId: channel id for linear content, asset id otherwise, and 0 for
		// recordings.
		final int mediaId = request.assetId;
		final int fileId = request.contentId;
		final int location = request.position;
		final String npvrId = request.recordingId;
		final PlaybackEvent mediaEvent = this.mediaEvent;

		com.android.volley.Response.Listener<String> listener =
				response -> {
					AppConfig.PlaybackMode playbackMode = StringUtils.parseMode(response);
					request.postEvent(new EpgItemRequest( mediaEvent, playbackMode) );
					// Saved after every response whatever the action, whereas AssetBookmarkRequest
					// saves only for finish, stop and hit.
					request.sendBookmark();
				};

		String sessionGateway = ConfigHolder.getProperties().getProperty("SessionGateway");
		Uri uri = Uri.parse(sessionGateway);

		// Gateway URL rebuilt as in the other calls: leading slash dropped, fragment folded into
		// the path, gateway query copied only when applyPath returns false.
		Uri.Builder u = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
		String path = uri.getPath(), fragment = uri.getFragment();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
			path = MessageBuilder.appendFragment(path, "#", fragment);
		}
		if(!MessageBuilder.applyPath(u, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
			u.encodedQuery(uri.getEncodedQuery());
		}

		u.appendQueryParameter("m", "MediaMark" );
		uri = u.build();

		// Unlike the hit body, this one includes the action, so the same call covers every
		// non-position event.
		PlaybackActionRequest playbackActionRequest = new PlaybackActionRequest();
		playbackActionRequest.initObj = initObj;
		playbackActionRequest.action = event;
		playbackActionRequest.mediaType = mediaType;
		playbackActionRequest.mediaId = mediaId;
		playbackActionRequest.fileId = fileId;
		playbackActionRequest.location = location;
		playbackActionRequest.npvrId = npvrId;

		String postData = GsonUtils.toJson(playbackActionRequest);
		// The action is part of the tag, so a play and a pause at the same position get different
		// tags and cache lifetime lookups.
		String tag = ApiRequest.join("MediaMark", event, mediaType, mediaId, fileId, location, npvrId);
		app.asset.MediaMarkRequest apiRequest = new app.asset.MediaMarkRequest(uri.toString(), null, AppConfig.ContentType.JSON.getContentType(), postData.getBytes(), tag, new StringResponseParser(), listener, tokenRefresher);
		apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
		request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
	}
}
