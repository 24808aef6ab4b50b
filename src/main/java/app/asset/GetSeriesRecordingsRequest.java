/*
 * Builds a GetSeriesRecordings call that requests a page of series recordings from the session
 * gateway. create rebuilds the SessionGateway URL with an m parameter naming the method and fills
 * a RecordingListRequest. It serializes that request to JSON as the body and has the reply parsed
 * into a SeriesRecordingList.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingListRequest;
import app.model.api.SeriesRecordingList;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.Map;

public class GetSeriesRecordingsRequest extends TaggedApiRequest<SeriesRecordingList> {

	public GetSeriesRecordingsRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<SeriesRecordingList> classResponseParser, 
			com.android.volley.Response.Listener<SeriesRecordingList> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetSeriesRecordings", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * version is optional and reaches the body only when non-empty; the tag is built from
	 * pageSize, pageIndex and orderObj.
	 */
	public static GetSeriesRecordingsRequest create(final InitObj2 initObj, final String version, final int pageSize,
			final int pageIndex, final RecordedEpgOrder orderObj,
			final com.android.volley.Response.Listener<SeriesRecordingList> listener, com.android.volley.Response.ErrorListener errorListener) {

		final String url = ConfigHolder.getProperties().getProperty("SessionGateway");
		final Uri.Builder builder = new Uri.Builder();
		final Uri parsedUri = Uri.parse(url);

		// Only scheme and authority are set now; the path, possibly with the fragment appended, is
		// applied through applyPath below after one leading slash is dropped.
		Uri.Builder nativeBuilder = builder.scheme(parsedUri.getScheme()).encodedAuthority(parsedUri.getAuthority());
		String path = parsedUri.getPath();
		final String fragment = parsedUri.getFragment();
		// The gateway's fragment is kept as part of the path
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
			path = MessageBuilder.appendFragment(path, "#", fragment);
		}
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			// Fallback when applyPath returns false, done before appendQueryParameter because
			// encodedQuery overwrites the query and would lose m.
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "GetSeriesRecordings");
		RecordingListRequest recordingsRequest = new RecordingListRequest();
		recordingsRequest.initObj = initObj;
		recordingsRequest.pageSize = pageSize;
		recordingsRequest.pageIndex = pageIndex;

		if (!TextUtils.isEmpty(version)) {
			recordingsRequest.version = version;
		}

		// orderObj is copied without a null check, so a null order is handed to the serializer as
		// is.
		recordingsRequest.orderObj = orderObj;
		
		final String tag = ApiRequest.join("GetSeriesRecordings", pageSize, pageIndex, orderObj);

		return new GetSeriesRecordingsRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				recordingsRequest).getBytes(), tag, new ClassResponseParser<SeriesRecordingList>(SeriesRecordingList.class),
				listener, errorListener);
	}

}
