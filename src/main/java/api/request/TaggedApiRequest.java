package api.request;

import api.parser.ResponseParser;

import com.android.volley.Response;

import java.util.Map;

/**
 * An extension of {@link ApiRequest} that carries a tag.
 */
public class TaggedApiRequest<T> extends ApiRequest<T> {

    /**
     * The tag is stored only and does not affect the request itself.
     */
    public String tag;

    /**
     * Constructor with method argument, having headers, custom body...
     */
    public TaggedApiRequest(String tag, int method, String url, Map<String, String> headers, String bodyContentType,
                            byte[] body, String contentSuffix, ResponseParser<T> parser, Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, headers, bodyContentType, body, contentSuffix, parser, listener, errorListener);
        this.tag = tag;
    }

    /**
     * Simplified constructor without headers, body content type or body.
     */
    public TaggedApiRequest(String tag, int method, String url, String contentSuffix, ResponseParser<T> parser,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // With null headers, getHeaders() creates the map lazily the first time a header is added.
        super(method, url, null, null, null, contentSuffix, parser, listener, errorListener);
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }
}
