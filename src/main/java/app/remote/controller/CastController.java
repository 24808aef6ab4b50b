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

public class CastController {
    /** Swoosh session */
    public SwooshSessionManager session = new SwooshSessionManager();


    /**
     * Does nothing unless the CHROMECAST module was added to the supported list.
     */
    public final void sendOperation(final OperationType operation, Object status) {
        if (!SdkManager.supportedModules.contains(Modules.CHROMECAST)) {
            return;
        }
        getCastManager().sendCustomMessage(operation, status);
    }

    /**
     * The removal is posted to the cast manager's handler, so it runs later on that handler's
     * thread, not inside this call.
     */
    public void scheduleStatus() {
        if (!SdkManager.supportedModules.contains(Modules.CHROMECAST)) {
            return;
        }
        CastManager castManager = getCastManager();
        castManager.handler.post(new RouteCallbackRemover(castManager));
    }

    public void onDeviceConnected(CompanionDevice device) {
        f.f.a.b.d.l.s.a.p();
        if (f.f.a.b.d.l.s.a.A0(device)) {
            CastManager castManager = getCastManager();
            // The stop runs on the cast manager's handler, while the Swoosh cleanup below runs
            // right away on the calling thread.
            castManager.handler.post(new SessionStopTask(castManager));
        }
        // close swoosh session
        session.cleanUp();
    }

    /**
     * Returns the cast manager, creating it on first use
     */
    public final CastManager getCastManager() {
        // The same static instance that SdkManager.init sets, so both places share one manager.
        if (CastManager.instance == null) {
            CastManager.instance = new CastManager();
        }
        return CastManager.instance;
    }

    /**
     * Query the STB status
     */
    public void queryStatus(final CompanionDevice companionDevice) {
        // Devices matching neither check are ignored with no message sent.
        if (f.f.a.b.d.l.s.a.z0(companionDevice)) {
            SwooshContentEntity obj = f.f.a.b.d.l.s.a.x(session.stb);
            obj.setCommandStb(CommandStb.STATUS);
            session.sendMessage(JsonHelper.toJson(obj));
        } else if (f.f.a.b.d.l.s.a.A0(companionDevice)) {
            getCastManager().sendCustomMessage(OperationType.STATUS, null);
        }
    }

    /**
     * Start playback on the device
     */
    public void startPlayback(final CompanionDevice companionDevice, final CastInfo info) {
        if (f.f.a.b.d.l.s.a.z0(companionDevice)) {
            SwooshContentEntity object = f.f.a.b.d.l.s.a.x(session.stb);
            object.setCommandStb(CommandStb.PLAYBACK_PLAY);
            f.f.a.b.d.l.s.a.o1(object, info);
            // The position is set after o1 has filled the entity, so the stream position from info
            // is what gets sent.
            object.setPosition(info.getStreamPosition());
            session.sendMessage(JsonHelper.toJson(object));
        } else if (f.f.a.b.d.l.s.a.A0(companionDevice)) {
            getCastManager().sendMediaCommand(CastManager.CastAction.PLAY, null, null, null, null);
        }
    }

}
