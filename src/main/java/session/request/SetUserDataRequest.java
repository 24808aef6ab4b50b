/*
 * Defines a request for the operation "SetUserData" that parses the reply into a LoginUserResponse
 * and reports a fixed tag.
 */
package session.request;

import com.android.volley.Response;
import app.session.LoginUserResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class SetUserDataRequest extends TaggedApiRequest<LoginUserResponse> {
    public SetUserDataRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                              ClassResponseParser<LoginUserResponse> parser,
                              Response.Listener<LoginUserResponse> successListener,
                              Response.ErrorListener errorListener) {
        super("SetUserData", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }

    /**
     * Returns the constant "SetUserData" and ignores the tag given to the constructor, so every
     * instance reports the same tag.
     */
    @Override
    public String getTag() {
        return "SetUserData";
    }
}
