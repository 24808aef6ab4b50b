/*
 * Builds a product-price list request filtered by subscription ids. buildRequest derives the
 * endpoint URL from the PhoenixSessionGateway base URL. It wraps a ProductPriceFilter in a
 * FilterRequest that carries the init data, serializes it to JSON, and passes it with the
 * callbacks to the constructor. The constructor fixes the endpoint name and parses replies into
 * ProductPriceListResponse.
 */
package app.productprice.action;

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
import product.price.ProductPriceFilter;
import product.price.ProductPriceListResponse;
import app.util.AppConfig;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;

public class ProductPriceCodeRequest extends ListRequest<ProductPriceListResponse> {
	public ProductPriceCodeRequest(String url, Map<String, String> headers, String contentType, byte[] requestBody, String tag, ResponseCallback<ProductPriceListResponse> responseCallback, Response.ErrorListener errorListener) {
		super("productprice/action/list", 1, url, null, contentType, requestBody, tag, new ClassResponseParser<ProductPriceListResponse>(ProductPriceListResponse.class), responseCallback, errorListener);
	}

	public static ProductPriceCodeRequest buildRequest(InitObject initObject, List<String> subscriptionIds, ResponseCallback<ProductPriceListResponse> callSession, Response.ErrorListener errorCallback) {

		String siteUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
		String[] pathSegments = "productprice/action/list".split("/");
		Uri.Builder builder = new Uri.Builder();

		Uri uri = Uri.parse(siteUrl);
		// Uri.Builder setters return the builder itself, so uriBuilder and builder refer to the
		// same instance.
		Uri.Builder uriBuilder = builder.scheme(uri.getScheme())
				.encodedAuthority(uri.getAuthority());
		String url0_ = uri.getPath();
		String fragment = uri.getFragment();
		if (!TextUtils.isEmpty(url0_) && !TextUtils.isEmpty(fragment)) {
			url0_ = MessageBuilder.concat(url0_, "#", fragment);
		}
		// A leading slash is stripped first, so "/api/" becomes "api/", and a fragment joined
		// above travels with it, as in "api/#x". The base URL's encoded query is applied only when
		// applyPath returns false.
		if (!MessageBuilder.applyPath(uriBuilder, TextUtils.isEmpty(url0_) ? url0_ : (url0_.startsWith("/") ? url0_.substring(1, url0_.length()) : url0_), uri)) {
			builder.encodedQuery(uri.getEncodedQuery());
		}
		for (String segment : pathSegments) {
			builder.appendPath(segment);
		}
		FilterRequest filterRequest = new FilterRequest();
		filterRequest.applyInit(initObject);

		ProductPriceFilter filter = new ProductPriceFilter();
		// A null list throws NullPointerException here. An empty list leaves subscriptionIds
		// unset, so the filter is sent without it.
		if (!subscriptionIds.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String id : subscriptionIds) {
				stringBuilder.append(id);
				stringBuilder.append(",");
			}
			// Every id was followed by a comma, so dropping the last character gives the joined
			// list: ["a","b"] yields "a,b," and then "a,b".
			filter.subscriptionIds = new StringBuilder(stringBuilder.substring(0, stringBuilder.length()-1)).toString();
		}
		filterRequest.filter = filter;

		// The tag comes from the endpoint name and the same id list that fed the filter.
		String tag = ApiRequest.join("productprice/action/list", subscriptionIds);
		ProductPriceCodeRequest productPriceCodeRequest = new ProductPriceCodeRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(filterRequest).getBytes(), tag, callSession, errorCallback);
		return productPriceCodeRequest;

	}

}
