/*
 * A home-network monitor that starts at IN_HOME, skips loading a cached SSID and reports no Wi-Fi
 * SSID. It takes the home state only from whether the network info is enabled.
 */
package app.parental.rules;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.HomeNetworkMonitor;
import app.result.cast.DeviceListResult;

public class HomeLocationPolicy extends HomeNetworkMonitor {
    public HomeLocationPolicy() {
        currentLocation = HomeState.IN_HOME;
    }

    @Override
    public void loadCachedSsid() {
    }

    @Override
    public HomeState computeHomeState(DeviceListResult devices) {
        // The state comes only from the network info: disabled gives OUT_OF_HOME, enabled gives
        // IN_HOME.
        boolean enabled = HomeNetworkMonitor.getNetworkInfo(VodafoneTVLibApp.getContext()).enabled;
        if (!enabled) {
            return HomeState.OUT_OF_HOME;
        }
        return HomeState.IN_HOME;
    }

    @Override
    public HomeState resolveHomeState() {
        // Returns the stored location without recomputing it, so it stays IN_HOME until
        // currentLocation is changed.
        return this.currentLocation;
    }

    @Override
    public String getWifiSsid() {
        return null;
    }
}
