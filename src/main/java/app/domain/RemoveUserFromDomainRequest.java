package app.domain;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import domain.model.DomainDetailsCopy;
import f.b.b.l_2;

import java.util.Map;

/**
 * RemoveUserFromDomain request with a caller-built body; headers are not forwarded, and null is
 * passed to the superclass instead.
 */
public class RemoveUserFromDomainRequest extends TaggedApiRequest<DomainDetailsCopy> {

    public RemoveUserFromDomainRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                        String tag, ClassResponseParser<DomainDetailsCopy> responseParser,
                                        l_2.b_2<DomainDetailsCopy> responseListener,
                                        l_2.a errorListener) {
        super("RemoveUserFromDomain", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
