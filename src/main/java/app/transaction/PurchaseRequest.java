/*
 * Wraps the "transaction/action/purchase" call as a ListRequest whose JSON reply is parsed into a
 * PurchaseListResponse and handed to a ResponseCallback.
 */
package app.transaction;

import api.parser.ClassResponseParser;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import com.android.volley.Response;
import purchase.PurchaseListResponse;

import java.util.Map;

public class PurchaseRequest extends ListRequest<PurchaseListResponse> {
	public PurchaseRequest(String url, Map<String, String> headers, String contentType, byte[] content,
		String tag, ResponseCallback<PurchaseListResponse> responseListener, Response.ErrorListener errorListener) {
		// The parser is made here from the response class, so callers pass only the URL, content
		// type, body, tag and listeners.
		super("transaction/action/purchase", 1, url, null, contentType, content, tag,
			new ClassResponseParser<>(PurchaseListResponse.class), responseListener, errorListener);
	}
}
