/*
 * Wraps the "asset/action/getPlaybackContext" call as a ListRequest whose JSON reply is parsed
 * into a PlaybackSourceListResponse and handed to a ResponseCallback.
 */
package app.alrania;

import api.parser.ClassResponseParser;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import device.playback.PlaybackSourceListResponse;
import com.android.volley.Response;

import java.util.Map;

public class PlaybackContextRequest extends ListRequest<PlaybackSourceListResponse> {
	public PlaybackContextRequest(String url, Map<String, String> headers, String contentType, byte[] content,
		String tag, ResponseCallback<PlaybackSourceListResponse> responseListener, Response.ErrorListener errorListener) {
		// The parser is made here from the response class, so callers pass only the URL, content
		// type, body, tag and listeners.
		super("asset/action/getPlaybackContext", 1, url, null, contentType, content, tag,
			new ClassResponseParser<>(PlaybackSourceListResponse.class), responseListener, errorListener);
	}
}
