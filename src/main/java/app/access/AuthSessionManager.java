package app.access;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.authentication.VTVSessionKey;
import com.dorsafen.das.sdk.AuthenticationData;
import com.dorsafen.das.sdk.DasApi;
import com.dorsafen.das.sdk.Util;
import com.dorsafen.das.sdk.WidevineDasApi;

import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.lib.concurrent.worker.BackgroundWorker;
import app.lib.concurrent.worker.HandlerBackgroundWorker;
import app.model2.DeviceType;
import app.network.result.RootDetectionResult;
import app.security.root.RootCheckListener;
import app.security.root.SecurityChecker;
import app.security.root.SecurityTask;
import app.util.GsonUtils;
import f.l.e.drm.download.DownloadStateListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * The device's authentication with the API gateway: the device id, the DRM-backed session of the
 * device authentication service (its authentication data, the session key the login returns), the
 * lock that keeps one login at a time on the session key, and the device root check.
 */
public class AuthSessionManager {

    public static AuthSessionManager instance;

    /** Told the outcome of each root check; posts it as a RootDetectionResult. */
    public static final RootCheckListener rootListener = RootCheckForwarder.INSTANCE;

    /**
     * Security monitor of the player and the download engine: told true when the DRM reports the
     * device compromised, false otherwise; posts it like a root check.
     */
    public static final DownloadStateListener authEventListener = new DownloadStateListener() {
        @Override
        public void onCompleted(boolean compromised) {
            postAuthEvent(compromised);
        }
    };

    /** Runs the slow device authentication setup off the calling thread. */
    public BackgroundWorker worker = new HandlerBackgroundWorker("AuthSessionWorker");

    public SecurityTask rootTask = new SecurityChecker();

    public DasApi das;

    /** Authentication data of the current device session; null until it was set up. */
    public AuthenticationData authData;

    /** Session key imported from the last login. */
    public VTVSessionKey sessionKey;

    public final Semaphore keyLock = new Semaphore(1, true);

    public String keyOwner;

    public static synchronized AuthSessionManager getInstance() {
        if (instance == null) {
            instance = new AuthSessionManager();
        }
        return instance;
    }

    /** Sets up the device authentication session ahead of the first login. */
    public static void warmUp() {
        final AuthSessionManager manager = getInstance();
        manager.worker.execute(new Runnable() {
            @Override
            public void run() {
                manager.prepareAuthData();
            }
        });
    }

    public synchronized AuthenticationData prepareAuthData() {
        if (authData == null) {
            try {
                if (das == null) {
                    das = new WidevineDasApi();
                }
                authData = das.getAuthenticationData();
            } catch (Exception e) {
                authData = null;
            }
        }
        return authData;
    }

    /** Posts the outcome of a root check. */
    public static void postAuthEvent(boolean rooted) {
        EventDispatcher.postEvent(new RootDetectionResult(rooted));
    }

    /** The outcome of the last root check. */
    public boolean checkRooted() {
        return AppPreferences.getBooleanSetting("key_last_root_detection_result", false);
    }

    public String getDeviceId() {
        return resolveDeviceId(VodafoneTVLibApp.formFactor);
    }

    public String resolveDeviceId(DeviceType deviceType) {
        return AppDeviceInfo.getDeviceUdid(VodafoneTVLibApp.getContext(), deviceType);
    }

    /**
     * Takes the session key the login returned into the device session and stores it; false when
     * there is no device session to take it.
     */
    public boolean importSessionKey(VTVSessionKey key) {
        AuthenticationData data = prepareAuthData();
        if (key == null || data == null) {
            return false;
        }
        das.importKeys(data.getSession(), key.getEncryptedSessionRight());
        sessionKey = key;
        TokenManager.getInstance().storage.saveSettingObject("key_kaltura_vtv_session_key", GsonUtils.toJson(key));
        return true;
    }

    /**
     * Headers a login sends to obtain the session key (its answer carries "vtv-sessionkey"): the
     * device id and the authentication data of the device session. Throws when there is no device
     * session; the callers then send the request without them.
     */
    public Map<String, String> fetchAuthHeaders() {
        AuthenticationData data = prepareAuthData();
        if (data == null) {
            throw new IllegalStateException("No device authentication session");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("vtv-deviceid", getDeviceId());
        headers.put("vtv-drmsystem", data.getDrmSystem());
        headers.put("vtv-authenticationdata", data.getChallenge());
        return headers;
    }

    /**
     * Headers of a gateway request: the body signed in the device session with the imported
     * session key. With updateTokens a key not yet in memory is taken from the stored one that
     * importSessionKey wrote. Throws when no session key was imported; the callers then send the
     * request unsigned.
     */
    public Map<String, String> buildSignedHeaders(byte[] body, boolean updateTokens) {
        if (sessionKey == null && updateTokens) {
            sessionKey = TokenManager.getInstance().getKalturaSessionKey();
        }
        VTVSessionKey key = sessionKey;
        AuthenticationData data = authData;
        if (key == null || key.getSessionKey() == null || data == null || das == null) {
            throw new IllegalStateException("No session key to sign with");
        }
        String keyId = key.getSessionKey().keyId;
        byte[] signature = das.sign(data.getSession(), UUID.fromString(keyId), body != null ? body : new byte[0]);
        Map<String, String> headers = new HashMap<>();
        headers.put("vtv-deviceid", key.getDeviceId());
        headers.put("vtv-keyid", keyId);
        headers.put("vtv-signature", Util.ba2b64(signature));
        return headers;
    }

    /** Holds the session key for the given owner until releaseKey; an owner that holds it already goes on. */
    public void acquireKey(@NonNull String owner) {
        if (owner.equals(keyOwner)) {
            return;
        }
        keyLock.acquireUninterruptibly();
        keyOwner = owner;
    }

    /** Only the owner releases the key, so a release by any other name does nothing. */
    public synchronized void releaseKey(@NonNull String owner) {
        if (owner.equals(keyOwner)) {
            keyOwner = null;
            keyLock.release();
        }
    }
}
