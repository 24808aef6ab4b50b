/*
 * Wraps a MediaMark call as a tagged request with a String result read by a StringResponseParser;
 * with no factory here, the caller prepares the url, body, content type and tag before
 * constructing it.
 */
package app.asset;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;

import java.util.Map;

public class MediaMarkRequest extends TaggedApiRequest<String> {

	public MediaMarkRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, StringResponseParser classResponseParser, com.android.volley.Response.Listener<String> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super("MediaMark", 1, url, null, contentType, body, tag, classResponseParser, listener, errorListener);
	}

}
