/*
 * Sends a request tagged "Certificate" to the given location with the given headers, passes the
 * certificate string to the base request, and hands the string-parsed response to the supplied
 * Volley listeners.
 */
package app.auth.login;

import java.util.Map;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;
import com.android.volley.Response;

public class CertificateRequest extends TaggedApiRequest<String> {

    public CertificateRequest(
            String location, Map<String, String> headers,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener, String certificate) {
        super(
                "Certificate", 0, location, headers,
                null, null, certificate, new StringResponseParser(), responseListener, errorListener);
    }
}
