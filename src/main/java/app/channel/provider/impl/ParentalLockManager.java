/*
 * Clears parental unlock state. clearAdultUnlock drops the stored adult unlock timestamp along
 * with its in-memory copy. unlockPinSettings removes either the settings pin unlock or the whole
 * parental unlock, and reports success as a Boolean.
 */
package app.channel.provider.impl;

import app.access.AccessControlManager;
import app.access.ParentalSettings;
import app.access.StorageHolder;

public class ParentalLockManager {

    public void clearAdultUnlock() {
        ParentalSettings parentalState = AccessControlManager.getInstance().parentalState;
        // Both the stored setting and the in-memory field are cleared, so later reads of either
        // agree.
        StorageHolder.getStorage().removeSettings("key_settings_adult_unlocking_timestamp");
        parentalState.adultUnlockTimestamp = null;
    }

    public io.reactivex.Single<Boolean> unlockPinSettings(boolean temporary) {
        boolean success;
        try {
            if (temporary) {
                StorageHolder.getStorage().removeSettings("key_settings_pin_unlocked_on_settings");
                success = true;
            } else {
                AccessControlManager.resetParentalUnlock();
                success = true;
            }
        } catch (Exception ex) {
            // Any exception becomes false, so the Single never errors.
            success = false;
        }
        return io.reactivex.Single.just(success);
    }
}
