/*
 * Answers whether parental PIN entry can be skipped right now, posting FlagResult(true,
 * onCooldown). The settings flow reads a stored "unlocked on settings" flag. Other flows compare
 * the last successful unlock time plus the parental timeout with the synced clock.
 */
package app.auth.login;

import java.util.Date;
import java.util.HashMap;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.FlagResult;

/**
 * Checks whether the parental PIN unlock is still within its cooldown period
 */
public class IsPinOnCooldownRequest extends TokenRequest {
    /**
     * Example: lastPinTime 1000 with cooldownMillis 500 counts as on cooldown while the current
     * date is before 1500; a zero in either value means not on cooldown.
     */
    public long cooldownMillis;
    public long lastPinTime;
    public boolean fromSettings;

    public IsPinOnCooldownRequest(String requestId, boolean fromSettings) {
        super(requestId, "IsPinOnCooldownRequest");
        this.fromSettings = fromSettings;
    }

    @Override
    public void execute() {
        super.execute();

        if (fromSettings) {
            HashMap<String, String> result = (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey("key_settings_pin_unlocked_on_settings");
            // An empty lookup result counts as not unlocked; any value other than "true" parses as
            // false.
            boolean resultBool = result.size() > 0 ? Boolean.parseBoolean(result.get("key_settings_pin_unlocked_on_settings")) : false;
            if (resultBool) {
                postEvent(new FlagResult(true, true));
            } else {
                postEvent(new FlagResult(true, false));
            }
        } else {
            // Get timeout once
            cooldownMillis = AccessControlManager.getParentalTimeout();

            // Get last PIN success time
            lastPinTime = AccessControlManager.getParentalUnlockTime(0L);

            // Check if timeout in progress
            if (lastPinTime == 0L || cooldownMillis == 0L)
                postEvent(new FlagResult(true, false));
            else if (new Date(lastPinTime + cooldownMillis).after(TimeSync.getTimeCache().getCurrentDate()))
                postEvent(new FlagResult(true, true));
            else
                postEvent(new FlagResult(true, false));
        }
    }

    @Override
    public void prepareRequest() {
        // A failed request posts FlagResult(false) with the last error.
        postError(new FlagResult(false), lastError);
    }
}
