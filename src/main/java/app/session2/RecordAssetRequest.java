package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.RecordingStatusResponse;
import lib.core.net.Listeners;

import java.util.Map;

/**
 * Request for the "RecordAsset" method; the parser comes from the caller and the headers argument
 * is never passed up.
 */
public class RecordAssetRequest extends TaggedApiRequest<RecordingStatusResponse> {
	public RecordAssetRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<RecordingStatusResponse> responseParser,
		Listeners.ResponseListener<RecordingStatusResponse> responseListener, Listeners.ErrorListener2 errorListener) {
		super("RecordAsset", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
