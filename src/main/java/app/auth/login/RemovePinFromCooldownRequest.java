/*
 * Clears a PIN unlock. If the unlock came from settings, its stored key is removed; otherwise the
 * parental unlock is reset. Both paths post a LocalResult whose second flag tells success (true)
 * or a caught exception (false). prepareRequest reports failure as an error carrying lastError.
 */
package app.auth.login;

import app.content.merge.TokenRequest;
import app.network.result.kaltura.LocalResult;
import app.access.AccessControlManager;
import app.access.StorageHolder;

public class RemovePinFromCooldownRequest extends TokenRequest {
    public boolean settingsPinUnlock;

    public RemovePinFromCooldownRequest(String sessionKey, boolean settingsPinUnlock) {
        super(sessionKey, "RemovePinFromCooldownRequest");
        this.settingsPinUnlock = settingsPinUnlock;
    }

    @Override
    public void execute() {
        super.execute();
        try {
            //check if the pin was introduced from settings
            if (settingsPinUnlock) {
                StorageHolder.getStorage().removeSettings("key_settings_pin_unlocked_on_settings");
            } else {
                AccessControlManager.resetParentalUnlock();
            }
            postEvent(new LocalResult(true, true));
        } catch (Exception e) {
            postEvent(new LocalResult(true, false));
        }
    }

    @Override
    public void prepareRequest() {
        postError(new LocalResult(false, false), lastError);
    }
}
