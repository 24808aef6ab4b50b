/*
 * Defines a request for the operation "LoginWithPIN" whose reply is parsed into a PinResponse;
 * callers supply the URL, body and tag.
 */
package session.request;

import com.android.volley.Response;
import f.l.e.l.d.e.session.PinResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class LoginWithPinRequest extends TaggedApiRequest<PinResponse> {
    public LoginWithPinRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                               ClassResponseParser<PinResponse> parser,
                               Response.Listener<PinResponse> successListener,
                               Response.ErrorListener errorListener) {
        // The headers argument is not forwarded; null is passed in its place.
        super("LoginWithPIN", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
