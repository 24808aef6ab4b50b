/*
 * Wraps the "CancelSeriesRecording" method as a tagged request; the caller builds the URL and body
 * and supplies the parser that reads the reply into a BasicStatusResponse.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.BasicStatusResponse;
import com.android.volley.Response;

import java.util.Map;

public class CancelSeriesRecordingRequest extends TaggedApiRequest<BasicStatusResponse> {
	public CancelSeriesRecordingRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<BasicStatusResponse> responseParser, Response.Listener<BasicStatusResponse> responseListener,
		Response.ErrorListener errorListener) {
		// Only the method name is fixed here; URL, body, tag, parser and listeners come from the
		// caller.
		super("CancelSeriesRecording", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
