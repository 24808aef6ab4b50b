package app.analytics.util;

import analytics.sdk.AnalyticsManager;
import app.access.AuthSessionManager;
import app.access.StorageHolder;
import app.analytics.event.Session2;
import app.analytics.tracking.AppUtils;
import app.config2.ConfigHolder;
import app.config.CollectionRule;
import app.config.RemoteConfig;
import com.calmetra.analytics.services.BatchService;

/**
 * The app's hooks into the analytics SDK (AnalyticsManager) at the user and session steps.
 */
public final class AnalyticsUtils {

    /**
     * Set by each activity when it comes to the front: true while the player screen is shown.
     */
    public static boolean isVideoScreen;

    private AnalyticsUtils() {
    }

    /**
     * Puts a new analytics session in place of the previous one, with the ids of the user and
     * household stored now: after a sign-out they are gone, so no later event carries the ids of
     * a user that was signed out or changed.
     */
    public static void reset() {
        AnalyticsManager manager = AnalyticsManager.instance;
        if (manager != null) {
            Session2 session = new Session2();
            session.setDeviceId(AuthSessionManager.getInstance().getDeviceId());
            session.setUserId(AppUtils.parseIntOr(StorageHolder.getStorage().getConsentsByKey("Active_SiteGuid").get("Active_SiteGuid"), 0));
            session.setHouseholdId(AppUtils.getDomainId());
            session.setOpCoId(AppUtils.parseIntOr(ConfigHolder.getProperties().getProperty("config.version.partnerid"), 0));
            manager.setState(session);
        }
    }

    /**
     * The active user changed: the previous user's session no longer applies.
     */
    public static void onUserChanged() {
        reset();
    }

    /**
     * The collect-data configuration (the backend's CollectDataConfig) is put in force: events of
     * a batched rule are stored for its batches, those of an immediate rule sent one by one, the
     * default rule takes the other events; then the batch service is started.
     */
    public static void onCollectDataConfig(RemoteConfig config) {
        AnalyticsManager manager = AnalyticsManager.instance;
        if (manager == null || config == null) {
            return;
        }
        manager.setConfig(config);
        for (CollectionRule rule : config.dataCollection) {
            for (Integer type : rule.eventTypeIds) {
                (rule.hasFrequency() ? manager.getRequestsById() : manager.getPendingRequestsById()).put(type, rule);
            }
            if (rule.enabledByDefault) {
                manager.setPendingRequest(rule);
            }
        }
        manager.startService();
    }

    /**
     * After a login the previous session is dropped and the SDK's batch service is (re)started.
     */
    public static void refresh() {
        reset();
        AnalyticsManager manager = AnalyticsManager.instance;
        if (manager != null) {
            manager.startService();
        }
    }

    /**
     * Sends the stored events of every active collection rule now, as the batch service does
     * when a rule's period ends.
     */
    public static void flush() {
        AnalyticsManager manager = AnalyticsManager.instance;
        RemoteConfig config = manager != null ? manager.getConfig() : null;
        if (config == null) {
            return;
        }
        for (CollectionRule rule : config.dataCollection) {
            if (rule.isOn()) {
                BatchService.Companion.persistQueue(rule);
            }
        }
    }
}
