/*
 * Defines a request that posts a caller-built body under the operation name "GetChargeID" and
 * parses the reply into a ChargeResponse; callers supply the URL, body and tag.
 */
package session.request;

import com.android.volley.Response;
import f.l.e.l.d.e.session.ChargeResponse;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class GetChargeIdRequest extends TaggedApiRequest<ChargeResponse> {
    public GetChargeIdRequest(String url, Map<String, String> headers, String bodyContentType, byte[] body, String tag,
                              ClassResponseParser<ChargeResponse> parser,
                              Response.Listener<ChargeResponse> successListener,
                              Response.ErrorListener errorListener) {
        // The headers argument is not forwarded; null is passed to the base request instead.
        super("GetChargeID", 1, url, null, bodyContentType, body, tag, parser, successListener, errorListener);
    }
}
