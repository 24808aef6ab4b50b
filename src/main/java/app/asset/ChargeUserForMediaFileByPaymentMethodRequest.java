package app.asset;

import api.parser.StatusResponseParser;
import api.request.TaggedApiRequest;
import app.model.api.StatusHolder;
import f.b.b.l_2;

import java.util.Map;

/**
 * ChargeUserForMediaFileByPaymentMethod request parsed by StatusResponseParser into StatusHolder;
 * headers are replaced by null when calling the superclass.
 */
public class ChargeUserForMediaFileByPaymentMethodRequest extends TaggedApiRequest<StatusHolder> {

    public ChargeUserForMediaFileByPaymentMethodRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                                         String tag, StatusResponseParser responseParser,
                                                         l_2.b_2<StatusHolder> responseListener,
                                                         l_2.a errorListener) {
        super("ChargeUserForMediaFileByPaymentMethod", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
