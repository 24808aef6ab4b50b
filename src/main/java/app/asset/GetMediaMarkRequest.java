/*
 * Builds a GetMediaMark call to the session gateway that returns a PlaybackLocation for one media
 * item. create turns the SessionGateway property into the endpoint with an m parameter naming the
 * method. It puts initObj, mediaId and npvrId into a PlaybackActionRequest, sends that as a JSON
 * body and pairs it with a parser for PlaybackLocation.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.PlaybackActionRequest;
import app.model.api.PlaybackLocation;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.Map;

public class GetMediaMarkRequest extends TaggedApiRequest<PlaybackLocation> {

	public GetMediaMarkRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<PlaybackLocation> classResponseParser,
			com.android.volley.Response.Listener<PlaybackLocation> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetMediaMark", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * npvrId is copied into the body without a null or empty check, and the tag is built from
	 * mediaId and npvrId alone.
	 */
	public static GetMediaMarkRequest create(InitObj2 initObj, int mediaId, String npvrId, 
			com.android.volley.Response.Listener<PlaybackLocation> listener, com.android.volley.Response.ErrorListener errorListener) {

		final String url = ConfigHolder.getProperties().getProperty("SessionGateway");
		final Uri.Builder builder = new Uri.Builder();
		final Uri parsedUri = Uri.parse(url);

		Uri.Builder nativeBuilder = builder.scheme(parsedUri.getScheme()).encodedAuthority(parsedUri.getAuthority());
		String path = parsedUri.getPath();
		final String fragment = parsedUri.getFragment();
		// The gateway's fragment is kept as part of the path
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
			path = MessageBuilder.appendFragment(path, "#", fragment);
		}
		// applyPath receives the path without its first slash; when it returns false, the
		// gateway's original encoded query is kept, and this happens before m is appended.
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "GetMediaMark");
		PlaybackActionRequest request = new PlaybackActionRequest();
		request.initObj = initObj;
		request.mediaId = mediaId;
		request.npvrId = npvrId;

		String tag = ApiRequest.join("GetMediaMark", mediaId, npvrId);

		return new GetMediaMarkRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				request).getBytes(), tag, new ClassResponseParser<PlaybackLocation>(PlaybackLocation.class), listener, errorListener);
	}

}
