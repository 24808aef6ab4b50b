/*
 * Request for the RemoveUserFromDomain call whose response is parsed into DomainDetailsCopy. The
 * caller builds the URL, body and tag; the class fixes the call name and POST.
 */
package app.domain;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import domain.model.DomainDetailsCopy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class RemoveUserFromDomainRequest extends TaggedApiRequest<DomainDetailsCopy> {

    public RemoveUserFromDomainRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                        String tag, ClassResponseParser<DomainDetailsCopy> responseParser,
                                        Response.Listener<DomainDetailsCopy> responseListener,
                                        Response.ErrorListener errorListener) {
        // The given content bytes are posted with the supplied content type, and the response is
        // handed to the parser.
        super("RemoveUserFromDomain", Request.Method.POST, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
