/*
 * Builds a SearchAssets call that sends a filter expression with sort order and paging to the
 * session gateway. create rebuilds the SessionGateway URL with an m parameter, fills a
 * SearchQuery, serializes it as the JSON body and has the reply parsed into an AssetsResponse. The
 * tag joins the method name with every search and paging argument but not initObj.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.AssetsResponse;
import app.model.api.SearchQuery;
import app.model.api.SearchSortOrder;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.List;
import java.util.Map;

public class SearchAssetsRequest extends TaggedApiRequest<AssetsResponse> {

	public SearchAssetsRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<AssetsResponse> classResponseParser, com.android.volley.Response.Listener<AssetsResponse> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super("SearchAssets", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * filterTypes must not be null, because isEmpty is called on it without a check; a null with,
	 * by contrast, is tolerated.
	 */
	public static SearchAssetsRequest create(final InitObj2 initObj, final String filter, final List<Integer> filterTypes,
			final SearchSortOrder orderBy, final List<String> with, final int pageSize, final int pageIndex,
			com.android.volley.Response.Listener<AssetsResponse> listener, com.android.volley.Response.ErrorListener errorListener) {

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
		// The path passed here has its fragment attached and one leading slash removed; for
		// example, /api becomes api. On a false result, the gateway's query is copied before m is
		// added, as encodedQuery would otherwise overwrite m.
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "SearchAssets");
		SearchQuery request = new SearchQuery();
		request.initObj = initObj;
		request.filter = filter;
		// An empty filterTypes list leaves the field at the model default instead of sending an
		// empty list.
		if (!filterTypes.isEmpty()) {
			request.filterTypes = filterTypes;
		}
		request.orderBy = orderBy;
		request.pageSize = pageSize;
		request.pageIndex = pageIndex;

		if (with != null && !with.isEmpty()) {
			request.with = with;
		}

		final String tag = ApiRequest.join("SearchAssets", filter, filterTypes, orderBy, with, pageSize, pageIndex);

		return new SearchAssetsRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				request).getBytes(), tag, new ClassResponseParser<AssetsResponse>(AssetsResponse.class), listener,
				errorListener);
	}

}
