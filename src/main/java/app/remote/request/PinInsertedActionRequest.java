package app.remote.request;

import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.chromecast.enums.OperationType;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;
import app.remote.SdkManager;
import app.remote.controller.CastController;

/**
 * Sends the pin inserted or removed flag, only when the connected device is a cast receiver.
 */
public class PinInsertedActionRequest extends BaseRequest
{
    public boolean inserted = false;
    
    public PinInsertedActionRequest(String tag, boolean inserted) {
        super(tag, "PinInsertedActionRequest");
        this.inserted = inserted;
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled)
        {
            CastController controller = SdkManager.getController();
            CompanionDevice device = companionManager.connectedDevice;
            // For any other device nothing is sent and nothing is reported.
            if (CompanionDevice.isChromecast(device))
            {
                controller.sendOperation(OperationType.PIN_INSERTED, inserted);
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
