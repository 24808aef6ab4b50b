/*
 * Pauses playback on the connected companion device when remote control is enabled. For a box, it
 * sends a PLAYBACK_PAUSE message over the Swoosh session with the current content and position
 * attached. For a Chromecast, it sends a PAUSE media command through the controller's Chromecast
 * session. For any other device, or when remote control is disabled, nothing is sent.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;

import app.access.CompanionManager;
import app.analytics.tracking.AppConfig;
import app.cast.CastManager.CastAction;
import app.content.merge.BaseRequest;
import app.remote.SdkManager;
import app.remote.controller.CastController;
import app.remote.device.SwooshSessionManager;
import app.remote.status.JsonHelper;

public class PauseActionRequest extends BaseRequest
{
    /**
     * Stream position written into the cast info for a box; a Chromecast pause does not use it.
     */
    public int position;
    
    public PauseActionRequest(String tag, int position) {
        super(tag, "PauseActionRequest");
        this.position = position;
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled)
        {
            // Cast info is built only when the device is a box. In the other case info stays
            // null.
            CastInfo info = CompanionDevice.isBox(companionManager.connectedDevice)
                    ? AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, position, false)
                    : null;
            CastController controller = SdkManager.getController();
            CompanionDevice device = companionManager.connectedDevice;
            if (CompanionDevice.isBox(device))
            {
                SwooshSessionManager swooshSession = controller.swooshSession;
                // The message is addressed to the box held by the session. putContent fills it
                // from info before it is serialized to JSON and sent.
                SwooshContentEntity entity = SwooshSessionManager.newMessage(swooshSession.box);
                entity.setCommandStb(CommandStb.PLAYBACK_PAUSE);
                SwooshSessionManager.putContent(entity, info);
                swooshSession.sendMessage(JsonHelper.toJson(entity));
            }
            else if (CompanionDevice.isChromecast(device))
            {
                // The Chromecast pause command carries no further arguments, so position is not
                // sent on this path.
                controller.getChromecastSession().sendMediaCommand(CastAction.PAUSE, null, null, null, null);
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
