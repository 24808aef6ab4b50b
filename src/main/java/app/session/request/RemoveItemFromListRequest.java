/*
 * Volley request type for the RemoveItemFromList call with a Boolean result; the constructor
 * passes everything to TaggedApiRequest under the name RemoveItemFromList, as AddItemToListRequest
 * does.
 */
package app.session.request;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import com.android.volley.Response;

import java.util.Map;

public class RemoveItemFromListRequest extends TaggedApiRequest<Boolean> {

    public RemoveItemFromListRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<Boolean> classParser, Response.Listener<Boolean> listener, Response.ErrorListener listener2) {
        super("RemoveItemFromList",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }
}
