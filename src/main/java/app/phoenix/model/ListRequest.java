/*
 * Tagged API request that wraps the caller's ResponseCallback in a ListResponseListener before
 * passing every other argument unchanged to the superclass.
 */
package app.phoenix.model;

import com.android.volley.Response;

import java.util.Map;

import api.parser.ResponseParser;
import api.request.TaggedApiRequest;

public class ListRequest<T> extends TaggedApiRequest<T> {
    public ListRequest(String url, int method, String identifier, Map<String, String> headers,
                       String contentType, byte[] data, String screenInfo, ResponseParser<T> parser,
                       ResponseCallback<T> callback, Response.ErrorListener errorListener) {
        // The superclass receives the wrapping listener, not the callback; that listener reports
        // an ObjectResponse whose result has an error through onError, and otherwise casts the
        // response to callback.type.
        super(url, method, identifier, headers, contentType, data, screenInfo, parser,
                new ListResponseListener(callback), errorListener);
    }
}
