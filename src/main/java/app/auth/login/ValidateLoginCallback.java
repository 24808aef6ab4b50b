/*
 * Confirms the stored login after a token refresh. onSuccess builds the API config and requests
 * the device's domain list. onDevicesLoaded succeeds only if one entry's domainId equals the
 * config's domainId, posting an enabled FlagOnlyResult. A null list, no match or a failed token
 * refresh posts an error.
 */
package app.auth.login;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.session.InitObj2;
import domain.model.DomainDeviceList;
import domain.model.DomainMember;
import app.domain.GetDeviceDomainsRequest;
import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.FlagOnlyResult;

/**
 * Checks that the stored domain is among the device's domains
 */
public class ValidateLoginCallback implements TokenRequest.TokenResultListener {
    public final ValidateLoginRequest owner;

    public ValidateLoginCallback(ValidateLoginRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception prepareException) {
        // No token refresh possible: raise error manually
        owner.postError(new FlagOnlyResult(), prepareException);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresh) {
        InitObj2 config = AppUtils.buildApiConfig(true, owner.sessionKey, true);
        // The same config is passed to the callback, so the comparison uses the domain id the
        // request was built with.
        GetDeviceDomainsRequest domainRequest = GetDeviceDomainsRequest.build(config,
                response -> {
                    // Compare loaded domain ID to previous domain ID
                    onDevicesLoaded(config, response);
                },
                tokenRefresh);
        domainRequest.setCacheTtl(CacheValidity.getConfigInt(domainRequest.tag));
        owner.executeRequest(domainRequest, domainRequest.cacheTtl, true);
    }

    public void onDevicesLoaded(InitObj2 request, DomainDeviceList response) {
        // A null response is reported with an InvalidResponseException instead of lastError.
        if (response == null) {
            owner.postError(new FlagOnlyResult(), new InvalidResponseException("NULL Device domain response"));
            return;
        }

        boolean foundDomain = false;
        for (DomainMember device : response) {
            // An exact match on any one device entry is enough; the loop stops at the first.
            if (device.domainId == request.domainId) {
                foundDomain = true;
                break;
            }
        }

        // A successful result must set both enabled and success; a missing domain posts a default
        // FlagOnlyResult as an error.
        if (foundDomain) {
            FlagOnlyResult validated = new FlagOnlyResult();
            validated.enabled = true;
            validated.success = true;
            owner.postEvent(validated);

        } else
            owner.postError(new FlagOnlyResult(), owner.lastError);
    }
}
