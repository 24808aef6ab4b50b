/*
 * Builds a GetMediasInfo call that sends a list of media ids, with a media type and picture size,
 * to the session gateway. create derives the endpoint from the SessionGateway setting and adds an
 * m parameter. It fills a MediaRequest with initObj, mediaIds, mediaType and picSize, then
 * serializes it to JSON bytes in the platform default charset; the reply is parsed into a
 * ResultList.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.MediaRequest;
import app.model.api.ResultList;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.List;
import java.util.Map;

public class GetMediasInfoRequest extends TaggedApiRequest<ResultList> {

	public GetMediasInfoRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<ResultList> classResponseParser,
			com.android.volley.Response.Listener<ResultList> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetMediasInfo", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * All arguments are forwarded with no null or empty checks: mediaIds and picSize go into the
	 * body as given, and the same values plus mediaType make up the tag.
	 */
	public static GetMediasInfoRequest create(final InitObj2 initObj, List<Integer> mediaIds, final int mediaType,
			final String picSize, com.android.volley.Response.Listener<ResultList> listener, com.android.volley.Response.ErrorListener errorListener) {

		final String url = ConfigHolder.getProperties().getProperty("SessionGateway");
		final Uri.Builder builder = new Uri.Builder();
		final Uri parsedUri = Uri.parse(url);

		// The gateway URL's path is reattached below, with its fragment and without its first
		// slash; for example, /svc becomes svc.
		Uri.Builder nativeBuilder = builder.scheme(parsedUri.getScheme()).encodedAuthority(parsedUri.getAuthority());
		String path = parsedUri.getPath();
		final String fragment = parsedUri.getFragment();
		// The gateway's fragment is kept as part of the path
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
			path = MessageBuilder.appendFragment(path, "#", fragment);
		}
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			// Used only if applyPath returns false; it is placed before appendQueryParameter so
			// that replacing the query cannot drop m.
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "GetMediasInfo");
		MediaRequest getEpgProgramRequest = new MediaRequest();
		getEpgProgramRequest.initObj = initObj;
		getEpgProgramRequest.mediaIds = mediaIds;
		getEpgProgramRequest.mediaType = mediaType;
		getEpgProgramRequest.picSize = picSize;

		final String tag = ApiRequest.join("GetMediasInfo", mediaIds, mediaType, picSize);

		return new GetMediasInfoRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				getEpgProgramRequest).getBytes(), tag, new ClassResponseParser<ResultList>(ResultList.class), listener, errorListener);
	}

}
