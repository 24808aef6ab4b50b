package app.analytics.util;

import analytics.sdk.AnalyticsManager;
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
     * Drops the analytics session (user, household and session ids), so no later event carries
     * the ids of a user that was signed out, changed or whose consent was cleared.
     */
    public static void reset() {
        AnalyticsManager manager = AnalyticsManager.instance;
        if (manager != null) {
            manager.setState(null);
        }
    }

    /**
     * The active user changed: the previous user's session no longer applies.
     */
    public static void onUserChanged() {
        reset();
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
