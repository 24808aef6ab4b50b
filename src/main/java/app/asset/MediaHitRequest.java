/*
 * Declares a tagged MediaHit request whose reply reaches the listener as a raw String through a
 * StringResponseParser; callers must build the url, content type, body and tag themselves.
 */
package app.asset;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class MediaHitRequest extends TaggedApiRequest<String> {

	public MediaHitRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, StringResponseParser classResponseParser, com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super("MediaHit", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}
}
