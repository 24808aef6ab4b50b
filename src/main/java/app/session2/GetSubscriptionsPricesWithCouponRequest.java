/*
 * Builds the GetSubscriptionsPricesWithCoupon call against the session gateway. The factory reads
 * the SessionGateway URL from configuration, rebuilds it on one Uri.Builder, adds
 * m=GetSubscriptionsPricesWithCoupon, and serializes a SubscriptionsRequest holding the init
 * object, the subscription list and the user GUID as the JSON body. The reply is parsed into a
 * PriceList and passed to the listener through TaggedApiRequest.
 */
package app.session2;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config2.ConfigHolder;
import app.response.PriceList;
import app.response.SubscriptionsRequest;
import app.session.InitObj2;
import app.util.GsonUtils;
import app.util.AppConfig;
import com.android.volley.Response;
import app.util.MessageBuilder;

import java.util.List;
import java.util.Map;

public class GetSubscriptionsPricesWithCouponRequest extends TaggedApiRequest<PriceList> {

	public GetSubscriptionsPricesWithCouponRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<PriceList> responseParser, Response.Listener<PriceList> responseListener,
		Response.ErrorListener errorListener) {
		super("GetSubscriptionsPricesWithCoupon", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}

	/**
	 * list and userGuid are copied onto the body unchecked; list is also part of the tag.
	 */
	public static GetSubscriptionsPricesWithCouponRequest createGetSubscriptionsPricesWithCouponRequest(InitObj2 initObj,
		List<String> list, String userGuid, Response.Listener<PriceList> responseListener, Response.ErrorListener errorListener) {
		// Configure request
		final Map<String, String> hdrs = null;

		// A missing property yields null, and Uri.parse then throws NullPointerException.
		final String baseUrl = (ConfigHolder.getProperties().getProperty("SessionGateway"));
		Uri.Builder builder = new Uri.Builder();
		/* Rebuild the gateway URL: scheme and authority, then its path with any '#' fragment appended */

		Uri baseUri = Uri.parse(baseUrl);
		// Uri.Builder setters return this, so builder2 and builder are one object.
		Uri.Builder builder2 = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
		String uriPath = baseUri.getPath(); // path of the gateway URL
		String fragment = baseUri.getFragment();

		// The fragment is joined onto the path only when neither is null or empty.
		if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment)) {
			uriPath = MessageBuilder.concat(uriPath, "#", fragment);
		}
		// A leading slash is removed, so "/gw/api" becomes "gw/api"; the gateway's encoded query
		// is put back only when buildPath returns false.
		if (!MessageBuilder.buildPath(builder2, (TextUtils.isEmpty(uriPath) || !uriPath.startsWith("/")) ? uriPath : uriPath.substring(1, uriPath.length()), baseUri)) {
			// restore original query after the path has been re-built
			builder.encodedQuery(baseUri.getEncodedQuery());
		}

		// Added after the restore, so m follows any gateway query parameters.
		builder.appendQueryParameter("m", "GetSubscriptionsPricesWithCoupon");
		final String reqContent = AppConfig.ContentType.JSON.getContentType();
		SubscriptionsRequest req = new SubscriptionsRequest();
		req.initObj = initObj;
		req.subscriptions = list;
		req.userGuid = userGuid;
		// The four text fields are fixed to empty strings; only initObj, the list and userGuid
		// come from the caller.
		req.countryCode2 = "";
		req.couponCode = "";
		req.deviceName = "";
		req.languageCode3 = "";
		// The tag combines the method name with the subscription list.
		String tag = ApiRequest.join("GetSubscriptionsPricesWithCoupon", list);
		return new GetSubscriptionsPricesWithCouponRequest(builder.toString(), hdrs, reqContent,
			GsonUtils.toJson(req).getBytes(), tag, new ClassResponseParser<>(PriceList.class), responseListener, errorListener);
	}
}
