package app.analytics.managers;

/**
 * Holds the state of the household (domain) devices list that AppConfig stores.
 */
public class DeviceManager {

    private static DeviceManager instance;

    /**
     * True once AppConfig.updateDeviceList has stored a fresh domain devices list.
     */
    public volatile boolean domainDevicesUpdated;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void setDomainDevicesUpdated(boolean updated) {
        domainDevicesUpdated = updated;
    }
}
