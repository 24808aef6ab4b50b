package drm.ssp.operation;

import android.content.Context;

import app.analytics.tracking.DorsafenUtils;
import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.PakCore;
import dorsafen.cpak.api.PakCoreDebugSettings;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.nmp.sdk.NMPLog;

/**
 * Links the player or the downloader to the DRM agent of the PakCore: it listens to the agent's
 * notifications (state, sessions, prefetched licenses, license import, storage errors) and passes
 * the license server operations (initialization, license acquisition) to the SSP client.
 */
public class DrmHandler {

    /** Kind of license request the downloader queues until the handler is ready. */
    public enum RequestType {
        Prefetch,
        Renew
    }

    /** Told when the agent has a DRM session that waits for its license. */
    public DrmSessionListener sessionListener;

    public Context context;

    /** The license server operations. */
    public DrmOperation operation;

    /** Callback of the last operation; the agent's notifications are reported through it. */
    public DrmOperationCallback callback;

    /** Request of the last operation. */
    public DrmRequest lastRequest;

    public final IPakCoreNotifListener pakStateChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification(EPakNotification notification) {
            PakCoreDrmAgent agent = DorsafenUtils.getDrmAgent();
            if (agent != null) {
                DorsafenUtils.handleDrmState(agent, callback);
            }
        }
    };

    public final IPakCoreNotifListener sessionsChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification(EPakNotification notification) {
            DrmSessionListener listener = sessionListener;
            if (listener != null && DorsafenUtils.getActiveDrmSession() != null) {
                listener.onSessionReady(lastRequest);
            }
        }
    };

    public final IPakCoreNotifListener prefetchLicensesStateChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification(EPakNotification notification) {
            NMPLog.d("DRMHandler", "prefetched licenses changed");
        }
    };

    public final IPakCoreNotifListener licenseImportationStateChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification(EPakNotification notification) {
            NMPLog.d("DRMHandler", "license importation state changed");
        }
    };

    public final IPakCoreNotifListener storageErrorListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification(EPakNotification notification) {
            PakCoreDrmAgent agent = DorsafenUtils.getDrmAgent();
            if (agent != null && callback != null) {
                DorsafenUtils.handleStorageError(agent, callback);
            }
        }
    };

    /**
     * Handler of the player: registers with the DRM agent. Null when there is no SSP client or no
     * agent to listen to.
     */
    public DrmHandler setup(DrmSessionListener listener, DrmOperation operation, Context context, boolean debugLogs) {
        this.sessionListener = listener;
        this.operation = operation;
        this.context = context;
        if (operation == null) {
            return null;
        }
        PakCore pakCore = PakCore.getInstance();
        if (pakCore != null) {
            PakCoreDebugSettings debugSettings = pakCore.getDebugSettings();
            if (debugSettings != null) {
                debugSettings.setConsoleLog(debugLogs);
            }
        }
        PakCoreDrmAgent agent = DorsafenUtils.getDrmAgent();
        if (agent == null) {
            NMPLog.e("DRMHandler", "Leave with Instance of drmAgent is null!");
            return null;
        }
        agent.addPakStateChangedListener(pakStateChangedListener);
        agent.addSessionsChangedListener(sessionsChangedListener);
        agent.addPrefetchLicensesStateChangedListener(prefetchLicensesStateChangedListener);
        agent.addLicenseImportationStateChangedListener(licenseImportationStateChangedListener);
        agent.addStorageErrorListener(storageErrorListener);
        return this;
    }

    /**
     * Handler of the downloader, set up as the player's (setup); the flag is the downloader's
     * debug-log setting, as VideoPlayerDorsafen passes its debugLogs.
     */
    public DrmHandler createLicenseManager(DrmSessionListener listener, DrmOperation operation, Context context, boolean debugLogs) {
        return setup(listener, operation, context, debugLogs);
    }

    /** Initializes the DRM agent with the license server. */
    public boolean initSession(DrmRequest request, DrmOperationCallback callback, boolean isFirstTime) {
        this.callback = callback;
        this.lastRequest = request;
        return operation.initialize(request, callback, isFirstTime);
    }

    /** Acquires the license of the waiting DRM session. */
    public boolean openSession(DrmRequest request, DrmOperationCallback callback) {
        this.callback = callback;
        return operation.acquireLicense(request, callback);
    }

    public boolean initializeLicense(DrmRequest request, DrmOperationCallback callback, boolean isFirstTime) {
        return initSession(request, callback, isFirstTime);
    }

    public boolean acquireLicense(DrmRequest request, DrmOperationCallback callback) {
        return openSession(request, callback);
    }

    /** Sends a queued license request, answered through the callback of the last operation. */
    public boolean sendRequest(DrmRequest request, RequestType type) {
        if (request == null || callback == null) {
            return false;
        }
        NMPLog.d("DRMHandler", "sendRequest " + type);
        return operation.acquireLicense(request, callback);
    }
}
