package app.remote.request;

import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;
import app.result.cast.DeviceListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the known boxes and Chromecasts into one DeviceListResult, which is always posted with
 * success true.
 */
public class DevicesFoundRequest extends BaseRequest
{
    public DevicesFoundRequest(String tag) {
        super(tag, "GetDevicesFoundRequest");
    }
    
    @Override
    public void execute() {
        super.execute();
        // The search is started before reading, so the lists reflect whatever it has produced by
        // then; boxes found later are posted by CompanionManager.onDeviceFound.
        CompanionManager.getInstance().startDiscoveryService();
    
        CompanionManager companionManager = CompanionManager.getInstance();
        // Copies the map values into a new list, so the result does not share the map's live view.
        ArrayList<Box> boxes = new ArrayList<Box>(companionManager.boxes.values());
        List<Chromecast> chromecasts = CompanionManager.getInstance().getChromecastsWithStatus();
        
        postEvent(new DeviceListResult(true, boxes, chromecasts));
    }
    
    @Override
    public void prepareRequest() {
        postError(new DeviceListResult(false), lastError);
    }
}
