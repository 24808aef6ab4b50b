package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.StatusReply2;
import com.android.volley.Response;

import java.util.Map;

/**
 * Request for the "RecordingWatchStatus" method; the parser comes from the caller and the headers
 * argument is dropped.
 */
public class RecordingWatchStatusRequest extends TaggedApiRequest<StatusReply2> {
	public RecordingWatchStatusRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<StatusReply2> responseParser,
		Response.Listener<StatusReply2> responseListener, Response.ErrorListener errorListener) {
		super("RecordingWatchStatus", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
