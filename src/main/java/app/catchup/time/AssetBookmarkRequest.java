/*
 * Sends an AssetBookmark call to the session gateway once a token is ready, then reports the
 * outcome through the owning UpdatePlayerStatusRequest. The owner builds this listener with the
 * action and string identifiers and starts it through a TokenRefresher. onSuccess reads the
 * owner's session key, file id and position at that moment, builds the gateway URL and a JSON
 * body, and runs the call through the owner. The response listener posts the parsed playback mode
 * and, for finish, stop or hit, saves a local bookmark; onError posts the failure for the same
 * event.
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
import app.model.api.AssetFileInfo;
import app.model.api.PlaybackAction;
import app.model.api.PlaybackStatus;
import api.parser.StringResponseParser;
import api.request.ApiRequest;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.util.StringUtils;

public class AssetBookmarkRequest implements TokenRequest.TokenResultListener {

	public final UpdatePlayerStatusRequest request;
	public final PlaybackAction event;
	public final String mediaId;
	public final String assetId;
	public final String recordingId;
	public final PlaybackEvent mediaEvent;

	public AssetBookmarkRequest(UpdatePlayerStatusRequest request, PlaybackAction event, String mediaId, String assetId, String recordingId, PlaybackEvent mediaEvent) {
		this.request = request;
		this.event = event;
		this.mediaId = mediaId;
		this.assetId = assetId;
		this.recordingId = recordingId;
		this.mediaEvent = mediaEvent;
	}

	@Override
	public void onError(Exception error) {
		request.postError(new EpgItemRequest(this.mediaEvent), error );
	}

	@Override
	public void onSuccess(final TokenRequest.TokenRefresher tokenRefresher) {
		// The session config is built on each success, so it carries the owner's session key as it
		// is when the token arrives, not when this object was made.
		InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);

		final PlaybackAction event = this.event;
		final String mediaId = this.mediaId;
		final String assetId = this.assetId;
		// File id and position come from the owner now rather than from this object, so any change
		// to the owner before the token arrives is what gets sent.
		final int fileId = request.contentId;
		final int location = request.position;
		final String npvrId = this.recordingId;
		final PlaybackEvent mediaEvent = this.mediaEvent;

		com.android.volley.Response.Listener<String> listener =
				response -> {
					AppConfig.PlaybackMode playbackMode = StringUtils.parseMode(response);
					request.postEvent(new EpgItemRequest(mediaEvent, playbackMode) );
					// Only finish, stop and hit write a local bookmark; other actions such as play
					// or pause only post the event.
					if (event == PlaybackAction.finish || event == PlaybackAction.stop ||
							event == PlaybackAction.hit) {
						request.sendBookmark();
					}
				};

		String sessionGateway = ConfigHolder.getProperties().getProperty("SessionGateway");
		Uri uri = Uri.parse(sessionGateway);

		// The URL is rebuilt from the SessionGateway property: scheme and authority are kept, a
		// fragment is folded back into the path, and a leading slash is dropped before applyPath.
		// For example a path "/gw" is passed on as "gw". If applyPath returns false, the gateway's
		// own encoded query is copied over.
		Uri.Builder u = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
		String path = uri.getPath(), fragment = uri.getFragment();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
			path = MessageBuilder.appendFragment(path, "#", fragment);
		}
		if(!MessageBuilder.applyPath(u, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
			u.encodedQuery(uri.getEncodedQuery());
		}

		// The call name travels as the query parameter m, added after any copied query.
		u.appendQueryParameter("m", "AssetBookmark" );
		uri = u.build();

		PlaybackStatus playerAssetData = new PlaybackStatus();
		playerAssetData.action = event;
		playerAssetData.location = location;
		// The three bitrates are always sent as zero; only action, location and program id carry
		// data.
		playerAssetData.averageBitRate = 0;
		playerAssetData.currentBitRate = 0;
		playerAssetData.totalBitRate = 0;
		playerAssetData.programId = npvrId;

		AssetFileInfo assetFileInfo = new AssetFileInfo();
		assetFileInfo.initObj = initObj;
		assetFileInfo.playerAssetData = playerAssetData;
		assetFileInfo.assetId = assetId;
		// The int file id becomes the string field through withNumber with an empty first
		// argument.
		assetFileInfo.fileId = MessageBuilder.withNumber("", fileId);
		// The media id string fills assetType: the owner passes "MEDIA" in channel-id mode, or the
		// tracking item's type otherwise.
		assetFileInfo.assetType = mediaId;

		String postData = GsonUtils.toJson(assetFileInfo);
		// The tag joins the call name, identifiers and position, and is also the key used to look
		// up the cache lifetime.
		String tag = ApiRequest.join("AssetBookmark", mediaId, assetId, fileId, location);
		app.asset.AssetBookmarkRequest apiRequest = new app.asset.AssetBookmarkRequest(uri.toString(), null, AppConfig.ContentType.JSON.getContentType(), postData.getBytes(), tag, new StringResponseParser(), listener, tokenRefresher);
		apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
		request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
	}
}
