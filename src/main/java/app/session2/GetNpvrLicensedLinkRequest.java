/*
 * Wraps the "GetNPVRLicensedLink" method as a tagged request whose reply is parsed into a
 * PlaybackResponse by the caller's parser; it also declares a link-type enum.
 */
package app.session2;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.response.PlaybackResponse;
import com.google.gson.annotations.SerializedName;
import com.android.volley.Response;

import java.util.Map;

public class GetNpvrLicensedLinkRequest extends TaggedApiRequest<PlaybackResponse> {
	public GetNpvrLicensedLinkRequest(String url, Map<String, String> headers, String contentType, byte[] content, String tag,
		ClassResponseParser<PlaybackResponse> responseParser,
		Response.Listener<PlaybackResponse> responseListener, Response.ErrorListener errorListener) {
		super("GetNPVRLicensedLink", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
	}

	public enum NpvrLinkType {
		@SerializedName("Download")
		DOWNLOAD
	}

}
