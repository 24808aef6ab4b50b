/*
 * Pairs a menu trigger with a forced flag; needsRefresh is true for a CHANGE_LANGUAGE trigger, or
 * for PROFILE_DATA_REFRESH only when forced, and false for a null trigger.
 */
package app.model;

import app.device.register.GetMenuRequest;

public class RefreshRequest {
    public GetMenuRequest.MenuTrigger type;
    public boolean forced;

    public RefreshRequest(GetMenuRequest.MenuTrigger trigger, boolean forced) {
        type = trigger;
        this.forced = forced;
    }

    public RefreshRequest(GetMenuRequest.MenuTrigger trigger) {
        type = null;
    }

    public boolean needsRefresh() {
        return type != null && (type == GetMenuRequest.MenuTrigger.CHANGE_LANGUAGE || (type == GetMenuRequest.MenuTrigger.PROFILE_DATA_REFRESH && forced));
    }
}
