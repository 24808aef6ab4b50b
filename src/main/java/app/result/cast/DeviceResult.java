/*
 * Reports whether a companion device is connected, optionally along with the device itself.
 */
package app.result.cast;

import app.network.result.BaseResult;
import com.calmetra.remotesdk.model.CompanionDevice;

public class DeviceResult extends BaseResult {
    public boolean connected = false;
    public CompanionDevice device;
    /**
     * Leaves device null; only the connected flag is taken from the caller.
     */
    public DeviceResult(boolean success, boolean connected) {
        super(success);
        this.connected = connected;
    }
    public DeviceResult(boolean success, boolean connected, CompanionDevice device) {
        super(success);
        this.device = device;
        this.connected = connected;
    }
}
