/*
 * Carries out the two DRM operations against the PakCore DRM agent that DorsafenUtils returns.
 * initialize brings the agent to READY, and acquireLicense requests a license either through the
 * entitlement of the active DRM session or by prefetching licenses on the agent. Both first let
 * DorsafenUtils check the agent's state and storage. Both return false when they stop before
 * issuing a request; otherwise the outcome reaches the caller through DrmOperationCallback. The
 * class holds no fields.
 */
package drm.ssp.operation;

import android.text.TextUtils;

import app.analytics.tracking.DorsafenUtils;

import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.nmp.sdk.NMPLog;

/**
 * The DRM operations when the configuration does not enable SSP: the DRM agent talks to the
 * license server itself. The request's ces names the server (the initialization server for the
 * initialization, the entitlement server for a license) and its private data goes with the call.
 */
public class DefaultSspClient implements DrmOperation {

    @Override
    public boolean initialize(DrmRequest drmRequest, DrmOperationCallback callback, boolean isFirstTime) {
        PakCoreDrmAgent drmAgent = DorsafenUtils.getDrmAgent();
        if (null == drmAgent) {
            NMPLog.e("DefaultSspClient", "Leave with Instance of drmAgent is null!");
            return false;
        }
        // A null state from handleDrmState, or a null from handleStorageError, makes the method
        // return false.
        PakCoreDrmAgent.EPakState state = DorsafenUtils.handleDrmState(drmAgent, callback);
        if (null == state || null == DorsafenUtils.handleStorageError(drmAgent, callback)) {
            return false;
        }
        switch (state) {
            // If the agent is already READY, the server call is skipped: the callback gets the
            // private data and onReady at once.
            case READY:
                callback.setServerPrivateData(drmAgent.getServerPrivateData());
                callback.onReady();
                return true;
            // Fatal states end the operation with false; every other state falls through to
            // initialization.
            case FATAL_ERROR:
            case FATAL_ERROR_OPERATOR:
                return false;
            default:
                break;
        }
        // The ces must name a server before the agent is called; a null or empty value returns
        // false.
        if (TextUtils.isEmpty(drmRequest.ces)) {
            NMPLog.e("DefaultSspClient", "Leave because no initialization server is configured");
            return false;
        }
        drmAgent.initialize(drmRequest.ces);
        // Otherwise the agent reports its next state through the handler's state listener.
        if (drmAgent.getState() == PakCoreDrmAgent.EPakState.READY) {
            callback.setServerPrivateData(drmAgent.getServerPrivateData());
            callback.onReady();
        }
        return true;
    }

    @Override
    public boolean acquireLicense(DrmRequest drmRequest, DrmOperationCallback callback) {
        PakCoreDrmAgent drmAgent = DorsafenUtils.getDrmAgent();
        if (null == drmAgent) {
            NMPLog.e("DefaultSspClient", "Leave with Instance of drmAgent is null!");
            return false;
        }
        if (null == DorsafenUtils.handleDrmState(drmAgent, callback)
                || null == DorsafenUtils.handleStorageError(drmAgent, callback)) {
            return false;
        }
        if (TextUtils.isEmpty(drmRequest.ces)) {
            NMPLog.e("DefaultSspClient", "Leave because no entitlement server is configured");
            return false;
        }
        boolean granted;
        // usesSession picks the path: with it, the active session's entitlement requests its own
        // license; without it, licenses are prefetched on the agent with an empty third argument
        // and the request's persistLicense flag.
        if (drmRequest.usesSession) {
            PakCoreDrmSession drmSession = DorsafenUtils.getActiveDrmSession();
            PakCoreDrmEntitlement entitlement = null != drmSession ? drmSession.getRelatedDrmEntitlement() : null;
            if (null == entitlement) {
                NMPLog.e("DefaultSspClient", "Leave with no entitlement of an active DRM session");
                return false;
            }
            granted = entitlement.requestLicense(drmRequest.ces, drmRequest.privateData);
        } else {
            granted = drmAgent.prefetchLicenses(drmRequest.ces, drmRequest.privateData, "", drmRequest.persistLicense);
        }
        // onResult is called once for every request issued; a refusal also reports LICENSE_XXX,
        // and the method still returns true because the request itself was made.
        callback.onResult(granted);
        if (!granted) {
            callback.onError(DrmErrorCode.LICENSE_XXX);
        }
        return true;
    }
}
