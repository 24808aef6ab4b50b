package app.model;

import app.access.HomeNetworkMonitor;

public class ItemState {
    public boolean locked = false;
    public HomeNetworkMonitor.NetworkType kind;
    public HomeNetworkMonitor.NetworkGeneration status;
    public boolean connected;
    public boolean enabled;

    /**
     * locked is not a constructor argument and always starts false.
     */
    public ItemState(HomeNetworkMonitor.NetworkType kind, HomeNetworkMonitor.NetworkGeneration status, boolean connected, boolean enabled) {
        this.kind = kind;
        this.status = status;
        this.connected = connected;
        this.enabled = enabled;
    }

    /**
     * Compares connected, enabled, kind and status only; locked is ignored, so two states
     * that differ only in it are equal. hashCode is not overridden alongside.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ItemState.class == object.getClass()) {
            ItemState itemState = (ItemState) object;
            if (connected != itemState.connected) {
                return false;
            } else if (enabled != itemState.enabled) {
                return false;
            } else if (kind != itemState.kind) {
                return false;
            } else {
                return status == itemState.status;
            }
        } else {
            return false;
        }
    }
}
