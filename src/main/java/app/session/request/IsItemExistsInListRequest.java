/*
 * Volley request type for the IsItemExistsInList call, whose response is parsed into a ParamMap;
 * like the other list requests, it only passes its arguments to TaggedApiRequest under the fixed
 * name IsItemExistsInList.
 */
package app.session.request;

import app.session.ParamMap;
import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;

import com.android.volley.Response;

import java.util.Map;

public class IsItemExistsInListRequest extends TaggedApiRequest<ParamMap> {

    public IsItemExistsInListRequest(String url, Map<String, String> headers, String paramsEncoding, byte[] body, String method, ClassResponseParser<ParamMap> classParser, Response.Listener<ParamMap> listener, Response.ErrorListener listener2) {
        super("IsItemExistsInList",1,url,null,paramsEncoding,body,method,classParser,listener,listener2);
    }
}
