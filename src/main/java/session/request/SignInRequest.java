/*
 * Defines a request for the operation "SignIn" whose reply is parsed into a LoginResponse; callers
 * supply the URL, body and tag.
 */
package session.request;

import com.android.volley.Response;
import f.l.e.l.d.e.session.LoginResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class SignInRequest extends TaggedApiRequest<LoginResponse> {
    public SignInRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                         ClassResponseParser<LoginResponse> parser,
                         Response.Listener<LoginResponse> successListener,
                         Response.ErrorListener errorListener) {
        // The headers argument is not forwarded; null is passed instead.
        super("SignIn", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
