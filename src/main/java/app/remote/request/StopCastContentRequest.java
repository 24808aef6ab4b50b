/*
 * Applies the cast-content flag given at construction to CompanionManager when executed;
 * prepareRequest does nothing.
 */
package app.remote.request;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;

public class StopCastContentRequest extends BaseRequest {

    /**
     * Defaults to false and is overwritten by the constructor argument.
     */
    public boolean enabled = false;

    public StopCastContentRequest(String sessionKey, boolean enabled) {

        super(sessionKey, "StopCastContentRequest");

        this.enabled = enabled;
    }

    @Override
    public void prepareRequest() {
    }

    @Override
    public void execute() {

        super.execute();

        CompanionManager.getInstance().setCastContentEnabled(enabled);
    }
}
