/*
 * Prepares pairing by resetting any previous pairing and starting the local Swoosh server that a
 * box connects back to. It records the server's code, port and the phone's ip in
 * CompanionManager.serverInfo. If the server started and an ip is available, it moves to
 * WAITING_FOR_DEVICES, starts discovery and starts the pairing timer. Otherwise it reports a
 * pairing failure.
 */
package app.remote.request;

import android.text.TextUtils;

import com.calmetra.remotesdk.model.swoosh.SwooshServerInfo;

import app.access.CompanionManager;
import app.access.HomeNetworkMonitor;
import app.content.merge.TokenRequest;
import app.remote.SdkManager;
import app.remote.device.SwooshSessionManager;
import app.remote.status.StatusHandler;

public class SeamlessAccountPairingRequest extends TokenRequest
{
    public SeamlessAccountPairingRequest(String tag) {
        super(tag, "SeamlessAccountPairingRequest");
    }
    
    @Override
    public void execute() {
        super.execute();
        CompanionManager companionManager = CompanionManager.getInstance();
        if (CompanionManager.remoteEnabled)
        {
            // The previous pairing is reset and the state set to OFF before the server starts, so
            // the new attempt begins from no pairing.
            companionManager.resetPairing();
            companionManager.setPairingState(CompanionManager.PairingState.OFF, null);
            SwooshSessionManager swooshSession = SdkManager.getController().swooshSession;
            
            // start the local server the box connects back to
            SwooshServerInfo info = new SwooshServerInfo();
            boolean started = swooshSession.startServer();
            StatusHandler.cancelPending();
            info.setSuccess(started);
            if (started)
            {
                info.setConnectionCode(swooshSession.connectionCode);
                info.setServerPort("" + swooshSession.server.getPort());
                info.getServerPort();
                info.getConnectionCode();
                // connecting is flagged only when the server started; a failed start disconnects
                // the session instead.
                swooshSession.connecting.set(true);
            }
            else
            {
                swooshSession.disconnect();
            }
            
            String ip = HomeNetworkMonitor.getIpAddress();
            // Both conditions are required: a running server with an empty or null ip still ends
            // in onPairingFailed.
            if (info.isSuccess() && !TextUtils.isEmpty(ip))
            {
                companionManager.setPairingState(CompanionManager.PairingState.WAITING_FOR_DEVICES, null);
                companionManager.startDiscoveryService();
                info.setServerIp(ip);
                companionManager.serverInfo = info;
                // The pairing timeout starts only after serverInfo holds the ip, code and port.
                CompanionManager.timer.start(companionManager.pairingTimeout);
            }
            else
            {
                companionManager.onPairingFailed();
            }
        }
    }
    
    @Override
    public void prepareRequest() {
    
    }
}
