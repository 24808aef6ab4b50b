/*
 * Wraps the "CancelAssetRecording" method as a tagged request; the caller builds the URL and body
 * and supplies the parser that reads the reply into a ResponseStatus.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.ResponseStatus;
import com.android.volley.Response;

import java.util.Map;

public class CancelAssetRecordingRequest extends TaggedApiRequest<ResponseStatus> {
	public CancelAssetRecordingRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<ResponseStatus> responseParser, Response.Listener<ResponseStatus> responseListener,
		Response.ErrorListener errorListener) {
		// Only the method name is fixed here; URL, body, tag, parser and listeners come from the
		// caller.
		super("CancelAssetRecording", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
