/*
 * Builds the request for the region list endpoint. buildRequest derives the URL from the
 * PhoenixSessionGateway base URL and appends the endpoint segments. It picks a filter type
 * depending on whether region ids were given, wraps it with the init data in a FilterRequest,
 * serializes it to JSON, and constructs the request. The constructor fixes the endpoint name and
 * parses replies into RegionListResponse.
 */
package app.region.action;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.config2.ConfigHolder;
import api.request.ApiRequest;
import api.parser.ClassResponseParser;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import app.filter.FilterRequest;
import region.channel.RegionFilter;
import region.channel.RegionFilterBase;
import region.channel.RegionListResponse;
import app.util.AppConfig;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;

public class RegionListRequest extends ListRequest<RegionListResponse> {
	public RegionListRequest(String url, Map<String, String> headers, String contentType, byte[] requestBody, String tag, ResponseCallback<RegionListResponse> responseCallback, Response.ErrorListener errorListener) {
		super("region/action/list", 1, url, null, contentType, requestBody, tag, new ClassResponseParser<RegionListResponse>(RegionListResponse.class), responseCallback, errorListener);
	}

	public static RegionListRequest buildRequest(InitObject initObject, List<Integer> id, ResponseCallback<RegionListResponse> callSession, Response.ErrorListener errorCallback) {

		String siteUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
		String[] pathSegments = "region/action/list".split("/");
		Uri.Builder builder = new Uri.Builder();

		Uri uri = Uri.parse(siteUrl);
		// Because Uri.Builder setters return the same builder, uriBuilder and builder are one
		// instance.
		Uri.Builder uriBuilder = builder.scheme(uri.getScheme())
				.encodedAuthority(uri.getAuthority());
		String url0_ = uri.getPath();
		String fragment = uri.getFragment();
		if (!TextUtils.isEmpty(url0_) && !TextUtils.isEmpty(fragment)) {
			url0_ = MessageBuilder.concat(url0_, "#", fragment);
		}
		// A leading slash is stripped before applyPath, so "/api/" becomes "api/". The base URL's
		// encoded query is copied only when applyPath returns false.
		if (!MessageBuilder.applyPath(uriBuilder, TextUtils.isEmpty(url0_) ? url0_ : (url0_.startsWith("/") ? url0_.substring(1, url0_.length()) : url0_), uri)) {
			builder.encodedQuery(uri.getEncodedQuery());
		}
		for (String segment : pathSegments) {
			builder.appendPath(segment);
		}
		FilterRequest filterRequest = new FilterRequest();
		filterRequest.applyInit(initObject);

		RegionFilterBase filter;
		// Unlike the product-price builders, a null list is accepted here. Both null and empty
		// select a plain RegionFilterBase with no ids, and only a non-empty list gets a
		// RegionFilter.
		if (id != null && !id.isEmpty()) {
			filter = new RegionFilter();
			StringBuilder tempString = new StringBuilder();
			for (int i = 0; i < id.size(); i++) {
				// A comma is written before every id after the first, so [3, 7] gives "3,7" with
				// no trailing separator.
				if (i > 0) {
					tempString.append(",");
					tempString.append(id.get(i));
				} else {
					tempString.append(id.get(i));
				}
			}
			((RegionFilter) filter).regionIds = tempString.toString();
		} else {
			filter = new RegionFilterBase();
		}

		filterRequest.filter = filter;

		// The tag is built from the endpoint name and id, which may be null here.
		String tag = ApiRequest.join("region/action/list", id);
		RegionListRequest regionListRequest = new RegionListRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(filterRequest).getBytes(), tag, callSession, errorCallback);
		return regionListRequest;

	}

}
