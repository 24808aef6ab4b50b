/*
 * Builds the GetDomainPermittedSubscriptions call against the session gateway. The factory reads
 * the SessionGateway URL from configuration, rebuilds its scheme, authority, path and, when
 * needed, query on one Uri.Builder, then adds m=GetDomainPermittedSubscriptions. The JSON body is
 * an InitObjRequest carrying just the init object, and the reply is parsed into a
 * SubscriptionEntitlementList for the listener.
 */
package app.session2;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.config2.ConfigHolder;
import app.response.SubscriptionEntitlementList;
import app.session.InitObj2;
import app.session.InitObjRequest;
import app.util.GsonUtils;
import app.util.AppConfig;
import com.android.volley.Response;
import app.util.MessageBuilder;

import java.util.Map;

/**
 * API request to get domain permitted subscriptions
 */
public class GetDomainPermittedSubscriptionsRequest extends TaggedApiRequest<SubscriptionEntitlementList> {
	public GetDomainPermittedSubscriptionsRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<SubscriptionEntitlementList> responseParser,
		Response.Listener<SubscriptionEntitlementList> responseListener, Response.ErrorListener errorListener) {
		super("GetDomainPermittedSubscriptions", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}

	/**
	 * Only the init object and listeners are taken; none is checked for null here.
	 */
	public static GetDomainPermittedSubscriptionsRequest createGetDomainPermittedSubscriptionsRequest(InitObj2 initObj,
		Response.Listener<SubscriptionEntitlementList> responseListener, Response.ErrorListener errorListener) {
		// Configure request
		final Map<String, String> hdrs = null;

		// A missing property yields null, and Uri.parse then throws NullPointerException.
		final String baseUrl = ConfigHolder.getProperties().getProperty("SessionGateway");
		Uri.Builder builder = new Uri.Builder();
		/* Rebuild the gateway URL: scheme and authority, then its path with any '#' fragment appended */

		Uri baseUri = Uri.parse(baseUrl);
		// Uri.Builder setters return this, so builder2 and builder name the same builder and its
		// path changes appear in the final URL.
		Uri.Builder builder2 = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
		// path of the gateway URL
		String uriPath = baseUri.getPath();
		String fragment = baseUri.getFragment();
		// Both path and fragment must be non-empty for the fragment to be kept; otherwise the path
		// is used as read.
		if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(fragment)) {
			uriPath = MessageBuilder.concat(uriPath, "#", fragment);
		}
		// A leading slash is dropped, for example "/gw/api" is passed as "gw/api"; an empty path
		// is passed unchanged. The original encoded query is copied back only when buildPath
		// returns false.
		if (!MessageBuilder.buildPath(builder2, (TextUtils.isEmpty(uriPath) || !uriPath.startsWith("/")) ? uriPath : uriPath.substring(1, uriPath.length()), baseUri)) {
			// restore original query after the path has been re-built
			builder.encodedQuery(baseUri.getEncodedQuery());
		}

		// Appended after the restore, so m follows any gateway query parameters rather than
		// replacing them.
		builder.appendQueryParameter("m", "GetDomainPermittedSubscriptions");
		final String reqContent = AppConfig.ContentType.JSON.getContentType();
		// A plain InitObjRequest is enough, since initObj is the only field set.
		InitObjRequest req = new InitObjRequest();
		req.initObj = initObj;
		// With no filter arguments, the tag is the method name alone.
		String tag = ApiRequest.join("GetDomainPermittedSubscriptions");
		return new GetDomainPermittedSubscriptionsRequest(builder.toString(), hdrs, reqContent, GsonUtils.toJson(req).getBytes(), tag,
			new ClassResponseParser<>(SubscriptionEntitlementList.class), responseListener, errorListener);
	}
}
