/*
 * On execute, resets companion pairing through CompanionManager after the base TokenRequest
 * execute. prepareRequest is empty, and the request carries no data beyond its session key.
 */
package app.remote.request;

import app.access.CompanionManager;
import app.content.merge.TokenRequest;

public class StopSeamlessAccountPairingRequest extends TokenRequest {

    public StopSeamlessAccountPairingRequest(String sessionKey) {
        super(sessionKey, "StopSeamlessAccountPairingRequest");
    }

    @Override
    public void prepareRequest() {

    }

    @Override
    public void execute() {

        super.execute();

        CompanionManager.getInstance().resetPairing();
    }
}
