/*
 * Base type for the authentication calls. It forwards its arguments to ListRequest and fixes the
 * reply parser to LoginResponseListResponse, so each subclass supplies only its action path and
 * method.
 */
package app.request.auth;

import com.android.volley.Response;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import user.LoginResponseListResponse;
import api.parser.ClassResponseParser;

import java.util.Map;

public class AuthRequest extends ListRequest<LoginResponseListResponse> {

    public AuthRequest(String action, int method, String url, Map<String, String> params,
                       String postBodyContentType, byte[] postBody, String cacheKey,
                       ResponseCallback<LoginResponseListResponse> callback,
                       Response.ErrorListener errorListener) {
        super(action, method, url, params, postBodyContentType, postBody, cacheKey,
                new ClassResponseParser<>(LoginResponseListResponse.class), callback,
                errorListener);
    }

}
