/*
 * Reports which companion device CompanionManager currently holds as connected. Failures post an
 * unsuccessful DeviceResult with the last error.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CompanionDevice;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;
import app.result.cast.DeviceResult;

public class PairedDeviceRequest extends BaseRequest
{
    public PairedDeviceRequest(String tag) {
        super(tag, "GetPairedDeviceRequest");
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionDevice connectedDevice = CompanionManager.getInstance().connectedDevice;
        // The success flag follows the presence of a device: with none, the result is unsuccessful
        // and carries null.
        postEvent(new DeviceResult(connectedDevice != null, false, connectedDevice));
    }
    
    @Override
    public void prepareRequest() {
        postError(new DeviceResult(false, false), lastError);
    }
}
