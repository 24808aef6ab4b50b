/*
 * Wraps the "DeleteAssetRecording" method as a tagged request; the caller builds URL and body and
 * supplies the parser that reads the reply into a StatusReply.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.StatusReply;
import com.android.volley.Response;

import java.util.Map;

public class DeleteAssetRecordingRequest extends TaggedApiRequest<StatusReply> {
	public DeleteAssetRecordingRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<StatusReply> responseParser, Response.Listener<StatusReply> responseListener, Response.ErrorListener errorListener) {
		// Only the method name is fixed here; everything else passes through from the caller.
		super("DeleteAssetRecording", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
