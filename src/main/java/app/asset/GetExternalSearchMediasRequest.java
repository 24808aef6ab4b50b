/*
 * Builds a GetExternalSearchMedias call that sends a paginated text query to the session gateway.
 * create derives the endpoint from the SessionGateway property, marks the method in the m query
 * parameter, copies its arguments into a SearchRequest and turns that into a JSON body. The reply
 * is parsed as an AssetListResponse, and the tag is assembled from the method name, query,
 * utcOffset, with, pageSize and pageIndex.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.AssetListResponse;
import app.model.api.SearchRequest;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.List;
import java.util.Map;

public class GetExternalSearchMediasRequest extends TaggedApiRequest<AssetListResponse> {

	public GetExternalSearchMediasRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<AssetListResponse> classResponseParser,
			com.android.volley.Response.Listener<AssetListResponse> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetExternalSearchMedias", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	public static GetExternalSearchMediasRequest create(final InitObj2 initObj, final String query, final int utcOffset,
			final List<String> with, final List<Integer> filterTypes, final int pageSize, final int pageIndex,
			com.android.volley.Response.Listener<AssetListResponse> listener, com.android.volley.Response.ErrorListener errorListener) {

		final String url = ConfigHolder.getProperties().getProperty("SessionGateway");
		final Uri.Builder builder = new Uri.Builder();
		final Uri parsedUri = Uri.parse(url);

		// Scheme and authority come straight from the gateway URL; the path is handled separately
		// so that it can carry the fragment and lose its leading slash first.
		Uri.Builder nativeBuilder = builder.scheme(parsedUri.getScheme()).encodedAuthority(parsedUri.getAuthority());
		String path = parsedUri.getPath();
		final String fragment = parsedUri.getFragment();
		// The gateway's fragment is kept as part of the path
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
			path = MessageBuilder.appendFragment(path, "#", fragment);
		}
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			// This fallback runs only when applyPath returns false, and it must precede the m
			// parameter below because encodedQuery overwrites any query already set.
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "GetExternalSearchMedias");
		SearchRequest request = new SearchRequest();
		request.initObj = initObj;
		request.query = query;
		request.utcOffset = utcOffset;
		request.pageSize = pageSize;
		request.pageIndex = pageIndex;

		// picSize is always set, unlike the optional fields below.
		request.picSize = "";

		// filterTypes and with are left at the model defaults when they are null or empty.
		if (filterTypes != null && !filterTypes.isEmpty()) {
			request.filterTypes = filterTypes;
		}

		if (with != null && !with.isEmpty()) {
			request.with = with;
		}

		final String tag = ApiRequest.join("GetExternalSearchMedias", query, utcOffset, with, pageSize, pageIndex);

		return new GetExternalSearchMediasRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(request).getBytes(), tag,
				new ClassResponseParser<AssetListResponse>(AssetListResponse.class), listener, errorListener);
	}

}
