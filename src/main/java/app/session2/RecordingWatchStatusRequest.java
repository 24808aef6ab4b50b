/*
 * Wraps the "RecordingWatchStatus" method as a tagged request; the caller builds the URL and body
 * and supplies the parser that reads the reply into a WatchStatusReply.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.WatchStatusReply;
import com.android.volley.Response;

import java.util.Map;

public class RecordingWatchStatusRequest extends TaggedApiRequest<WatchStatusReply> {
	public RecordingWatchStatusRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<WatchStatusReply> responseParser,
		Response.Listener<WatchStatusReply> responseListener, Response.ErrorListener errorListener) {
		// Only the method name is fixed here; everything else passes through from the caller.
		super("RecordingWatchStatus", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
