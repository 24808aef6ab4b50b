/*
 * Request for the AddDeviceToDomain call whose response is parsed into a DomainResponse. The
 * caller prepares the URL, body bytes and tag; the class fixes the call name and POST.
 */
package app.domain;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import domain.model.DomainResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class AddDeviceToDomainRequest extends TaggedApiRequest<DomainResponse> {

    public AddDeviceToDomainRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                     String tag, ClassResponseParser<DomainResponse> responseParser,
                                     Response.Listener<DomainResponse> responseListener,
                                     Response.ErrorListener errorListener) {
        // POST with the given content type and body bytes; the response goes through the supplied
        // parser.
        super("AddDeviceToDomain", Request.Method.POST, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
