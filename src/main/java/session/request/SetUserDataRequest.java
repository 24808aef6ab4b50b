package session.request;

import app.base.net.response.ErrorListener2;
import app.base.net.response.ResponseListener;
import app.session.LoginUserResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

/**
 * Typed request for "SetUserData", parsed into a LoginUserResponse; the tag returned here does not
 * depend on the constructor argument.
 */
public class SetUserDataRequest extends TaggedApiRequest<LoginUserResponse> {
    public SetUserDataRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                              ClassResponseParser<LoginUserResponse> parser,
                              ResponseListener<LoginUserResponse> successListener,
                              ErrorListener2 errorListener) {
        super("SetUserData", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }

    /**
     * Always returns "SetUserData", so every instance shares one tag whatever was passed to the
     * constructor.
     */
    @Override
    public String getTag() {
        return "SetUserData";
    }
}
