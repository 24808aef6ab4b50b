package session.request;

import app.base.net.response.ErrorListener2;
import app.base.net.response.ResponseListener;
import f.l.e.l.d.e.session.PinResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

/**
 * Typed request for "LoginWithPIN", parsed into a PinResponse; the caller builds the URL and the
 * body.
 */
public class LoginWithPinRequest extends TaggedApiRequest<PinResponse> {
    public LoginWithPinRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                               ClassResponseParser<PinResponse> parser,
                               ResponseListener<PinResponse> successListener,
                               ErrorListener2 errorListener) {
        // Any headers passed in are replaced by null.
        super("LoginWithPIN", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
