/*
 * Checks the PIN the user typed against a reference PIN and counts misses toward a timed penalty.
 * With sync enabled, execute takes the reference from PinManager's session PIN. Otherwise it needs
 * a numeric default site guid and fetches the PIN through a token refresher and
 * PurchasePinCallback, which calls back into validatePin. validatePin compares the two, stores the
 * session PIN on a match, counts failures, and posts a MasterPinResult in every case.
 */
package app.auth.login;

import android.text.TextUtils;

import app.access.ErrorMapper;
import app.access.PinManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.TvDatabase;
import app.content.merge.TokenRequest;
import app.model2.ErrorHolder;
import app.network.result.kaltura.MasterPinResult;

/**
 * Validate a user pin
 */
public class ValidatePinRequest extends TokenRequest {
    /**
     * The PIN typed by the user. It is compared with equals, so case and surrounding spaces count.
     */
    public String pin;
    /**
     * Filled in by execute from the default site guid and read by PurchasePinCallback.
     */
    public String userId;

    public ValidatePinRequest(String functionalityId, String pin) {
        super(functionalityId, "ValidatePinRequest");
        this.pin = pin;
    }

    @Override
    public void execute() {
        super.execute();

        // Get default siteguid
        userId = DorsafenUtils.getDefaultSiteGuid();

        // With sync on, the user id check is skipped, and a null session PIN leads to a
        // missingPinData result.
        if (AppUtils.isSyncEnabled()) {
            /*
			 * Get synced pin
			 */
            String syncedPin = PinManager.getInstance().getSessionPin();
            validatePin(syncedPin);
        } else {
            // A guid such as "abc" parses to -1 and is rejected in the same way as a null one.
            if (userId == null || DorsafenUtils.parseIntOrMinusOne(userId) == -1) {
                /*
				 * Add pending error
				 */
                ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.missingDefaultUserData);

				/*
				 * Deliver result
				 */
                postEvent(new MasterPinResult(true, false, error));
            } else {
                TokenRefresher request = new TokenRefresher(true, new PurchasePinCallback(this));
                request.start();
            }
        }
    }


    /**
     * Posts an empty MasterPinResult with the last recorded error.
     */
    @Override
    public void prepareRequest() {
        postError(new MasterPinResult(), lastError);
    }

    public final void validatePin(String solutionPin) {
        if (solutionPin != null) {
            /*
			 * Compare pins
			 */
            if (solutionPin.equals(pin)) {
                /*
				 * Set session pin
				 */
                PinManager.getInstance().setSessionPin(solutionPin);

                /*
				 * Reset pin fail values
				 */
                PinManager.getInstance().storePenaltyState();

                /*
				 * Deliver result
				 */
                postEvent(new MasterPinResult(true, true));
            } else {
                /*
				 * Count the failed attempt and start the penalty after three failures
				 */
                PinManager pinManager = PinManager.getInstance();
                boolean penaltyRequired = false;
                // Failures are counted only when the PIN is enabled and the penalty timeout is
                // positive. Otherwise a miss just posts the plain failure result.
                if (pinManager.isPinEnabled() && pinManager.getPenaltyTimeout() > 0L) {
                    String failuresKey = pinManager.getUserScopedKey("key_settings_pf");
                    // An empty user-scoped key skips counting, so the miss never leads to a
                    // penalty.
                    if (!TextUtils.isEmpty(failuresKey)) {
                        // For example, two stored failures plus this miss make 3. If now is 1000
                        // ms and the timeout is 60000 ms, the penalty end stored is 61000.
                        int failures = pinManager.getFailedAttempts() + 1;
                        StorageHolder.getStorage().saveSettingObject(failuresKey, String.valueOf(failures));
                        if (failures >= 3) {
                            TvDatabase storage = StorageHolder.getStorage();
                            String penaltyTimeKey = pinManager.getUserScopedKey("key_settings_pft");
                            long now = TimeSync.getTimeCache().currentMillis();
                            storage.saveSettingObject(penaltyTimeKey, String.valueOf(pinManager.getPenaltyTimeout() + now));
                            penaltyRequired = true;
                        }
                    }
                }

				/*
				 * Delivery result
				 */
                if (penaltyRequired) {
                    // The penalty uses the MasterPinResult(7) constructor instead of the true,
                    // false failure result.
                    postEvent(new MasterPinResult(7));
                } else {
                    postEvent(new MasterPinResult(true, false));
                }
            }
        } else {
            /*
			 * Add pending error
			 */
            ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN, ErrorMapper.PinErrorType.missingPinData);

			/*
			 * Deliver result
			 */
            postEvent(new MasterPinResult(true, false, error));
        }
    }
}
