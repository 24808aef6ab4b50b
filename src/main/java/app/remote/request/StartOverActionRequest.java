/*
 * Restarts playback from the beginning on the connected companion device when remote control is
 * enabled. A box is sent a Swoosh seek with cast info built at position 0, and a Chromecast is
 * asked to seek to -2.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;

import app.access.CompanionManager;
import app.analytics.tracking.AppConfig;
import app.content.merge.BaseRequest;
import app.remote.SdkManager;
import app.remote.controller.CastController;

public class StartOverActionRequest extends BaseRequest
{
    public StartOverActionRequest(String tag) {
        super(tag, "StartOverActionRequest");
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled)
        {
            // Position 0 with a false last flag builds the box's start-over info; for other
            // devices info stays null.
            CastInfo info = CompanionDevice.isBox(companionManager.connectedDevice)
                    ? AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, 0, false)
                    : null;
            CastController controller = SdkManager.getController();
            CompanionDevice device = companionManager.connectedDevice;
            if (CompanionDevice.isBox(device))
            {
                controller.swooshSession.seek(info);
            }
            else if (CompanionDevice.isChromecast(device))
            {
                // -2 is passed instead of a position, distinct from the -1 that SeekActionRequest
                // sends on its no-position path.
                controller.getChromecastSession().seek(-2);
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
