package app.auth.login;

import com.android.volley.NoConnectionError;

import java.util.HashMap;
import java.util.Map;

import app.access.HomeNetworkMonitor;
import app.access.StorageHolder;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.FlagOnlyResult;

/**
 * ValidateLoginRequest
 *
 * Checks that the stored login still belongs to one of the device's domains
 */
public class ValidateLoginRequest extends TokenRequest {
    public ValidateLoginRequest(String requestId) {
        super(requestId, "ValidateLoginRequest");
    }

    //region BaseRequest
    @Override
    public void execute() {
        super.execute();

        // Ignore if network connection is unavailable
        if (HomeNetworkMonitor.NetworkType.UNKNOWN.equals(HomeNetworkMonitor.getNetworkType())) {
            postError(new FlagOnlyResult(false), new NoConnectionError());
            return;
        }

        // Load the stored domain and user ids
        Map<String, String> result;
        try {
            result = StorageHolder.getStorage().getConsentsByKey(
                    "DomainID",
                    "Master_SiteGuid",
                    "Default_SiteGuid",
                    "Profile_SiteGuid");
        } catch (Exception ex) {
            postError(new FlagOnlyResult(false), ex);
            return;
        }

        // A domain and at least one user id are needed
        HashMap<String, String> settings = (HashMap<String, String>) result;
        // DomainID is required plus any one user id; Active_SiteGuid is not among the requested
        // keys, so it only counts if getSettings returns it anyway.
        if (!settings.containsKey("DomainID")
                || !(settings.containsKey("Master_SiteGuid")
                || settings.containsKey("Default_SiteGuid")
                || settings.containsKey("Profile_SiteGuid")
                || settings.containsKey("Active_SiteGuid"))) {
            postError(new FlagOnlyResult(false), lastError);
            return;
        }

        // Refresh KS and report back
        new TokenRefresher(true, new ValidateLoginCallback(this)).start();
    }

    @Override
    public void prepareRequest() {
    }
    //endregion
}
