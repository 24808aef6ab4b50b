/*
 * Defines a request for the operation "GetSecuredSiteGuid" whose reply is kept as a raw string by
 * a StringResponseParser instead of being mapped to a class.
 */
package session.request;

import com.android.volley.Response;
import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class SecuredSiteGuidRequest extends TaggedApiRequest<String> {
    public SecuredSiteGuidRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                                  StringResponseParser parser,
                                  Response.Listener<String> successListener,
                                  Response.ErrorListener errorListener) {
        // The headers argument is not forwarded; null is passed instead.
        super("GetSecuredSiteGuid", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
