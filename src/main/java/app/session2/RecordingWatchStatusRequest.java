package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.StatusReply2;
import lib.core.net.Listeners;

import java.util.Map;

/**
 * Request for the "RecordingWatchStatus" method; the parser comes from the caller and the headers
 * argument is dropped.
 */
public class RecordingWatchStatusRequest extends TaggedApiRequest<StatusReply2> {
	public RecordingWatchStatusRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<StatusReply2> responseParser,
		Listeners.ResponseListener<StatusReply2> responseListener, Listeners.ErrorListener2 errorListener) {
		super("RecordingWatchStatus", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
