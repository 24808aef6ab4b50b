package app.session.request;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import f.b.b.l_2;

import java.util.Map;

/**
 * Request typed to a Boolean result, registered under the name "AddItemToList"; the headers
 * argument is accepted but never passed on.
 */
public class AddItemToListRequest extends TaggedApiRequest<Boolean> {

    public AddItemToListRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<Boolean> classParser, l_2.b_2<Boolean> listener, l_2.a listener2) {
        // Headers are dropped here, so any map given by a caller has no effect on the request.
        super("AddItemToList",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }
}
