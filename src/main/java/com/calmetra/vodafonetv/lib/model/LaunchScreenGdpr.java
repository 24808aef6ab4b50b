/*
 * GDPR entry for the launch screen, set up through AbstractGdpr.setGdprInfo, that decides whether
 * it must be shown.
 */
package com.calmetra.vodafonetv.lib.model;

import app.analytics.tracking.GdprHelper;

import java.util.List;
import java.util.Map;

public class LaunchScreenGdpr extends AbstractGdpr {
    public boolean forceUpdate = false;

    public LaunchScreenGdpr(GDPR gdpr, Map<String, String> appIds, List<String> imagesURLs, boolean forceUpdate) {
        super.setGdprInfo(gdpr, appIds, imagesURLs);
        this.forceUpdate = forceUpdate;
    }

    public boolean mustBeShown() {
        // forceUpdate shows the entry regardless of its type or stored state.
        if (forceUpdate) {
            return true;
        }

        String appId = getAppId();
        // NOTICE asks GdprHelper.isNoticeVersionEmpty and CONSENT asks isGdprConsentNotShown for
        // this app id; any other value returns false.
        switch (getType()) {
            case NOTICE:
                return GdprHelper.isNoticeVersionEmpty(appId);
            case CONSENT:
                return GdprHelper.isGdprConsentNotShown(appId);
            default:
                return false;
        }

    }
}
