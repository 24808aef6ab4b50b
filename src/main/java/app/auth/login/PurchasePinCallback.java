/*
 * Fetches the stored purchase PIN for a ValidatePinRequest once a token is available and passes it
 * to validatePin. A token refresher calls onSuccess or onError. onSuccess sends a users-data
 * request for pinRequest.userId, and its response goes to extractPurchasePin. That method checks
 * the first user with an OK status for a "PurchasePIN" data entry and forwards its value or null.
 * When there is no response or no OK user, it posts a missingPinData result instead.
 */
package app.auth.login;

import android.text.TextUtils;

import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.merge.TokenRequest;
import app.model2.ErrorHolder;
import app.network.result.kaltura.MasterPinResult;
import app.session.LoginUserResponse;
import f.l.e.l.d.e.session.EntityIdList;
import f.l.e.l.d.e.session.LoginStatus;
import session.request.GetUsersDataRequest;

import java.util.Collections;
import java.util.Map;

public class PurchasePinCallback implements TokenRequest.TokenResultListener {

    /**
     * The request that runs the network calls and receives every result. Its execute sets userId
     * before starting the refresher that calls this callback.
     */
    public final ValidatePinRequest pinRequest;

    public PurchasePinCallback(ValidatePinRequest pinRequest) {
        this.pinRequest = pinRequest;
    }

    @Override
    public void onError(Exception error) {
        // Token failure goes through postError with MasterPinResult(false, false, error). The data
        // failures below use postEvent with true as the first argument instead.
        ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN,
                ErrorMapper.PinErrorType.missingPinData);
        pinRequest.postError(new MasterPinResult(false, false, errorHolder), error);
    }

    /**
     * A non-numeric userId becomes -1 through parseIntOrMinusOne and is still sent as the only id.
     */
    @Override
    public void onSuccess(TokenRequest.TokenRefresher token) {
        // Create request
        GetUsersDataRequest request =
                GetUsersDataRequest.create(AppUtils.buildApiConfig(true, pinRequest.sessionKey, true),
                        Collections.singletonList(DorsafenUtils.parseIntOrMinusOne(pinRequest.userId)),
                        this::extractPurchasePin, token);

        // Set request cache storage TTL
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));

        // Launch request
        pinRequest.executeRequest(request, request.cacheTtl, true);
    }

    public void extractPurchasePin(EntityIdList response) {
        if (response == null) {
            ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN,
                    ErrorMapper.PinErrorType.missingPinData);
            pinRequest.postEvent(new MasterPinResult(true, false, error));
            return;
        }

        // Obtain users from the response
        EntityIdList users = response;

        // Only the first user whose respStatus is OK is examined; the method returns after it
        // whether or not a PIN was found.
        for (LoginUserResponse user : users) {
            if (LoginStatus.OK.equals(user.respStatus)) {
                String purchasePin = null;

                /*
                 * Check data
                 */
                if (user.user != null && user.user.dynamicData != null
                        && user.user.dynamicData.userData != null
                        && !user.user.dynamicData.userData.isEmpty()) {

                    // Look for the purchase PIN entry
                    for (Map<Object, Object> data : user.user.dynamicData.userData) {
                        // Entries are maps keyed "m_sDataType" and "m_sValue". The type check
                        // ignores case, so "purchasepin" also matches.
                        if (data.containsKey("m_sDataType")) {
                            String pinName = String.valueOf(data.get("m_sDataType"));

                            if (!TextUtils.isEmpty(pinName) && pinName.equalsIgnoreCase("PurchasePIN")) {
                                // A non-String value makes the cast throw, and the catch skips
                                // that entry. An empty value is skipped too, and the scan goes on
                                // to later entries.
                                try {
                                    String pin = null;

                                    if (data.get("m_sValue") != null) {
                                        pin = (String) data.get("m_sValue");
                                    }

                                    if (!TextUtils.isEmpty(pin)) {
                                        purchasePin = pin;
                                        break;
                                    }
                                } catch (Exception e) {
                                    // Ignore values that are not strings
                                }
                            }
                        }
                    }
                }

                // purchasePin may still be null here, and validatePin answers that with a
                // missingPinData error.
                pinRequest.validatePin(purchasePin);
                return;
            }
        }

        // Reached when the list has no user with an OK status, including an empty list.
        ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CHANGE_PIN,
                ErrorMapper.PinErrorType.missingPinData);
        pinRequest.postEvent(new MasterPinResult(true, false, error));
    }
}
