/*
 * Starts playback on the connected companion device through the controller when remote control is
 * enabled. It passes cast info built from the playing content at the given position.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CastInfo;

import app.access.CompanionManager;
import app.analytics.tracking.AppConfig;
import app.content.merge.BaseRequest;
import app.remote.SdkManager;
import com.calmetra.remotesdk.model.CompanionDevice;

public class PlayActionRequest extends BaseRequest
{
    public int position;
    
    public PlayActionRequest(String tag, int position) {
        super(tag, "PlayActionRequest");
        this.position = position;
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled)
        {
            // Cast info is built only for a box. Otherwise null is passed to startPlayback.
            CastInfo info = CompanionDevice.isBox(companionManager.connectedDevice)
                    ? AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, position, false)
                    : null;
            // No device type branch happens here: startPlayback receives the connected device as
            // it stands, with info set for a box and null otherwise.
            SdkManager.getController().startPlayback(companionManager.connectedDevice, info);
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
