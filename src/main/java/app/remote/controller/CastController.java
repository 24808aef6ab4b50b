/*
 * Sends remote commands either to a set-top box over the swoosh session or to a Chromecast through
 * the shared CastManager, chosen by the CompanionDevice type checks. Chromecast work either goes
 * straight to the manager's message calls or is posted as a task on its handler, so it runs on
 * that handler's thread. sendOperation and scheduleStatus do nothing unless CHROMECAST is listed
 * in SdkManager.supportedModules. getChromecastSession lazily creates the static
 * CastManager.instance, the same field SdkManager.init fills.
 */
package app.remote.controller;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.chromecast.enums.OperationType;
import com.calmetra.remotesdk.model.enums.Modules;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;

import app.remote.SdkManager;
import app.cast.CastManager;
import app.cast.RouteCallbackRemover;
import app.cast.SessionStopTask;
import app.remote.device.SwooshSessionManager;
import app.remote.status.JsonHelper;
import app.remote.status.StatusHandler;

public class CastController {
    /** Swoosh session */
    public SwooshSessionManager swooshSession = new SwooshSessionManager();


    public final void sendOperation(final OperationType operation, Object status) {
        if (!SdkManager.supportedModules.contains(Modules.CHROMECAST)) {
            return;
        }
        getChromecastSession().sendCustomMessage(operation, status);
    }

    public void scheduleStatus() {
        if (!SdkManager.supportedModules.contains(Modules.CHROMECAST)) {
            return;
        }
        CastManager castManager = getChromecastSession();
        castManager.handler.post(new RouteCallbackRemover(castManager));
    }

    public void onDeviceConnected(CompanionDevice device) {
        // Any new connection cancels pending status work; a Chromecast also gets a stop task
        // queued on the manager's handler.
        StatusHandler.cancelPending();
        if (CompanionDevice.isChromecast(device)) {
            CastManager castManager = getChromecastSession();
            castManager.handler.post(new SessionStopTask(castManager));
        }
        // close swoosh session
        swooshSession.disconnect();
    }

    /**
     * Returns the cast manager, creating it on first use
     */
    public final CastManager getChromecastSession() {
        if (CastManager.instance == null) {
            CastManager.instance = new CastManager();
        }
        return CastManager.instance;
    }

    /**
     * Query the STB status
     */
    public void queryStatus(final CompanionDevice companionDevice) {
        if (CompanionDevice.isBox(companionDevice)) {
            // Box messages start from a template built for the session's current box; a device
            // that is neither box nor Chromecast sends nothing.
            SwooshContentEntity obj = SwooshSessionManager.newMessage(swooshSession.box);
            obj.setCommandStb(CommandStb.STATUS);
            swooshSession.sendMessage(JsonHelper.toJson(obj));
        } else if (CompanionDevice.isChromecast(companionDevice)) {
            getChromecastSession().sendCustomMessage(OperationType.STATUS, null);
        }
    }

    /**
     * Start playback on the device
     */
    public void startPlayback(final CompanionDevice companionDevice, final CastInfo info) {
        if (CompanionDevice.isBox(companionDevice)) {
            SwooshContentEntity object = SwooshSessionManager.newMessage(swooshSession.box);
            object.setCommandStb(CommandStb.PLAYBACK_PLAY);
            SwooshSessionManager.putContent(object, info);
            // The position is set after putContent has filled the entity, so the stream position from info
            // is what gets sent.
            object.setPosition(info.getStreamPosition());
            swooshSession.sendMessage(JsonHelper.toJson(object));
        } else if (CompanionDevice.isChromecast(companionDevice)) {
            // The Chromecast path ignores info and sends a bare PLAY with every argument null, so
            // no stream or position is passed.
            getChromecastSession().sendMediaCommand(CastManager.CastAction.PLAY, null, null, null, null);
        }
    }

}
