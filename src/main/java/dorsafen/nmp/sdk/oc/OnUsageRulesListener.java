package dorsafen.nmp.sdk.oc;

/**
 * Receives the output control usage rules the native player reports for the content.
 */
public interface OnUsageRulesListener {
    void onNativeOutputControlAccessStatusChanged(ControlInfo controlInfo);
}
