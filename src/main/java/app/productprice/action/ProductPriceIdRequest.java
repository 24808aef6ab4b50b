/*
 * Builds a product-price list request filtered by numeric file ids. buildRequest resolves the
 * endpoint URL from the PhoenixSessionGateway base URL. It puts the ids into a ProductPriceFilter
 * inside a FilterRequest holding the init data, serializes that to JSON, and constructs the
 * request. The constructor fixes the endpoint name and a parser that turns replies into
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

public class ProductPriceIdRequest extends ListRequest<ProductPriceListResponse> {
	public ProductPriceIdRequest(String url, Map<String, String> headers, String contentType, byte[] requestBody, String tag, ResponseCallback<ProductPriceListResponse> responseCallback, Response.ErrorListener errorListener) {
		super("productprice/action/list", 1, url, null, contentType, requestBody, tag, new ClassResponseParser<ProductPriceListResponse>(ProductPriceListResponse.class), responseCallback, errorListener);
	}

	public static ProductPriceIdRequest buildRequest(InitObject initObject, List<Integer> fileIds, ResponseCallback<ProductPriceListResponse> callSession, Response.ErrorListener errorCallback) {

		String siteUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
		String[] pathSegments = "productprice/action/list".split("/");
		Uri.Builder builder = new Uri.Builder();

		Uri uri = Uri.parse(siteUrl);
		// The chained setters return the same Uri.Builder, so uriBuilder is builder.
		Uri.Builder uriBuilder = builder.scheme(uri.getScheme())
				.encodedAuthority(uri.getAuthority());
		String url0_ = uri.getPath();
		String fragment = uri.getFragment();
		if (!TextUtils.isEmpty(url0_) && !TextUtils.isEmpty(fragment)) {
			url0_ = MessageBuilder.concat(url0_, "#", fragment);
		}
		// The base path is passed without its leading slash, so "/api/" becomes "api/". The base
		// query is copied only if applyPath returns false.
		if (!MessageBuilder.applyPath(uriBuilder, TextUtils.isEmpty(url0_) ? url0_ : (url0_.startsWith("/") ? url0_.substring(1, url0_.length()) : url0_), uri)) {
			builder.encodedQuery(uri.getEncodedQuery());
		}
		// Each part of "productprice/action/list" is appended as its own encoded segment.
		for (String segment : pathSegments) {
			builder.appendPath(segment);
		}
		FilterRequest filterRequest = new FilterRequest();
		filterRequest.applyInit(initObject);

		ProductPriceFilter filter = new ProductPriceFilter();
		// Passing null throws NullPointerException. An empty list leaves fileIds unset on the
		// filter.
		if (!fileIds.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Integer id : fileIds) {
				stringBuilder.append(id);
				stringBuilder.append(",");
			}
			// Each Integer is appended as decimal text followed by a comma, so dropping the final
			// character turns [12, 40] into "12,40".
			filter.fileIds = new StringBuilder(stringBuilder.substring(0, stringBuilder.length()-1)).toString();
		}
		filterRequest.filter = filter;

		// The tag is built from the endpoint name and the raw fileIds list.
		String tag = ApiRequest.join("productprice/action/list", fileIds);
		ProductPriceIdRequest productPriceIdRequest = new ProductPriceIdRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(filterRequest).getBytes(), tag, callSession, errorCallback);
		return productPriceIdRequest;

	}

}
