/*
 * Builds a Purchase call to the session gateway. create derives the endpoint from the
 * SessionGateway property and adds an m parameter naming the method. It fills an
 * app.model.api.PurchaseRequest body model, fully qualified because it shares this class's simple
 * name, from the price, currency, content and product arguments. The model is serialized to JSON,
 * and the reply is parsed as a TransactionResponse.
 */
package app.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.TransactionResponse;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.Map;

public class PurchaseRequest extends TaggedApiRequest<TransactionResponse> {

	public PurchaseRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<TransactionResponse> classResponseParser,
			com.android.volley.Response.Listener<TransactionResponse> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("Purchase", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

	/**
	 * initObj must be non-null, because its siteGuid is read directly to fill userId.
	 */
	public static PurchaseRequest create(final InitObj2 initObj, final double price, final String currency,
			final String contentId, final String productId, final String stringParams, final String contentNumberParams,
			final String numberParams, final String typeParams, final String productType,
			com.android.volley.Response.Listener<TransactionResponse> listener, com.android.volley.Response.ErrorListener errorListener) {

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
		// applyPath gets the gateway path minus its leading slash. If it returns false, the
		// gateway's encoded query is reused; this must happen before m is appended, since
		// encodedQuery replaces the query.
		if (!MessageBuilder.applyPath(nativeBuilder,
				!TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, parsedUri)) {
			builder.encodedQuery(parsedUri.getEncodedQuery());
		}

		builder.appendQueryParameter("m", "Purchase");
		app.model.api.PurchaseRequest purchaseRequest = new app.model.api.PurchaseRequest();
		purchaseRequest.initObj = initObj;
		purchaseRequest.userId = initObj.siteGuid;
		purchaseRequest.price = price;
		purchaseRequest.currency = currency;
		purchaseRequest.contentId = contentId;
		purchaseRequest.productId = productId;
		
		purchaseRequest.productType = productType;
		// coupon is set to null explicitly rather than left to the model default.
		purchaseRequest.coupon = null;

		// Only price, currency, contentId and productId give the tag its content; the four
		// trailing slots are null.
		final String tag = ApiRequest.join("Purchase", price, currency, contentId, productId, null, null, null,
				null);

		return new PurchaseRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(
				purchaseRequest).getBytes(), tag, new ClassResponseParser<TransactionResponse>(TransactionResponse.class),
				listener, errorListener);
	}
}
