/*
 * Switches the audio track on the connected companion device. It acts only when remote control is
 * enabled, content is playing, a device is connected, and track has a selected option. Sorting
 * track's options must also yield a non-empty list. A box receives a PLAYBACK_AUDIO_TRACK Swoosh
 * message carrying a selection map, and a Chromecast receives the selected id through selectTrack.
 */
package app.remote.request;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;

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

public class SelectAudioTrackRequest extends BaseRequest
{
    public TrackSelection track;
    /**
     * Passed as the last argument of buildCastInfo.
     */
    public boolean reset;
    
    public SelectAudioTrackRequest(String tag, TrackSelection track, boolean reset) {
        super(tag, "SelectSubtitlesRequest");
        this.track = track;
        this.reset = reset;
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled && companionManager.playingContent != null
                && companionManager.connectedDevice != null && track != null)
        {
            // The sorted list only confirms that options exist; the commands are built from track
            // itself.
            List<AccessibilityOption> options = TrackOptionUtils.sortOptions(track.tracks);
            if (track.selected != null && options != null && !options.isEmpty())
            {
                track.toString();
                CastInfo info = AppConfig.buildCastInfo(companionManager.playingContent, companionManager.playingDetails, null, reset);
                CompanionDevice device = companionManager.connectedDevice;
                if (CompanionDevice.isBox(device))
                {
                    // Passing false makes buildSelectionMap produce the non-subtitle form, the
                    // counterpart of the true used for subtitles.
                    info.setAudioTracksSwoosh(TrackOptionUtils.buildSelectionMap(false, track));
                }
                else if (CompanionDevice.isChromecast(device))
                {
                    // A Chromecast takes an array of selected track ids, so id 3 becomes the
                    // one-element array {3}.
                    info.setTracksSelectedChromecast(new long[]{track.selected.id.intValue()});
                }
                CastController controller = SdkManager.getController();
                CompanionDevice connectedDevice = companionManager.connectedDevice;
                if (CompanionDevice.isBox(connectedDevice))
                {
                    SwooshSessionManager swooshSession = controller.swooshSession;
                    SwooshContentEntity entity = SwooshSessionManager.newMessage(swooshSession.box);
                    entity.setCommandStb(CommandStb.PLAYBACK_AUDIO_TRACK);
                    SwooshSessionManager.putContent(entity, info);
                    // The audio map set on info above is copied onto the entity after putContent,
                    // so the message carries it explicitly.
                    entity.setAudiotrack(info.getAudioTracksSwoosh());
                    swooshSession.sendMessage(JsonHelper.toJson(entity));
                }
                else if (CompanionDevice.isChromecast(connectedDevice))
                {
                    // The Chromecast session receives the whole info, with the selected ids set
                    // above.
                    controller.getChromecastSession().selectTrack(info);
                }
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
