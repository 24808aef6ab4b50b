/*
 * Sends a POST to the authentication/v1/credentials action with a URL and body built by the
 * caller, and parses the reply as a login response through AuthRequest.
 */
package app.request.auth;

import com.android.volley.Request;
import com.android.volley.Response;
import app.phoenix.model.ResponseCallback;
import user.LoginResponseListResponse;

import java.util.Map;

public class CredentialsRequest extends AuthRequest {

    public CredentialsRequest(String url, Map<String, String> params, String postBodyContentType,
                              byte[] postBody, String cacheKey,
                              ResponseCallback<LoginResponseListResponse> callback, Response.ErrorListener errorListener) {

        super("authentication/v1/credentials", Request.Method.POST, url, null, postBodyContentType,
                postBody, cacheKey, callback, errorListener);
    }
}
