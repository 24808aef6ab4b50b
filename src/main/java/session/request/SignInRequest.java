package session.request;

import app.base.net.response.ErrorListener2;
import app.base.net.response.ResponseListener;
import f.l.e.l.d.e.session.LoginResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

/**
 * Typed request for "SignIn", parsed into a LoginResponse; it keeps the caller's tag but drops the
 * headers.
 */
public class SignInRequest extends TaggedApiRequest<LoginResponse> {
    public SignInRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                         ClassResponseParser<LoginResponse> parser,
                         ResponseListener<LoginResponse> successListener,
                         ErrorListener2 errorListener) {
        super("SignIn", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
