/*
 * Request for the ChargeUserForMediaFileByPaymentMethod call whose response is turned into a
 * StatusHolder by a StatusResponseParser. It has no build helper, so the caller must assemble the
 * URL, body and tag before constructing it.
 */
package app.asset;

import api.parser.StatusResponseParser;
import api.request.TaggedApiRequest;
import app.model.api.StatusHolder;
import com.android.volley.Response;

import java.util.Map;

public class ChargeUserForMediaFileByPaymentMethodRequest extends TaggedApiRequest<StatusHolder> {

    public ChargeUserForMediaFileByPaymentMethodRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                                         String tag, StatusResponseParser responseParser,
                                                         Response.Listener<StatusHolder> responseListener,
                                                         Response.ErrorListener errorListener) {
        // The method code 1 is Volley's POST, so the supplied content bytes go out as the request
        // body.
        super("ChargeUserForMediaFileByPaymentMethod", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
