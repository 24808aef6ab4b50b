/*
 * Builds a GetRecordings call that asks the session gateway for a page of recordings, built from
 * channel, status, id list, start date and order arguments. create rebuilds the SessionGateway URL
 * with an m parameter, fills a RecordingSearchRequest, sends it as a JSON body and has the reply
 * parsed into a RecordingList. Some fields are always set, while optional ones are only copied
 * when given. The tag lists every filter and paging argument but not initObj.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingList;
import app.model.api.RecordingSearchBy;
import app.model.api.RecordingSearchRequest;
import app.model.api.RecordingStatus;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.List;
import java.util.Map;

public class GetRecordingsRequest extends TaggedApiRequest<RecordingList> {

	public GetRecordingsRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<RecordingList> classResponseParser,
			com.android.volley.Response.Listener<RecordingList> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetRecordings", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * pageIndex comes before pageSize here, the reverse of most other factories in this package;
	 * both are int, so callers must keep the order straight.
	 */
	public static GetRecordingsRequest create(final InitObj2 initObj, final int pageIndex, final int pageSize, 
			final RecordingSearchBy searchBy, final int epgChannelId, final RecordingStatus recordingStatus,
			final List<String> recordingIds, final List<String> programIds, final List<String> seriesIds, final String startDate,
			final RecordedEpgOrder orderObj, final com.android.volley.Response.Listener<RecordingList> listener,
			com.android.volley.Response.ErrorListener errorListener) {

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
		// The gateway's encoded query is reused only when applyPath returns false. It must be set
		// before m is appended, because encodedQuery replaces the query.
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "GetRecordings");
		RecordingSearchRequest recordingsRequest = new RecordingSearchRequest();
		recordingsRequest.initObj = initObj;
		recordingsRequest.pageSize = pageSize;
		recordingsRequest.pageIndex = pageIndex;
		recordingsRequest.searchBy = searchBy;
		recordingsRequest.epgChannelId = epgChannelId;
		
		// recordingStatus and startDate are copied only when present, and the three id lists only
		// when non-null and non-empty, so an empty list leaves the field at its model default just
		// as null does.
		if (recordingStatus != null) {
			recordingsRequest.recordingStatus = recordingStatus;
		}
		
		if (recordingIds != null && !recordingIds.isEmpty()) {
			recordingsRequest.recordingIds = recordingIds;
		}
		
		if (programIds != null && !programIds.isEmpty()) {
			recordingsRequest.programIds = programIds;
		}
		
		if (seriesIds != null && !seriesIds.isEmpty()) {
			recordingsRequest.seriesIds = seriesIds;
		}
		
		if (!TextUtils.isEmpty(startDate)) {
			recordingsRequest.startDate = startDate;
		}
		
		// orderObj is assigned unconditionally, even when null.
		recordingsRequest.orderObj = orderObj;
		
		final String tag = ApiRequest.join("GetRecordings", pageIndex, pageSize, searchBy, epgChannelId, recordingStatus,
                recordingIds, programIds, seriesIds, startDate, orderObj);

		return new GetRecordingsRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				recordingsRequest).getBytes(), tag, new ClassResponseParser<RecordingList>(RecordingList.class),
				listener, errorListener);
	}

}
