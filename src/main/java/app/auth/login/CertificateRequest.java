package app.auth.login;

import java.util.Map;

import api.parser.StringResponseParser;
import api.request.TaggedApiRequest;
import f.b.b.l_2;

/**
 * String request tagged "Certificate" that sends the given certificate as its body.
 */
public class CertificateRequest extends TaggedApiRequest<String> {

    public CertificateRequest(
            String location, Map<String, String> headers,
            l_2.b_2<String> responseListener, l_2.a errorListener, String certificate) {
        super(
                "Certificate", 0, location, headers,
                null, null, certificate, new StringResponseParser(), responseListener, errorListener);
    }
}
