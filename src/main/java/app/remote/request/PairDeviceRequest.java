/*
 * Asks CompanionManager to connect the given companion device. The failure path posts an
 * unsuccessful DeviceResult with its second flag set, together with the last error.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CompanionDevice;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;
import app.result.cast.DeviceResult;

public class PairDeviceRequest extends BaseRequest
{
    /**
     * Handed unchanged to connectDevice when execute runs.
     */
    public CompanionDevice device;
    
    public PairDeviceRequest(String tag, CompanionDevice device) {
        super(tag, "PairDeviceRequest");
        this.device = device;
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager.getInstance().connectDevice(this.device);
    }
    
    @Override
    public void prepareRequest() {
        postError(new DeviceResult(false, true), lastError);
    }
}
