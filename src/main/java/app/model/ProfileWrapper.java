/*
 * Wraps a HomeNetworkMonitor.HomeState in a public field set by the constructor.
 */
package app.model;

import app.access.HomeNetworkMonitor;

public class ProfileWrapper {
    public HomeNetworkMonitor.HomeState value;

    public ProfileWrapper(HomeNetworkMonitor.HomeState state) {
        value = state;
    }
}
