/*
 * Wraps the "RecordAsset" method as a tagged request; the caller builds the URL and body and
 * supplies the parser that reads the reply into a RecordingStatusResponse.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.RecordingStatusResponse;
import com.android.volley.Response;

import java.util.Map;

public class RecordAssetRequest extends TaggedApiRequest<RecordingStatusResponse> {
	public RecordAssetRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<RecordingStatusResponse> responseParser,
		Response.Listener<RecordingStatusResponse> responseListener, Response.ErrorListener errorListener) {
		// Only the method name is fixed here; everything else passes through from the caller.
		super("RecordAsset", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
