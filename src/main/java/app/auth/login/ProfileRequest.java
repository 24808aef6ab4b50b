/*
 * Base for profile requests: stores fetched profile lists and broadcasts them, fills a profile's
 * photo from the file cache, and defers result handling until a rate-limit window ends.
 * runThrottled waits out the window and then calls onAllowed, which subclasses override.
 */
package app.auth.login;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.model2.RetryCounter;
import app.model.ProfileListHolder;
import app.content.merge.TokenRequest;
import app.network.result.BaseResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheStorage;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executes a Kaltura profile related request
 */
public abstract class ProfileRequest extends TokenRequest {

    /**
     * Must be set before runThrottled, which reads its startTime and timeoutMs.
     */
    public RetryCounter rateLimit;

    public enum ProfileSetting {
        PRIMARY_AUDIO_LANGUAGE,
        PRIMARY_SUBTITLE_LANGUAGE,
        SUBTITLES_ACTIVE,
        AUDIO_DESCRIPTION_ACTIVE,
        CLOSE_CAPTION_ACTIVE,
        APP_LANGUAGE,
        PURCHASE_PIN_ENABLED,
        AVATAR,
        BIRTHDAY,
        PROFILE_ENABLED,
        PARENTAL_PIN_ENABLED,
        BEDTIME_ENABLED,
        BEDTIME_START,
        BEDTIME_END,
        COUNTDOWN_ACTIVE,
        COUNTDOWN_START,
        COUNTDOWN_END,
        PARENTAL_VALIDATION
    }

    public String sessionId;

    /**
     * Creates a new request.
     *
     * @param apiUrl the api url
     * @param tag    the request tag
     */
    public ProfileRequest(String apiUrl, String tag) {
        super(apiUrl, tag);
    }

    /**
     * Stores a list of profiles in the storage
     *
     * @param profiles the profiles to store
     */
    public void storeProfiles(List<Profile> profiles) {
        // Null or empty lists are ignored: nothing is saved and no event is posted.
        if (profiles != null && !profiles.isEmpty()) {
            profiles.size();
            StorageHolder.getStorage().saveProfiles(profiles);

            // notify listeners
            EventDispatcher.postEvent(new ProfileListHolder(profiles));
        }
    }

    /**
     * Loads the profile photo.
     *
     * @param profile The profile to be loaded.
     */
    public void loadProfilePhoto(Profile profile) {
        final int hhId = profile.householdId;
        final String id = profile.id;
        String cacheKey = null;
        try {
            // The key is the MD5 hex of "householdId_id", e.g. of "12_a". If hashing throws, the
            // raw string is used instead.
            cacheKey = AppUtils.md5Hex(hhId + "_" + id);
        } catch (Exception e) {
            cacheKey = hhId + "_" + id;
        }
        // The photo is left unchanged when no readable cache file exists.
        if (CacheStorage.canReadFile(cacheKey)) {
            profile.photo = (File) CacheStorage.loadObject(cacheKey);
        }
    }

    public void runThrottled(final BaseResult result) {
        // Example: with startTime 1000, timeoutMs 500 and a current time of 1200, delta is 300, so
        // onAllowed runs about 300 ms later.
        long endTime = rateLimit.startTime + rateLimit.timeoutMs;
        long currentTime = TimeSync.getTimeCache().currentMillis();
        long delta = endTime - currentTime;
        if (delta > 0) {
            // Each delayed call gets its own one-thread executor. Shutting it down right after
            // scheduling still lets the delayed task run, by the executor's default policy.
            ScheduledThreadPoolExecutor sch = new ScheduledThreadPoolExecutor(1);
            sch.schedule(() -> onAllowed(result), delta, TimeUnit.MILLISECONDS);
            sch.shutdown();
        } else {
            onAllowed(result);
        }
    }

    /**
     * Does nothing here. It may run on the scheduler thread rather than the caller's thread.
     */
    public void onAllowed(BaseResult result) {

    }
}
