package app.config3;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import auth.model.StatusResponse;
import f.b.b.l_2;

/**
 * Request for the "register" command, parsed into StatusResponse; the caller supplies the url and
 * tag.
 */
public class RegisterRequest extends TaggedApiRequest<StatusResponse> {

    public RegisterRequest(String url, String tag, ClassResponseParser<StatusResponse> responseParser,
                           l_2.b_2<StatusResponse> responseListener, l_2.a errorListener) {
        super("register", 1, url, tag, responseParser, responseListener, errorListener);
    }
}
