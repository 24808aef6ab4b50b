package app.phoenix.model;

import com.android.volley.Response;

import java.util.Map;

import api.parser.ResponseParser;
import api.request.TaggedApiRequest;

/**
 * Request class for handling calls to the Phoenix service. Various responses are mapped
 * using the annotations.
 */
public class ObjectRequest<T> extends TaggedApiRequest<T> {

    public ObjectRequest(String url, int method, String identifier, Map<String, String> headers,
                         String contentType, byte[] data, String screenInfo, ResponseParser<T> parser,
                         ResponseCallback<T> callback, Response.ErrorListener errorListener) {
        // Wraps the callback in ObjectResponseListener, which handles ListResponse instances only.
        // Any other response type gives onSuccess(null).
        super(url, method, identifier, headers, contentType, data, screenInfo, parser,
                new ObjectResponseListener(callback), errorListener);
    }
}
