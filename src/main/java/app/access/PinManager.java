package app.access;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.config2.ConfigHolder;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.TvDatabase;

import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinManager {

    /**
     * Lazily created without synchronization, so two threads calling getInstance at once may each
     * build a separate instance.
     */
    public static PinManager instance;

    /**
     * Get the singleton instance of PinManager.
     */
    public static PinManager getInstance() {
        if (instance == null) {
            instance = new PinManager();
        }
        return instance;
    }

    /**
     * Matches only when the whole string is one digit repeated at least twice: "1111" and "77"
     * match, "1121" and "7" do not.
     */
    public final Pattern repeatedDigitsPattern =
            Pattern.compile("^(\\d)\\1+$");

    /**
     * Held only in memory and never persisted, so locks recorded here are lost when the process
     * restarts.
     */
    public HashMap<String, String> penaltyExpiry;

    public PinManager() {
        penaltyExpiry = new HashMap<>();
    }


    // ---- PIN enabled check ----

    /**
     * Check if PIN is enabled in the application configuration.
     */
    public final boolean isPinEnabled() {
        Properties props = ConfigHolder.getProperties();
        String pinEnabledStr = props.getProperty("CONFIG_PIN_ENABLED");
        return Boolean.parseBoolean(pinEnabledStr);
    }

    /**
     * Reads the "h.e.p" configuration flag.
     */
    @Deprecated
    public boolean isPinRequiredLegacy() {
        // A missing property parses as false.
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("h.e.p", null));
    }

    // ---- Scoped key helpers ----

    /**
     * Extract the asset ID from an Asset object, dispatching by type.
     */
    public final String getAssetId(Asset asset) {
        // Recordings and programs use their own identifiers; any other asset falls back to its
        // generic id.
        if (asset instanceof Recording) {
            return ((Recording) asset).recordingID;
        } else if (asset instanceof DownloadRecording) {
            return ((DownloadRecording) asset).recordingID;
        } else if (asset instanceof Program) {
            // The numeric epgId is turned into a string so all asset ids share one key format.
            return String.valueOf(((Program) asset).epgId);
        } else if (asset instanceof DownloadProgram) {
            return String.valueOf(((DownloadProgram) asset).epgId);
        } else {
            return String.valueOf(asset.id);
        }
    }

    /**
     * Build a user-scoped storage key by appending the current user's site GUID.
     * Returns null if PIN is disabled or there is no site GUID.
     */
    public final String getUserScopedKey(String key) {
        // Returns null when PIN is disabled, so every scoped read and write below silently does
        // nothing in that mode.
        if (!isPinEnabled()) {
            return null;
        }
        String userId = DorsafenUtils.getDefaultSiteGuid();
        if (!TextUtils.isEmpty(userId)) {
            // For key "key_settings_pf" and site GUID "abc" this gives "key_settings_pf_abc".
            return String.format("%s_%s", key, userId);
        }
        return null;
    }

    // ---- Default PIN ----

    /**
     * Get the application's default PIN.
     */
    public String getDefaultPin() {
        if (isPinEnabled()) {
            // String.valueOf turns a missing property into the text "null" rather than a null
            // reference.
            return String.valueOf(ConfigHolder.getProperties().getProperty("defaultPIN"));
        }
        // With PIN disabled the default PIN comes from a different property and may be null.
        return ConfigHolder.getProperties().getProperty("o.d.m.p");
    }


    // ---- Penalty: start time ----

    /**
     * Returns the stored penalty start for the current user.
     *
     * <p>Read from storage under the scoped key
     * {@code "key_settings_pft_<siteGuid>"}.</p>
     *
     * @return the stored value, or {@code 0} if PIN is disabled, nothing is stored
     *         or the value is not a number.
     */
    public long getPenaltyStart() {
        if (isPinEnabled()) {
            String key = "key_settings_pft";
            final String scopedKey = getUserScopedKey(key);
            if (!TextUtils.isEmpty(scopedKey)) {
                TvDatabase storage = StorageHolder.getStorage();


                HashMap<String, String> entries =
                        storage.getConsentsByKey(scopedKey);
                // A missing entry and an unparsable one both end as 0.
                if (entries.get(scopedKey) != null) {
                    try {
                        return Long.parseLong(Objects.requireNonNull(entries.get(scopedKey)));
                    } catch (NumberFormatException exp) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    // ---- Penalty: timeout property ----

    /**
     * Reads the penalty timeout after wrong PIN entries from the configuration.
     *
     * @return timeout value, or {@code 0} if PIN is disabled or the property is not a number.
     */
    public long getPenaltyTimeout() {
        if (isPinEnabled()) {
            String timeoutStr = ConfigHolder.getProperties().getProperty("wrongPINPenaltyTimeout");
            try {
                // A missing property makes parseLong throw NumberFormatException, so it also
                // yields 0.
                return Long.parseLong(timeoutStr);
            } catch (NumberFormatException exp) {
                return 0;
            }
        }
        return 0;
    }

    // ---- Penalty: failed attempt count ----

    /**
     * Returns the stored count of failed PIN attempts for the logged-in user.
     *
     * <p>Read from storage under the scoped key
     * {@code "key_settings_pf_<siteGuid>"}.</p>
     *
     * @return number of failed attempts; {@code 0} if PIN is disabled or no data stored.
     */
    public final int getFailedAttempts() {
        if (isPinEnabled()) {
            String key = "key_settings_pf";
            final String scopedKey = getUserScopedKey(key);
            if (!TextUtils.isEmpty(scopedKey)) {
                TvDatabase storage = StorageHolder.getStorage();


                HashMap<String, String> entries =
                        storage.getConsentsByKey(scopedKey);
                // Absent or non-numeric values both read as zero failed attempts.
                if (entries.get(scopedKey) != null) {
                    try {
                        return Integer.parseInt(Objects.requireNonNull(entries.get(scopedKey)));
                    } catch (NumberFormatException exp) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    // ---- Session PIN ----

    /**
     * Retrieve the stored session PIN for the logged-in user.
     * Returns null if there is no site GUID.
     */
    public String getSessionPin() {
        String userId = DorsafenUtils.getDefaultSiteGuid();

        if (!TextUtils.isEmpty(userId)) {
            TvDatabase storage = StorageHolder.getStorage();

            // The key is built directly here, so unlike getUserScopedKey it does not depend on PIN
            // being enabled.
            String scopedKey = String.format("%s_%s", "key_settings_sp", userId);
            HashMap<String, String> entries =
                    storage.getConsentsByKey(scopedKey);
            return entries.get(scopedKey);
        }
        return null;
    }

    // ---- Event-based PIN protection ----

    /**
     * Whether PIN is enabled and event-based PIN protection is turned on in the configuration.
     */
    public boolean isEventBasedPinProtection() {
        return isPinEnabled() &&
                Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("eventBasedPINProtection"));
    }

    // ---- PV switch ----

    /**
     * Whether the PV switch is available: true unless PIN is enabled and
     * "disablePVSwitch" is set in the configuration.
     */
    public boolean isPvSwitchEnabled() {
        return !isPinEnabled() ||
                !Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("disablePVSwitch"));
    }

    // ---- Asset locking ----

    /**
     * Decides whether an asset is locked by event-based PIN protection.
     *
     * <p>When event-based PIN protection is enabled and {@link #penaltyExpiry}
     * holds a future expiry for the asset's scoped key, the asset is locked.
     * Once the expiry has passed, the entry is removed.</p>
     *
     * @param asset asset to check.
     * @return {@code true} if the asset is locked, {@code false} otherwise.
     */
    public boolean isAssetLocked(Asset asset) {
        if (asset != null && isEventBasedPinProtection()) {
            // The asset id is part of the base key, so it ends up as
            // "key_settings_pe_<assetId>_<siteGuid>".
            String scopedKey = getUserScopedKey("key_settings_pe_" + getAssetId(asset));
            // With no site GUID the scoped key is null; HashMap accepts a null key, so lookup
            // still works.
            if (penaltyExpiry.containsKey(scopedKey)) {
                try {
                    // A non-numeric value or a null mapping throws and is swallowed below, leaving
                    // the asset unlocked.
                    long expiryTime = Long.parseLong(Objects.requireNonNull(penaltyExpiry.get(scopedKey)));
                    long currentTime = TimeSync.getTimeCache().currentSeconds();
                    // Lock the asset if the expiry time is in the future
                    if (expiryTime > currentTime) {
                        // Equal to the current time counts as expired, not locked.
                        return true;
                    }
                    // Expiry has passed, unlock and clean up
                    if (isEventBasedPinProtection()) {
                        String scoped = getUserScopedKey("key_settings_pe_" + getAssetId(asset));
                        if (!TextUtils.isEmpty(scoped)) {
                            // An expired entry is removed here, so the next check does not parse
                            // it again.
                            penaltyExpiry.remove(scoped);
                        }
                    }
                } catch (Exception exp) {
                    // Invalid epoch value, treat as unlocked
                }
            }
        }

        return false;
    }

    /**
     * After a correct PIN with event-based PIN protection, stores the asset's end (seconds) as
     * its expiry under the scoped key that isAssetLocked reads.
     */
    public void storePinEventExpiry(Asset asset) {
        if (asset != null && isEventBasedPinProtection()) {
            String scopedKey = getUserScopedKey("key_settings_pe_" + getAssetId(asset));
            if (!TextUtils.isEmpty(scopedKey) && asset.getEndDate() > 0) {
                penaltyExpiry.put(scopedKey, String.valueOf(asset.getEndDate()));
            }
        }
    }

    // ---- Storage ----

    /**
     * Removes the stored failed-attempt count and penalty start of the current user.
     */
    public void storePenaltyState() {
        // Despite its name this removes the failed count and penalty start rather than storing
        // them.
        if (isPinEnabled()) {
            final String pftKey = getUserScopedKey("key_settings_pf");
            final String ptKey = getUserScopedKey("key_settings_pft");

            // Both keys are needed; without a site GUID nothing is removed.
            if (!TextUtils.isEmpty(pftKey) && !TextUtils.isEmpty(ptKey)) {
                TvDatabase storage = StorageHolder.getStorage();
                // Remove stored values
                storage.removeSettings(
                        new String[]{pftKey, ptKey});

            }
        }
    }

    // ---- Session PIN ----

    /**
     * Stores a PIN as the user's session PIN.
     *
     * <p>Stored under the scoped key {@code "key_settings_sp_<siteGuid>"};
     * nothing is stored if there is no site GUID.</p>
     *
     * @param pin PIN to store.
     */
    public void setSessionPin(String pin) {
        String userId = DorsafenUtils.getDefaultSiteGuid();
        if (!TextUtils.isEmpty(userId)) {
            String key = String.format("%s_%s", "key_settings_sp", userId);
            // A null pin is passed to storage as is.
            StorageHolder.getStorage().saveSettingObject(key, pin);
        }
    }

    // ---- PIN validation ----

    /**
     * Validate a PIN against multiple criteria.
     *
     * @param pin The PIN to validate.
     * @return 0 if valid, 1 if empty, 2 if equal to the default PIN,
     *         3 if equal to the session PIN, 4 if made of one repeated digit.
     */
    public int validatePin(String pin) {
        // Empty input is rejected even when PIN is disabled; with PIN disabled every non-empty PIN
        // returns 0.
        if (TextUtils.isEmpty(pin)) {
            return 1;
        }

        if (isPinEnabled()) {
            // Check against default PIN
            if (pin.equals(getDefaultPin())) {
                // Checks run in a fixed order, so a PIN equal to both the default and the session
                // PIN reports 2.
                return 2;
            }

            // Check against session PIN
            if (pin.equals(getSessionPin())) {
                return 3;
            }

            // Check for repeated digits if configured
            if (isPinEnabled() &&
                    Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("noConsecutiveDigits"))) {
                Matcher matcher = repeatedDigitsPattern.matcher(pin);
                // The pattern is anchored at both ends, so find behaves like a full match here.
                if (matcher.find()) {
                    return 4;
                }
            }
        }

        return 0;
    }

}
