/*
 * Both checks are made anew on each execute: nothing is sent while remote control is disabled, or
 * when the companion manager's connected device is not a Chromecast. prepareRequest is empty, so
 * this request posts no result or error of its own.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.chromecast.enums.OperationType;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;
import app.remote.SdkManager;
import app.remote.controller.CastController;

/**
 * Tells the connected cast receiver that the parental PIN was cancelled, so it dismisses its PIN
 * error; other devices get nothing.
 */
public class PinCancelledActionRequest extends BaseRequest
{
    public PinCancelledActionRequest(String tag) {
        super(tag, "PinCancelledActionRequest");
    }

    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled)
        {
            CastController controller = SdkManager.getController();
            CompanionDevice device = companionManager.connectedDevice;
            if (CompanionDevice.isChromecast(device))
            {
                // The operation carries no payload; the receiver needs only the DISMISS_ERROR
                // type.
                controller.sendOperation(OperationType.DISMISS_ERROR, null);
            }
        }
    }

    @Override
    public void prepareRequest() {

    }
}
