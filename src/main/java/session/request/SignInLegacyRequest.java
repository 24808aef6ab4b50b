/*
 * Defines a sign-in request under the operation name "SignIn" whose reply is parsed into a
 * LoginResponse; it takes no headers map and no tag.
 */
package session.request;

import com.android.volley.Response;
import f.l.e.l.d.e.session.LoginResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

public class SignInLegacyRequest extends TaggedApiRequest<LoginResponse> {
    // The second argument is not passed on to the request
    public SignInLegacyRequest(String url, String unused, String bodyContentType, byte[] body, ClassResponseParser<LoginResponse> parser, Response.Listener<LoginResponse> successListener, Response.ErrorListener errorListener) {
        // Both headers and tag reach the base request as null.
        super("SignIn", 1, url, null, bodyContentType, body, null, parser, successListener, errorListener);
    }
}
