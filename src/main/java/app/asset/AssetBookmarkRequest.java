/*
 * Request for the AssetBookmark call whose response is parsed by a StringResponseParser into a
 * String. Callers supply the finished URL, body bytes, tag and listeners; the class only fixes the
 * call name and HTTP method.
 */
package app.asset;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;
import com.android.volley.Response;

import java.util.Map;

public class AssetBookmarkRequest extends TaggedApiRequest<String> {

    public AssetBookmarkRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                 String tag, StringResponseParser responseParser,
                                 Response.Listener<String> responseListener,
                                 Response.ErrorListener errorListener) {
        // 1 is Volley's Request.Method.POST, so the content bytes are sent as the POST body with
        // the given content type.
        super("AssetBookmark", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }
}
