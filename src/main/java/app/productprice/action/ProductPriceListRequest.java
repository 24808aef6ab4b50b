/*
 * Builds a product-price list request filtered by collection ids. buildRequest derives the
 * endpoint URL from the PhoenixSessionGateway base URL. It fills a ProductCollectionFilter inside
 * a FilterRequest that carries the init data, serializes it as JSON, and passes URL, body, tag and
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
import product.price.ProductCollectionFilter;
import product.price.ProductPriceListResponse;
import app.util.AppConfig;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;

public class ProductPriceListRequest extends ListRequest<ProductPriceListResponse> {
	public ProductPriceListRequest(String url, Map<String, String> headers, String contentType, byte[] requestBody, String tag, ResponseCallback<ProductPriceListResponse> responseCallback, Response.ErrorListener errorListener) {
		super("productprice/action/list", 1, url, null, contentType, requestBody, tag, new ClassResponseParser<ProductPriceListResponse>(ProductPriceListResponse.class), responseCallback, errorListener);
	}

	public static ProductPriceListRequest buildRequest(InitObject initObject, List<String> collectionIds, ResponseCallback<ProductPriceListResponse> callSession, Response.ErrorListener errorCallback) {

		String siteUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
		String[] pathSegments = "productprice/action/list".split("/");
		Uri.Builder builder = new Uri.Builder();

		Uri uri = Uri.parse(siteUrl);
		// Uri.Builder returns itself from scheme and encodedAuthority, so uriBuilder and builder
		// are the same object.
		Uri.Builder uriBuilder = builder.scheme(uri.getScheme())
				.encodedAuthority(uri.getAuthority());
		String url0_ = uri.getPath();
		String fragment = uri.getFragment();
		if (!TextUtils.isEmpty(url0_) && !TextUtils.isEmpty(fragment)) {
			url0_ = MessageBuilder.concat(url0_, "#", fragment);
		}
		// The leading slash is removed before applyPath, so "/api/" becomes "api/", and any
		// fragment joined above stays attached. The encoded query of the base URL is applied only
		// when applyPath returns false.
		if (!MessageBuilder.applyPath(uriBuilder, TextUtils.isEmpty(url0_) ? url0_ : (url0_.startsWith("/") ? url0_.substring(1, url0_.length()) : url0_), uri)) {
			builder.encodedQuery(uri.getEncodedQuery());
		}
		for (String segment : pathSegments) {
			builder.appendPath(segment);
		}
		FilterRequest filterRequest = new FilterRequest();
		filterRequest.applyInit(initObject);

		ProductCollectionFilter filter = new ProductCollectionFilter();
		// A null list throws NullPointerException here. An empty list sends the filter with
		// collectionIds unset.
		if (!collectionIds.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String id : collectionIds) {
				stringBuilder.append(id);
				stringBuilder.append(",");
			}
			// A comma follows every id, so trimming the last character joins them: ["c1","c2"]
			// gives "c1,c2," and then "c1,c2".
			filter.collectionIds = new StringBuilder(stringBuilder.substring(0, stringBuilder.length()-1)).toString();
		}
		filterRequest.filter = filter;

		// The tag combines the endpoint name with the collectionIds list used for the filter.
		String tag = ApiRequest.join("productprice/action/list", collectionIds);
		ProductPriceListRequest productPriceListRequest = new ProductPriceListRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(filterRequest).getBytes(), tag, callSession, errorCallback);
		return productPriceListRequest;

	}

}
