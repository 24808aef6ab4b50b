/*
 * Holds a BaseExternalRequest as a TokenRequest.SessionCallback, so execute can hand it to a
 * SessionHolder and read the same request back.
 */
package app.external.request;

import app.content.merge.TokenRequest;

public class RequestReference implements TokenRequest.SessionCallback {

    public final BaseExternalRequest request;

    public RequestReference(BaseExternalRequest request) {
        this.request = request;
    }
}
