/*
 * Defines a request for the operation "SignUp" whose reply is parsed into an ExtendedIdResult;
 * callers supply the URL, body and tag.
 */
package session.request;

import com.android.volley.Response;
import f.l.e.l.d.e.session.ExtendedIdResult;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class SignUpRequest extends TaggedApiRequest<ExtendedIdResult> {
    public SignUpRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                         ClassResponseParser<ExtendedIdResult> parser,
                         Response.Listener<ExtendedIdResult> successListener,
                         Response.ErrorListener errorListener) {
        // The headers argument is not forwarded; null is passed instead.
        super("SignUp", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
