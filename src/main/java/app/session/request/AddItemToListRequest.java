/*
 * Volley request type for the AddItemToList call, whose response a ClassResponseParser turns into
 * a Boolean; its constructor only hands its arguments to TaggedApiRequest under that fixed name.
 */
package app.session.request;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import com.android.volley.Response;

import java.util.Map;

public class AddItemToListRequest extends TaggedApiRequest<Boolean> {

    public AddItemToListRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<Boolean> classParser, Response.Listener<Boolean> listener, Response.ErrorListener listener2) {
        super("AddItemToList",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }
}
