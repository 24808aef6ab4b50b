/*
 * Request for the AddUserToDomain call whose response is parsed into DomainDetails. The URL, body
 * and tag all come from the caller, and the class fixes only the name and POST.
 */
package app.domain;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import domain.model.DomainDetails;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class AddUserToDomainRequest extends TaggedApiRequest<DomainDetails> {

    public AddUserToDomainRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                   String tag, ClassResponseParser<DomainDetails> responseParser,
                                   Response.Listener<DomainDetails> responseListener,
                                   Response.ErrorListener errorListener) {
        // The content bytes are sent as the POST body under the given content type.
        super("AddUserToDomain", Request.Method.POST, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
