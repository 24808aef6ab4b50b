package app.session.request;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import f.b.b.l_2;

import java.util.Map;

/**
 * Typed to a Boolean result and registered as "RemoveItemFromList"; any headers supplied by the
 * caller are ignored.
 */
public class RemoveItemFromListRequest extends TaggedApiRequest<Boolean> {

    public RemoveItemFromListRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<Boolean> classParser, l_2.b_2<Boolean> listener, l_2.a listener2) {
        // Headers are replaced with null before they reach the superclass.
        super("RemoveItemFromList",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }
}
