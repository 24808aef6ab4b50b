/*
 * Wraps the "RecordSeriesByProgramId" method as a tagged request; the caller builds the URL and
 * body and supplies the parser that reads the reply into a RecordingStatusResult.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.RecordingStatusResult;
import com.android.volley.Response;

import java.util.Map;

public class RecordSeriesByProgramIdRequest extends TaggedApiRequest<RecordingStatusResult> {
	public RecordSeriesByProgramIdRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<RecordingStatusResult> responseParser,
		Response.Listener<RecordingStatusResult> responseListener, Response.ErrorListener errorListener) {
		// Only the method name is fixed here; URL, body, tag, parser and listeners come from the
		// caller.
		super("RecordSeriesByProgramId", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}
}
