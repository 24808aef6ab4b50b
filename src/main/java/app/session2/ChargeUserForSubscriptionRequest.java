/*
 * Wraps the "ChargeUserForSubscriptionByPaymentMethod" method as a tagged request whose reply is
 * read by a StatusResponseParser into a StatusHolder.
 */
package app.session2;

import api.parser.StatusResponseParser;
import api.request.TaggedApiRequest;
import app.model.api.StatusHolder;
import com.android.volley.Response;

import java.util.Map;

public class ChargeUserForSubscriptionRequest extends TaggedApiRequest<StatusHolder> {
	public ChargeUserForSubscriptionRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		StatusResponseParser responseParser, Response.Listener<StatusHolder> responseListener,
		Response.ErrorListener errorListener) {
		// The method name sent differs from the class name; URL, body, tag, parser and listeners
		// come from the caller.
		super("ChargeUserForSubscriptionByPaymentMethod", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
