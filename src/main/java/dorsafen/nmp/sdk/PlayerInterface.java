package dorsafen.nmp.sdk;

import dorsafen.nmp.sdk.oc.OnUsageRulesListener;

/**
 * Player controls that output control applies: usage rules, route changes and playback limits.
 */
public interface PlayerInterface {
    void setOnUsageRulesListener(OnUsageRulesListener listener);

    void routerStatusChanged(int conversionBalancePlan, boolean allowDualDecode, boolean subtitlePresent);

    void setMaxBandwidth(int bandWidth);

    void setMaxResolution(int width, int height);

    void setSourceTimeout(int timeout);

    int getSourceTimeout();
}
