/*
 * Stores a cache expiry time for each content source in preferences and reads config-driven cache
 * durations. setValidity writes a future millisecond timestamp for a ContentSource2, isExpired
 * compares it with the synced clock, and resetValidity deletes it, so all three switches must keep
 * the same ordinal-to-key mapping. Setting the channels source also reschedules a renewal job, and
 * every setValidity call ends by publishing a SessionResult on the analytics bus. The config
 * getters depend on the "c.h" switch read when the singleton is built.
 */
package app.access;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.network.result.SessionResult;
import app.model2.ContentSource2;
import f.l.e.n.network.RequestManager;
import app.analytics.bus.AnalyticsBus;
import app.config2.ConfigHolder;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheValidity {

    /**
     * Created lazily on the first getInstance call.
     */
    public static CacheValidity instance;

    /**
     * Starts empty and is only read by isKeyValid.
     */
    public List<String> contentSources;
    /**
     * Read once from the "c.h" property, which defaults to true. getConfigInt and
     * getConfigOverride return config values only while it is set.
     */
    public boolean          enabled;

    public CacheValidity() {
        this.contentSources = new ArrayList<>();
        this.enabled = AppConfig.getBooleanProperty("c.h", true);
    }

    // One preference key per content source, selected by ordinal.
    public static void resetValidity(ContentSource2 source) {
        // Case numbers follow ContentSource2 ordinals. Reordering the enum silently points each
        // source at another source's key.
        switch (source.ordinal()) {
            case 0:
                AppUtils.removePref("badging_validity_wishlist");
                break;
            case 1:
                AppUtils.removePref("badging_validity_recordings");
                break;
            case 2:
                AppUtils.removePref("badging_validity_purchases");
                break;
            case 3:
                AppUtils.removePref("badging_validity_subscriptions");
                break;
            case 4:
                AppUtils.removePref("badging_validity_bundles");
                break;
            case 5:
                AppUtils.removePref("badging_validity_series_recordings");
                break;
            case 6:
                AppUtils.removePref("preference_validity_promotions");
                break;
            case 7:
                AppUtils.removePref("preference_validity_channels_startup");
                break;
            case 8:
                AppUtils.removePref("preference_validity_channels");
                break;
            case 9:
                AppUtils.removePref("key_tlm_cache_validity_timestamp");
                break;
            default:
                break;
        }
    }

    /**
     * When z is true, drops the "GetExternalAssets" cache of every registered RequestManager. In
     * both cases it then clears the stored external assets.
     */
    public static void notifyExternalAssets(boolean z) {
        if (z) {
            // Iterates while holding the handlers map's monitor, so code that locks the same map
            // cannot change it mid-loop.
            synchronized (ServiceRegistry.handlers) {
                for (RequestManager requestManager : ServiceRegistry.handlers.values()) {
                    requestManager.invalidateCache("GetExternalAssets");
                }
            }
        }
        StorageHolder.getStorage().clearExternalAssets();
    }

    /**
     * Reads the key "c.h." plus the lowercased name, so "Channels" reads "c.h.channels". Returns 0
     * when disabled or when the property is absent.
     */
    public static int getConfigInt(String str) {
        int i = 0;
        if (getInstance().enabled) {
            i = AppConfig.getIntProperty(new StringBuilder("c.h.").append(str.toLowerCase()).toString(), 0);
        }
        return i;
    }

    /**
     * A numeric value under the str2 property wins, so "15" returns 15. A missing or unparsable
     * value, or -1 itself, falls back to getConfigInt(str), which returns 0 when disabled.
     */
    public static int getConfigOverride(String str, String str2) {
        if (getInstance().enabled) {
            int parseInt = StringUtils.parseInt(ConfigHolder.getProperties().getProperty(str2), -1);
            if (parseInt != -1) {
                return parseInt;
            }
        }
        return getConfigInt(str);
    }

    public static CacheValidity getInstance() {
        if (instance == null) {
            instance = new CacheValidity();
        }
        return instance;
    }

    // Returns true while the stored validity timestamp still lies in the future.
    public static boolean isExpired(ContentSource2 source) {
        // A null source, like an ordinal beyond the known cases, gives false.
        if (source == null) {
            return false;
        }
        long validUntil;
        switch (source.ordinal()) {
            case 0:
                validUntil = AppUtils.getPrefLong("badging_validity_wishlist");
                break;
            case 1:
                validUntil = AppUtils.getPrefLong("badging_validity_recordings");
                break;
            case 2:
                validUntil = AppUtils.getPrefLong("badging_validity_purchases");
                break;
            case 3:
                validUntil = AppUtils.getPrefLong("badging_validity_subscriptions");
                break;
            case 4:
                validUntil = AppUtils.getPrefLong("badging_validity_bundles");
                break;
            case 5:
                validUntil = AppUtils.getPrefLong("badging_validity_series_recordings");
                break;
            case 6:
                validUntil = AppUtils.getPrefLong("preference_validity_promotions");
                break;
            case 7:
                validUntil = AppUtils.getPrefLong("preference_validity_channels_startup");
                break;
            case 8:
                validUntil = AppUtils.getPrefLong("preference_validity_channels");
                break;
            case 9:
                validUntil = AppUtils.getPrefLong("key_tlm_cache_validity_timestamp");
                break;
            default:
                return false;
        }
        // Example: a stored value of 1,000,600,000 ms read at 1,000,000,000 ms gives true; at or
        // after that instant it gives false.
        return validUntil > TimeSync.getTimeCache().currentMillis();
    }

    public static void setValidity(ContentSource2 source) {
        long f = TimeSync.getTimeCache().currentMillis();
        // The "cachingRefresh" value in seconds is turned into milliseconds and added to now; it
        // is used only by ordinals 0 to 5. Example: "300" at now 1,000,000 stores 1,300,000.
        // Missing config stores now itself, so isExpired is false at once.
        long parseInt = StringUtils.parseInt(ConfigHolder.getProperties().getProperty("cachingRefresh"), 0) * 1000 + f;
        switch (source.ordinal()) {
            case 0:
                AppUtils.setPrefLong("badging_validity_wishlist", parseInt);
                break;
            case 1:
                AppUtils.setPrefLong("badging_validity_recordings", parseInt);
                break;
            case 2:
                AppUtils.setPrefLong("badging_validity_purchases", parseInt);
                break;
            case 3:
                AppUtils.setPrefLong("badging_validity_subscriptions", parseInt);
                break;
            case 4:
                AppUtils.setPrefLong("badging_validity_bundles", parseInt);
                break;
            case 5:
                AppUtils.setPrefLong("badging_validity_series_recordings", parseInt);
                break;
            case 6:
                // The promotions source has its own "promotionRefresh" duration, 600 s (10
                // minutes) by default.
                AppUtils.setPrefLong("preference_validity_promotions", f + AppUtils.parseIntOr(ConfigHolder.getProperties().getProperty("promotionRefresh"), 600) * 1000);
                break;
            case 7:
                // Defaults to 86400 s, one day, after now.
                AppUtils.setPrefLong("preference_validity_channels_startup", StringUtils.parseLong(ConfigHolder.getProperties().getProperty("entitlementUpdate"), 86400L) * 1000L + f);
                break;
            case 8: {
                // Defaults to 172800 s, two days.
                long parseLong = StringUtils.parseLong(ConfigHolder.getProperties().getProperty("maxEntitlementUpdate"), 172800L);
                AppUtils.setPrefLong("preference_validity_channels", parseLong * 1000L + f);
                // The time left until that validity; the +1 second keeps the delay above zero.
                long delay = (Math.abs(parseLong + f / 1000 - TimeSync.getTimeCache().currentSeconds()) + 1L) * 1000L;
                // With the default 172800 s and a clock still at f, the delay is 172,801,000 ms,
                // and the job may run up to 5 s after that.
                getInstance().scheduleRenewJob(delay);
                break;
            }
            case 9: {
                // Seconds come from the maintenance preference. -1 means unset, and the earlier
                // timestamp is then left untouched.
                int validitySeconds = AppUtils.getPrefInt(AppPreferences.MaintenanceKey.TLM_CACHE_VALIDITY.getId(), -1);
                if (validitySeconds != -1) {
                    AppUtils.setPrefLong("key_tlm_cache_validity_timestamp", f + validitySeconds * 1000);
                }
                break;
            }
            default:
                break;
        }
        // Published after the switch for every source, including those for which nothing was
        // written.
        AnalyticsBus.updateEvents.onNext(new SessionResult(source));
    }

    /**
     * Cancels any queued job with the same tag first, so at most one renewal is pending. It then
     * allows execution between j and j + 5000 ms.
     */
    public void scheduleRenewJob(final long j) {
        if (!JobManager.instance().getAllJobRequestsForTag("RenewChannelPricesJob").isEmpty()) {
            JobManager.instance().cancelAllForTag("RenewChannelPricesJob");
        }
        JobRequest.Builder builder = new JobRequest.Builder("RenewChannelPricesJob");
        builder.setExecutionWindow(j, 5000L + j);
        builder.build().schedule();
    }

    public boolean isKeyValid(String key) {
        // False until something adds to contentSources, which starts empty.
        return this.contentSources.contains(key);
    }
}
