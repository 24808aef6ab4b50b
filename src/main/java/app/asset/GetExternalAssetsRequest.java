/*
 * Builds a paginated GetExternalAssets call to the session gateway. create rebuilds the configured
 * SessionGateway URL, adds an m query parameter naming the method, fills an EpgAliasRequest from
 * its arguments and serializes it into a JSON request body. The result is a tagged request whose
 * parser reads the reply into an AssetListResponse, with the listener and error listener handed
 * straight to the superclass.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.AssetListResponse;
import app.model.api.EpgAliasRequest;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GetExternalAssetsRequest extends TaggedApiRequest<AssetListResponse> {

	public GetExternalAssetsRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<AssetListResponse> classResponseParser,
			com.android.volley.Response.Listener<AssetListResponse> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetExternalAssets", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * block is sent as the body's alias and also feeds the first part of the tag, joined with a
	 * _paginated: suffix; initObj goes into the body only.
	 */
	public static GetExternalAssetsRequest create(final InitObj2 initObj, final String block, final int utcOffset,
												  final String freeParam, final List<String> with, final int pageSize, final int pageIndex,
												  final com.android.volley.Response.Listener<AssetListResponse> listener, final com.android.volley.Response.ErrorListener errorListener) {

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
		// One leading slash is stripped before applyPath, so /gateway/service becomes
		// gateway/service; a null or empty path is passed as is. If applyPath returns false, the
		// gateway's encoded query is copied instead.
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		// Appended after encodedQuery because that call replaces the whole query and would
		// otherwise drop m.
		builder.appendQueryParameter("m", "GetExternalAssets");
		EpgAliasRequest getEpgProgramRequest = new EpgAliasRequest();
		getEpgProgramRequest.initObj = initObj;
		getEpgProgramRequest.alias = block;
		getEpgProgramRequest.utcOffset = utcOffset;

		getEpgProgramRequest.pageSize = pageSize;
		getEpgProgramRequest.pageIndex = pageIndex;

		// Null and empty both become an empty list, so with is never null in the body.
		if (with == null || with.isEmpty()) {
			getEpgProgramRequest.with = Collections.emptyList();
		} else {
			getEpgProgramRequest.with = with;
		}

		if (freeParam != null && !freeParam.isEmpty()) {
			getEpgProgramRequest.freeParam = freeParam;
		}

		final String tag = ApiRequest.join(MessageBuilder.concat("GetExternalAssets", block, "_paginated:"), utcOffset, freeParam, with,
				pageSize, pageIndex);

		return new GetExternalAssetsRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				getEpgProgramRequest).getBytes(), tag, new ClassResponseParser<AssetListResponse>(AssetListResponse.class), listener, errorListener);
	}

}
