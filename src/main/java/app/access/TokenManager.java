/*
 * Keeps session credentials in the shared TvDatabase settings store under fixed keys: access and
 * refresh tokens, a timestamped DRM token and a session key. Reads of the access token can be
 * serialized through a fair single-permit semaphore keyed by a per-thread name, and each lock must
 * be paired with an unlock using the same name. Storing tokens also schedules the session refresh
 * job through the android-job JobManager, which initJobManager creates on first use. getInstance
 * returns a subclass on TV devices.
 */
package app.access;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import app.config2.ConfigHolder;
import device.playback.DrmInfo;
import user.LoginSession;
import app.util.GsonUtils;
import app.parental.rules.AuthTokenRenewal;
import app.jobs.JobFactory;
import app.jobs.KalturaSessionRefreshJob;
import app.model2.ProfileType;
import app.catalog.store.TvDatabase;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.authentication.VTVSessionKey;

import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TokenManager {

    public final TvDatabase storage;
    /**
     * Fair, so waiting threads acquire in arrival order. The single permit allows one holder at a
     * time, and that holder is recorded in lockOwner.
     */
    public final Semaphore accessLock = new Semaphore(1, true);
    public static TokenManager instance;
    /**
     * Holds at most five entries, evicting the least recently used; only isCached reads it here.
     */
    public final LruCache<String, String> cache = new LruCache<>(5);
    /**
     * Volatile so that lock's re-entry check sees an owner set by another thread.
     */
    public volatile String lockOwner = null;

    public TokenManager() {
        storage = StorageHolder.getStorage();
    }

    /**
     * Returns the singleton instance, using the TV specific implementation on TV devices.
     *
     * @return TokenManager instance
     */
    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            // On TV devices the instance is the AuthTokenRenewal subclass; the choice is made
            // once, on the first call.
            if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
                instance = new AuthTokenRenewal();
            } else {
                instance = new TokenManager();
            }
        }
        return instance;
    }

    /**
     * Clears the access and refresh tokens
     */
    public void clearTokens() {
        storage.removeSettings("accessToken", "refreshToken");
    }

    /**
     * @return the current access token stored in settings.
     */
    public final String getAccessToken() {
        String token = null;
        // Returns null when tokens are absent. With the gateway feature on, hasTokens is always
        // true, so the stored value is returned even if it is null.
        if (hasTokens()) {
            HashMap<String, String> settings = storage.getConsentsByKey("accessToken");
            token = settings.get("accessToken");
        }
        return token;
    }

    /**
     * @return the current access token, accounting for locks
     * @throws InterruptedException if the lock cannot be acquired
     */
    public String getValidAccessToken(boolean lock) throws InterruptedException {
        if (lock) {
            String result = null;
            // The lock name joins the app key with the thread id, so a second lock attempt from
            // the same thread makes lock throw InterruptedException.
            String threadName = AppUtils.getAppKeyName() + Thread.currentThread().getId();
            // Without tokens this returns null without taking the lock.
            if (hasTokens()) {
                lock(threadName);
                result = getAccessToken();
                unlock(threadName);
            }
            return result;
        } else {
            return getAccessToken();
        }
    }

    /**
     * @return the currently stored refresh token
     */
    public String getRefreshToken() {
        String result = null;
        // Unlike getAccessToken this skips the hasTokens check and returns whatever is stored, or
        // null when the key is absent.
        HashMap<String, String> settings = storage.getConsentsByKey("refreshToken");
        result = settings.get("refreshToken");
        return result;
    }

    /**
     * @return the current SSP token or null in case it is not valid
     * @see #clearSspToken()
     */
    public DrmInfo getSspToken() {
        DrmInfo drmInfo;
        String tokenJson;
        HashMap<String, String> settings = storage.getConsentsByKey("sspToken");
        // A missing entry, or JSON that fails to parse, leaves drmInfo null; the method then
        // clears the stored token and returns null.
        if (settings.containsKey("sspToken")) {
            drmInfo = null;
            try {
                tokenJson = settings.get("sspToken");
                drmInfo = GsonUtils.fromStringClass(tokenJson, DrmInfo.class);
            } catch (Exception e) {
                // an unreadable token is treated as missing
            } finally {
                if (drmInfo != null) {
                    // The never-exceed limit is checked first, then the refresh limit. If both
                    // properties are empty, the token never ages out here.
                    String refreshPeriod = ConfigHolder.getProperties().getProperty("AuthNToken-refresh");
                    String expiryPeriodDefinition = ConfigHolder.getProperties().getProperty("AuthNToken-neverExceed");
                    long now = TimeSync.getTimeCache().currentMillis();
                    // expiryTime holds the save time set by saveSspToken, so each period counts
                    // from saving. Worked case: with a period of 600 seconds, a token saved at
                    // 1,000,000 ms is dropped once now passes 1,600,000 ms.
                    if (!TextUtils.isEmpty(expiryPeriodDefinition) && now > (drmInfo.expiryTime + DateTimeUtil.periodToSeconds(expiryPeriodDefinition) * 1000)) {
                        clearSspToken();
                        return null;
                    }
                    if (!TextUtils.isEmpty(refreshPeriod)) {
                        if (now > (drmInfo.expiryTime + DateTimeUtil.periodToSeconds(refreshPeriod) * 1000)) {
                            clearSspToken();
                            return null;
                        }
                    }
                    return drmInfo;
                }
            }
        }
        clearSspToken();
        return null;
    }

    public VTVSessionKey getKalturaSessionKey() {
        HashMap<String, String> settings = storage.getConsentsByKey("key_kaltura_vtv_session_key");
        // An empty lookup or unparsable JSON gives null rather than an exception.
        if (!settings.isEmpty()) {
            try {
                final String jsonString = settings.get("key_kaltura_vtv_session_key");
                return GsonUtils.fromStringClass(jsonString, VTVSessionKey.class);
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    public boolean hasTokens() {
        // With the gateway feature on, tokens count as present without storage being read.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
            return true;
        }
        boolean result = true;
        HashMap<String, String> settings = storage.getConsentsByKey("refreshToken", "accessToken");
        // Both tokens must be non-empty; if either is missing or empty the result is false.
        if (TextUtils.isEmpty(settings.get("refreshToken")) || TextUtils.isEmpty(settings.get("accessToken"))) {
            result = false;
        }
        return result;
    }

    public boolean isCached(String key) {
        // A null key reports true. Otherwise the result is whether the cache holds a value, and
        // the lookup also marks that entry as recently used.
        if (key != null) {
            String value = cache.get(key);
            if (value != null) {
                return true;
            }
            return false;
        }
        return true;
    }

    public void lock(@NonNull String threadId) throws InterruptedException {
        // Re-entry with the owning id is rejected, because this thread would otherwise wait
        // forever on the single permit it already holds.
        if (threadId.equals(lockOwner)) {
            throw new InterruptedException("thread already has lock");
        } else {
            accessLock.availablePermits();
            // Blocks, interruptibly, until the permit is free; the owner is recorded only after
            // the permit is acquired.
            accessLock.acquire();
            lockOwner = threadId;
            accessLock.availablePermits();
        }
    }

    public synchronized void unlock(@NonNull String threadId) {
        // Only the recorded owner can release. A call with any other id changes nothing, and the
        // permit stays taken.
        if (threadId.equals(lockOwner)) {
            lockOwner = null;
            accessLock.release();
        }
    }

    public void clearSspToken() {
        storage.removeSettings("sspToken");
    }

    public void saveSspToken(DrmInfo drmInfo) {
        // The save time is stored as expiryTime, which is what getSspToken measures its validity
        // periods from.
        drmInfo.expiryTime = TimeSync.getTimeCache().currentMillis();
        AppDeviceInfo.setTimestamp(drmInfo.expiryTime);
        storage.saveSettingObject("sspToken", GsonUtils.toJson(drmInfo));
    }

    /**
     * Schedules the kaltura token refresh six hours after the tokens were received,
     * or shortly if that time has already passed.
     */
    public void scheduleRefresh() {
        initJobManager();
        final HashMap<String, String> settings = storage.getConsentsByKey("key_kaltura_received_token_timestamp");
        String receivedTokenTimestamp = settings.get("key_kaltura_received_token_timestamp");
        // With no stored receipt time, no refresh is scheduled.
        if (!TextUtils.isEmpty(receivedTokenTimestamp)) {
            long storedMillis = 0;
            try {
                storedMillis = Long.valueOf(settings.get("key_kaltura_received_token_timestamp"));
            } catch (NumberFormatException e) {
                // an invalid timestamp counts as zero
            }
            // Worked case: tokens received at 1,000,000 ms give a target of 22,600,000 ms, so at
            // 20,000,000 ms the job is due in 2,600,000 ms. Once the target has passed, the delay
            // becomes 100 ms.
            long sixHoursSincePreviousLogin = (storedMillis + TimeUnit.HOURS.toMillis(6));
            long timeLeft = sixHoursSincePreviousLogin - TimeSync.getTimeCache().currentMillis();
            if (timeLeft < 0) {
                timeLeft = 100;
            }
            KalturaSessionRefreshJob.schedule(timeLeft, false);
        }
    }

    public void saveTokens(LoginSession session) {
        if (session != null) {
            // A null session is ignored. The session's expiry is later compared against the
            // current time in seconds.
            storeTokens(session.ks, session.refreshToken, session.expiry);
        }
    }

    public void saveTokensFromString(String accessToken, String refreshToken) {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            // Each value keeps only the text before its first '|', so 'abc|xyz' is stored as
            // 'abc'. Passing -1 skips the expiry-based scheduling.
            accessToken = accessToken.split("\\|")[0];
            refreshToken = refreshToken.split("\\|")[0];
            storeTokens(accessToken, refreshToken, -1);
        }
    }

    public final void storeTokens(String accessToken, String refreshToken, long expiryTimeStamp) {
        final HashMap<String, String> settings = new HashMap<>();
        // Empty tokens are left out of the map instead of being stored.
        if (!TextUtils.isEmpty(accessToken)) {
            settings.put("accessToken", accessToken);

        }
        if (!TextUtils.isEmpty(refreshToken)) {
            settings.put("refreshToken", refreshToken);

        }
        // -1 marks an unknown expiry; any other value is an epoch time in seconds that is stored
        // and used to schedule a refresh.
        if (expiryTimeStamp != -1) {
            settings.put("key_kaltura_session_token_expiry", String.valueOf(expiryTimeStamp));
            long timeLeftSeconds = expiryTimeStamp - TimeSync.getTimeCache().currentSeconds();
            if (timeLeftSeconds >= 0) {
                // Worked case: 10,000 seconds left gives 9,500 from the 95% rule and 6,400 from
                // the hour margin, so 6,400 is used. With 2,000 seconds left the margin is
                // negative and 1,900 is used, and an expiry already passed schedules nothing here.
                long waitTimeSeconds = (long) (timeLeftSeconds * 0.95);
                // refresh an hour before expiry when that comes earlier
                long alternateWaitTimeSeconds = timeLeftSeconds - 3600;
                waitTimeSeconds = (alternateWaitTimeSeconds > 0) ? Math.min(waitTimeSeconds, alternateWaitTimeSeconds) : waitTimeSeconds;
                initJobManager();
                KalturaSessionRefreshJob.schedule(TimeUnit.SECONDS.toMillis(waitTimeSeconds), true);
            }
        }
        // The receipt time is always added, so the map is never empty below; scheduleRefresh later
        // counts six hours from this value.
        settings.put("key_kaltura_received_token_timestamp", String.valueOf(TimeSync.getTimeCache().currentMillis()));
        // Without the gateway feature, a six-hour refresh is also requested alongside any
        // expiry-based one.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY) && !settings.isEmpty()) {
            initJobManager();
            KalturaSessionRefreshJob.schedule(TimeUnit.HOURS.toMillis(6), true);
            storage.addValues(settings);
        }
        if (!settings.isEmpty()) {
            storage.addValues(settings);
        }
    }

    public void initJobManager() {
        try {
            // The job library's instance() throws IllegalStateException until create has been
            // called, which is how a missing manager is detected here.
            com.evernote.android.job.JobManager.instance();
        } catch (IllegalStateException ise) {
            // the job manager has not been created yet
            com.evernote.android.job.JobManager jobManager = com.evernote.android.job.JobManager.create(VodafoneTVLibApp.getContext());
            JobFactory jobFactory = new JobFactory();
            // Registering the factory lets the library build the jobs scheduled under its tags,
            // such as the session refresh job.
            jobManager.addJobCreator(jobFactory);
        }
    }
}
