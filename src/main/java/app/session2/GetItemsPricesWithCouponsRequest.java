/*
 * Builds the GetItemsPricesWithCoupons call against the session gateway. The factory reads the
 * SessionGateway URL from configuration, rebuilds it on one Uri.Builder, adds
 * m=GetItemsPricesWithCoupons, and serializes a MediaFilesRequest with the init object, media file
 * IDs and user GUID as the JSON body. The reply is parsed into a RecordingList and passed to the
 * listener.
 */
package app.session2;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config2.ConfigHolder;
import app.response.MediaFilesRequest;
import app.response.RecordingList;
import app.session.InitObj2;
import app.util.GsonUtils;
import app.util.AppConfig;
import com.android.volley.Response;
import app.util.MessageBuilder;

import java.util.List;
import java.util.Map;

public class GetItemsPricesWithCouponsRequest extends TaggedApiRequest<RecordingList> {

	public GetItemsPricesWithCouponsRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<RecordingList> responseParser,
		Response.Listener<RecordingList> responseListener, Response.ErrorListener errorListener) {
		super("GetItemsPricesWithCoupons", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}

	/**
	 * mediaFileIds and userGuid are copied onto the body unchecked; mediaFileIds is also part of
	 * the tag.
	 */
	public static GetItemsPricesWithCouponsRequest createGetItemsPricesWithCouponsRequest(InitObj2 initObj, List<Integer> mediaFileIds,
		String userGuid, Response.Listener<RecordingList> responseListener, Response.ErrorListener errorListener) {
		// Configure request
		final Map<String, String> hdrs = null;

		// A missing property yields null, and Uri.parse then throws NullPointerException.
		final String baseUrl = (ConfigHolder.getProperties().getProperty("SessionGateway"));
		Uri.Builder builder = new Uri.Builder();
		/* Rebuild the gateway URL: scheme and authority, then its path with any '#' fragment appended */

		Uri baseUri = Uri.parse(baseUrl);
		// Uri.Builder setters return this, so builder2 is the same builder that builder.toString()
		// reads at the end.
		Uri.Builder builder2 = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
		String uriPath = baseUri.getPath(); // path of the gateway URL
		String fragment = baseUri.getFragment();

		// The fragment is appended only when both path and fragment are non-null and non-empty.
		if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment))
		{
			uriPath = MessageBuilder.concat(uriPath, "#", fragment);
		}
		// Stripping the leading slash turns "/gw/api" into "gw/api" before buildPath; the
		// gateway's encoded query is restored only when buildPath returns false.
		if (!MessageBuilder.buildPath(builder2, (TextUtils.isEmpty(uriPath) || !uriPath.startsWith("/")) ? uriPath : uriPath.substring(1, uriPath.length()), baseUri))
		{
			builder.encodedQuery(baseUri.getEncodedQuery()); // restore original query after the path has been re-built
		}

		// Added after the restore, so m comes after any gateway query parameters.
		builder.appendQueryParameter("m", "GetItemsPricesWithCoupons");
		final String reqContent = AppConfig.ContentType.JSON.getContentType();
		MediaFilesRequest req = new MediaFilesRequest();
		req.initObj = initObj;
		req.mediaFileIds = mediaFileIds;
		// onlyLowest is fixed to false and the four text fields below to empty strings; only
		// initObj, mediaFileIds and userGuid come from the caller.
		req.onlyLowest = false;
		req.countryCode2 = "";
		req.couponCode = "";
		req.deviceName = "";
		req.languageCode3 = "";
		req.userGuid = userGuid;
		// The tag combines the method name with the media file ID list.
		String tag = ApiRequest.join("GetItemsPricesWithCoupons", mediaFileIds);
		return new GetItemsPricesWithCouponsRequest(builder.toString(), hdrs, reqContent,
			GsonUtils.toJson(req).getBytes(), tag, new ClassResponseParser<>(RecordingList.class), responseListener, errorListener);
	}
}
