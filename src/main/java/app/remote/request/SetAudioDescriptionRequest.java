/*
 * Turns audio description on or off on the connected companion device. It acts when remote control
 * is enabled, content is playing, a device is connected and track has a selected option. For a
 * Chromecast, fallbackTrack's sorted options must also be non-empty. A box receives a
 * PLAYBACK_AUDIO_DESCRIPTION Swoosh message with a flag derived from the selected option. A
 * Chromecast is switched to the default option of either track or fallbackTrack.
 */
package app.remote.request;

import android.content.Context;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.CompanionManager;
import app.analytics.tracking.AppConfig;
import app.content.merge.BaseRequest;
import app.content.options.TrackOptionUtils;
import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;
import app.remote.SdkManager;
import app.remote.controller.CastController;
import app.remote.device.SwooshSessionManager;
import app.remote.status.JsonHelper;

import java.util.List;

public class SetAudioDescriptionRequest extends BaseRequest
{
    public TrackSelection track;
    /**
     * fallbackTrack.tracks is sorted before the device type is checked, so fallbackTrack must be
     * non-null for every device.
     */
    public TrackSelection fallbackTrack;
    /**
     * Passed as the last argument of buildCastInfo.
     */
    public boolean enabled;
    
    public SetAudioDescriptionRequest(String tag, TrackSelection track, TrackSelection fallbackTrack, boolean enabled) {
        super(tag, "SetAudioDescriptionRequest");
        this.fallbackTrack = fallbackTrack;
        this.track = track;
        this.enabled = enabled;
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled && companionManager.playingContent != null
                && companionManager.connectedDevice != null && track != null && track.selected != null)
        {
            List<AccessibilityOption> options = TrackOptionUtils.sortOptions(fallbackTrack.tracks);
            // The options check only gates Chromecast instances: a box, or any other device type,
            // passes even with no fallback options.
            if (!(companionManager.connectedDevice instanceof Chromecast) || options != null && !options.isEmpty())
            {
                CastInfo info = AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, null, enabled);
                Context context = VodafoneTVLibApp.getContext();
                CompanionDevice device = companionManager.connectedDevice;
                // Without an app context, neither the box flag nor the Chromecast ids are set. The
                // command is still sent with info as built.
                if (context != null)
                {
                    if (CompanionDevice.isBox(device))
                    {
                        // The box flag is true exactly when isOnOption treats the selected option
                        // as the on choice.
                        info.setHasAudioDescriptionSwoosh(TrackOptionUtils.isOnOption(context, track.selected));
                    }
                    else if (CompanionDevice.isChromecast(device))
                    {
                        AccessibilityOption option;
                        // If the selected option is the on choice, the default of track's options
                        // is chosen; otherwise the default of fallbackTrack's options is used.
                        if (TrackOptionUtils.isOnOption(context, track.selected))
                        {
                            option = TrackOptionUtils.findDefaultOption(track.tracks);
                        }
                        else
                        {
                            option = TrackOptionUtils.findDefaultOption(fallbackTrack.tracks);
                        }
                        // If there is no default option, or it has no id, no ids are set and
                        // selectTrack receives info without them.
                        if (option != null)
                        {
                            Integer id = option.id;
                            if (id != null)
                            {
                                info.setTracksSelectedChromecast(new long[]{id.intValue()});
                            }
                        }
                    }
                }
                CastController controller = SdkManager.getController();
                CompanionDevice connectedDevice = companionManager.connectedDevice;
                if (CompanionDevice.isBox(connectedDevice))
                {
                    SwooshSessionManager swooshSession = controller.swooshSession;
                    SwooshContentEntity entity = SwooshSessionManager.newMessage(swooshSession.box);
                    entity.setCommandStb(CommandStb.PLAYBACK_AUDIO_DESCRIPTION);
                    SwooshSessionManager.putContent(entity, info);
                    // The flag sent is read back from info, where it was set above only when a
                    // context existed.
                    entity.setAudiodescription(info.hasAudioDescription());
                    swooshSession.sendMessage(JsonHelper.toJson(entity));
                }
                else if (CompanionDevice.isChromecast(connectedDevice))
                {
                    controller.getChromecastSession().selectTrack(info);
                }
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
