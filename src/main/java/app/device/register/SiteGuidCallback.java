/*
 * Listens for a token refresh and checks whether the device already belongs to the session's
 * domain before adding it. On success it fetches the device's domains and posts
 * AddDeviceResult(true, true) if any entry carries the session's domain id. A null list, no match,
 * or a token error all fall back to AddDeviceToUserDomainRequest.execute(owner).
 */
package app.device.register;

import app.analytics.tracking.AppUtils;
import app.analytics.util.AnalyticsUtils;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.content.merge.TokenRequest;
import app.domain.GetDeviceDomainsRequest;
import app.result.kaltura.AddDeviceResult;
import app.session.InitObj2;
import domain.model.DomainDeviceList;
import domain.model.DomainMember;

public class SiteGuidCallback implements TokenRequest.TokenResultListener {
    public final AddDeviceToUserDomainRequest owner;

    public SiteGuidCallback(AddDeviceToUserDomainRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        final int code = owner.errorCodeOf(e);
        // On 401 or 403 the stored site GUID and domain settings are removed and analytics reset
        // before retrying; other codes retry with those settings kept.
        if (code == 401 || code == 403) {
            StorageHolder.getStorage().removeSettings("Master_SiteGuid", "Default_SiteGuid", "Active_SiteGuid", "Profile_SiteGuid", "DomainID");
            AnalyticsUtils.reset();
        }
        AddDeviceToUserDomainRequest.execute(owner);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher tokenRefresher) {
        final InitObj2 apiConfig = AppUtils.buildApiConfig(true, owner.sessionKey, true);
        // The same apiConfig is used for the request and for the match, so both refer to one
        // domainId.
        GetDeviceDomainsRequest request = GetDeviceDomainsRequest.build(apiConfig, domains -> checkDomainMatch(apiConfig, domains), tokenRefresher);
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        owner.executeRequest(request, request.cacheTtl, true);
    }

    public void checkDomainMatch(InitObj2 apiConfig, DomainDeviceList domains) {
        // A null list is treated like no match.
        if (domains == null) {
            AddDeviceToUserDomainRequest.execute(owner);
            return;
        }
        boolean match = false;
        for (DomainMember member : domains) {
            if (member.domainId == apiConfig.domainId) {
                match = true;
                break;
            }
        }
        if (match) {
            owner.postEvent(new AddDeviceResult(true, true));
        } else {
            AddDeviceToUserDomainRequest.execute(owner);
        }
    }
}
