/*
 * Request for the register POST whose response is parsed into a StatusResponse. The caller
 * supplies a complete URL and tag; no body is sent.
 */
package app.config3;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import auth.model.StatusResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public class RegisterRequest extends TaggedApiRequest<StatusResponse> {

    public RegisterRequest(String url, String tag, ClassResponseParser<StatusResponse> responseParser,
                           Response.Listener<StatusResponse> responseListener, Response.ErrorListener errorListener) {
        // Uses the superclass constructor without content, so all inputs must already be in the
        // URL.
        super("register", Request.Method.POST, url, tag, responseParser, responseListener, errorListener);
    }
}
