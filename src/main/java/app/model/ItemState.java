package app.model;

import app.access.HomeNetworkMonitor;

public class ItemState {
    public boolean lockedByParental = false;
    public HomeNetworkMonitor.NetworkType type;
    public HomeNetworkMonitor.NetworkGeneration status;
    public boolean hidden;
    public boolean title;

    /**
     * lockedByParental is not a constructor argument and always starts false.
     */
    public ItemState(HomeNetworkMonitor.NetworkType type, HomeNetworkMonitor.NetworkGeneration status, boolean hidden, boolean title) {
        this.type = type;
        this.status = status;
        this.hidden = hidden;
        this.title = title;
    }

    /**
     * Compares hidden, title, type and status only; lockedByParental is ignored, so two states
     * that differ only in it are equal. hashCode is not overridden alongside.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && ItemState.class == object.getClass()) {
            ItemState itemState = (ItemState) object;
            if (hidden != itemState.hidden) {
                return false;
            } else if (title != itemState.title) {
                return false;
            } else if (type != itemState.type) {
                return false;
            } else {
                return status == itemState.status;
            }
        } else {
            return false;
        }
    }
}
