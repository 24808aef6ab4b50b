/*
 * Declares a tagged GetSubscriptionIDsContainingMediaFile request whose parser yields a String
 * array, plus MediaFileParams, a body model that adds media and file ids to the InitObjRequest
 * fields.
 */
package app.asset;

import com.google.gson.annotations.SerializedName;

import api.parser.ClassResponseParser;
import api.request.TaggedApiRequest;
import app.session.InitObjRequest;

import java.util.Map;

public class GetSubscriptionIdsRequest extends TaggedApiRequest<String[]> {

	public static class MediaFileParams extends InitObjRequest {
		/**
		 * The SerializedName values fix the JSON keys, so renaming these Java fields leaves the
		 * wire format unchanged.
		 */
		@SerializedName("iMediaID")
		public int mediaId;
		@SerializedName("iFileID")
		public int fileId;
	}

	public GetSubscriptionIdsRequest(String url, Map<String, String> headers, String contentType, byte[] body,
			String tag, ClassResponseParser<String[]> classResponseParser,
			com.android.volley.Response.Listener<String[]> listener, com.android.volley.Response.ErrorListener errorListener) {
		super("GetSubscriptionIDsContainingMediaFile", 1, url, null, contentType, body, tag, classResponseParser, listener,
				errorListener);
	}

}
