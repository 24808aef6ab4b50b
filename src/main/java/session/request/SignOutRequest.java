/*
 * Defines the "SignOut" request, typed to String but paired with a NullResponseParser; callers
 * supply the URL, headers, body and tag.
 */
package session.request;

import com.android.volley.Response;
import api.parser.NullResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class SignOutRequest extends TaggedApiRequest<String> {
    public SignOutRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                          NullResponseParser parser,
                          Response.Listener<String> successListener,
                          Response.ErrorListener errorListener) {
        // Unlike the sibling requests, the caller's headers are forwarded to the base request
        // instead of being replaced by null.
        super("SignOut", 1, url, headers, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
