/*
 * Builds the DeleteRecordingsBy call against the session gateway. The static factory reads the
 * SessionGateway URL from configuration, rebuilds it on a Uri.Builder, adds m=DeleteRecordingsBy
 * as a query parameter, and serializes a SeriesStatusRequest holding the init object and the
 * series, channel, season and status filters as the JSON body. The constructor fixes the method
 * name and hands the URL, body, tag and a SimpleStatusResponse parser to TaggedApiRequest.
 */
package app.session2;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config2.ConfigHolder;
import app.response.RecordingState;
import app.response.SeriesStatusRequest;
import app.response.SimpleStatusResponse;
import app.session.InitObj2;
import app.util.GsonUtils;
import app.util.AppConfig;
import com.android.volley.Response;
import app.util.MessageBuilder;

import java.util.List;
import java.util.Map;

public class DeleteRecordingsByRequest extends TaggedApiRequest<SimpleStatusResponse> {
	public DeleteRecordingsByRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<SimpleStatusResponse> responseParser, Response.Listener<SimpleStatusResponse> responseListener,
		Response.ErrorListener errorListener) {
		super("DeleteRecordingsBy", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}

	/**
	 * No argument is checked here; each filter is copied as given onto the body and into the tag.
	 */
	public static DeleteRecordingsByRequest createDeleteRecordingsByRequest(InitObj2 initObj,
		String seriesId, Integer seasonNumber, String channelId, List<RecordingState> byStatus,
		Response.Listener<SimpleStatusResponse> responseListener, Response.ErrorListener errorListener) {
		// Configure request
		final Map<String, String> hdrs = null;

		// If the property is missing, getProperty returns null and Uri.parse throws
		// NullPointerException before any request is built.
		final String baseUrl = ConfigHolder.getProperties().getProperty("SessionGateway");
		Uri.Builder builder = new Uri.Builder();
		/* Rebuild the gateway URL: scheme and authority, then its path with any '#' fragment appended */

		Uri baseUri = Uri.parse(baseUrl);
		// Uri.Builder setters return the same builder, so builder2 and builder are one object and
		// whatever buildPath adds through builder2 ends up in builder.toString().
		Uri.Builder builder2 = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
		String uriPath = baseUri.getPath(); // path of the gateway URL
		String fragment = baseUri.getFragment();

		// TextUtils.isEmpty treats null and "" alike, so the fragment is joined onto the path only
		// when both exist; a fragment on a gateway URL with no path is dropped.
		if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment))
		{
			uriPath = MessageBuilder.concat(uriPath, "#", fragment);
		}
		// A leading slash is removed before buildPath, for example "/gw/api" becomes "gw/api"; an
		// empty path or one without a leading slash is passed unchanged. Only when buildPath
		// returns false is the gateway's encoded query put back.
		if (!MessageBuilder.buildPath(builder2, (TextUtils.isEmpty(uriPath) || !uriPath.startsWith("/")) ? uriPath : uriPath.substring(1, uriPath.length()), baseUri))
		{
			builder.encodedQuery(baseUri.getEncodedQuery()); // restore original query after the path has been re-built
		}

		// Added after the query restore, so m follows any gateway query, for example "?k=1"
		// becomes "?k=1&m=DeleteRecordingsBy".
		builder.appendQueryParameter("m", "DeleteRecordingsBy");
		final String reqContent = AppConfig.ContentType.JSON.getContentType();
		SeriesStatusRequest req = new SeriesStatusRequest();
		req.initObj = initObj;
		req.bySeriesId =  seriesId;
		req.byChannelId = channelId;
		req.bySeasonNumber = seasonNumber;
		req.byStatus = byStatus;
		// The tag joins the method name with the filters in the order series, channel, season,
		// status.
		String tag = ApiRequest.join("DeleteRecordingsBy", seriesId, channelId, seasonNumber, byStatus);
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		return new DeleteRecordingsByRequest(builder.toString(), hdrs, reqContent,
			GsonUtils.toJson(req).getBytes(), tag, new ClassResponseParser<>(SimpleStatusResponse.class), responseListener, errorListener);
	}
}
