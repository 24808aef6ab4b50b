package session.request;

import app.base.net.response.ErrorListener2;
import app.base.net.response.ResponseListener;
import f.l.e.l.d.e.session.LoginResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

/**
 * Sends the "SignIn" method name with a null tag and no headers, unlike SignInRequest, which
 * passes its tag.
 */
public class SignInLegacyRequest extends TaggedApiRequest<LoginResponse> {
    // The second argument is not passed on to the request
    public SignInLegacyRequest(String url, String unused, String bodyContentType, byte[] body, ClassResponseParser<LoginResponse> parser, ResponseListener<LoginResponse> successListener, ErrorListener2 errorListener) {
        super("SignIn", 1, url, null, bodyContentType, body, null, parser, successListener, errorListener);
    }
}
