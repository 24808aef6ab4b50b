/*
 * Seeks playback on the connected companion device when remote control is enabled. A position of
 * -1, the default of the one-argument constructor, takes its own path. That path builds box cast
 * info with a null position and true as the last flag, and asks a Chromecast to seek to -1. Any
 * other position is written onto cast info, which is sent to a box's Swoosh session or used as the
 * Chromecast seek target.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;

import app.access.CompanionManager;
import app.analytics.tracking.AppConfig;
import app.content.merge.BaseRequest;
import app.remote.SdkManager;
import app.remote.controller.CastController;

public class SeekActionRequest extends BaseRequest
{
    /**
     * -1 marks that no position was given; a caller passing -1 explicitly takes the same path.
     */
    public int position = -1;
    
    public SeekActionRequest(String tag) {
        super(tag, "SeekActionRequest");
    }
    
    public SeekActionRequest(String tag, int position) {
        super(tag, "SeekActionRequest");
        this.position = position;
    }
    
    @Override
    public void execute() {
        super.execute();
        if (position == -1)
        {
            CompanionManager companionManager = CompanionManager.getInstance();
            if (CompanionManager.remoteEnabled)
            {
                // For a box, info is built with a null position and true as its last argument. For
                // other devices info stays null, and only a Chromecast receives a command.
                CastInfo info = CompanionDevice.isBox(companionManager.connectedDevice)
                        ? AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, null, true)
                        : null;
                CastController controller = SdkManager.getController();
                CompanionDevice device = companionManager.connectedDevice;
                if (CompanionDevice.isBox(device))
                {
                    controller.swooshSession.seek(info);
                }
                else if (CompanionDevice.isChromecast(device))
                {
                    controller.getChromecastSession().seek(-1);
                }
            }
        }
        else
        {
            CompanionManager companionManager = CompanionManager.getInstance();
            if (CompanionManager.remoteEnabled)
            {
                CastInfo info;
                if (CompanionDevice.isBox(companionManager.connectedDevice))
                {
                    info = AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, position, false);
                }
                else
                {
                    // Devices other than a box get a bare CastInfo that carries only the
                    // position.
                    info = new CastInfo();
                }
                // The position is set after building, so a box's info carries it from
                // buildCastInfo and again from this setter. A Chromecast's bare info holds only
                // this value; for position 30000, both devices receive 30000.
                info.setStreamPosition(position);
                CastController controller = SdkManager.getController();
                CompanionDevice device = companionManager.connectedDevice;
                info.getStreamPosition();
                if (CompanionDevice.isBox(device))
                {
                    controller.swooshSession.seek(info);
                }
                else if (CompanionDevice.isChromecast(device))
                {
                    // The Chromecast seeks to the stored stream position, which equals position.
                    controller.getChromecastSession().seek(info.getStreamPosition());
                }
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
