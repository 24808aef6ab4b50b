/*
 * Decides when to prompt the user for an app rating and handles the feedback answer. A singleton,
 * built by getInstance and gated by the static enabled flag, counts runs: a run adds one retry
 * step after config.timeout seconds in the foreground, and a prompt needs 2^retryLevel ×
 * config.step steps. Playback events compare watched and played time to mark a rating due or to
 * suppress it. Declining raises the level; sending feedback marks the state as sent and mails the
 * text on a FeedbackMailThread. Steps, level and the sent flag are saved as JSON in preferences.
 */
package app.access;

import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;

import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.catchup.time.PlaybackActionRequest;
import app.config2.ConfigHolder;
import app.model.AppForegroundEvent;
import app.model.AppBackgroundEvent;
import app.model2.FeedbackDialogParams;
import app.model2.SerializableModel;
import app.util.GsonUtils;

import com.calmetra.vodafonetv.lib.model.Asset;


import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class RatingManager extends BasePresenter {
    /**
     * While false, the countdown does not start, events are ignored and no rating can be shown.
     */
    public static volatile boolean enabled = false;
    public static RatingManager instance = null;
    public RatingState appState = null;
    /**
     * Set by blockRating and not persisted; it stops both prompting and step counting for this
     * instance.
     */
    public boolean blocked = false;
    public FeedbackDialogParams config;
    public TimerTask countdownTask;
    private Timer countdownTimer;
    public boolean dismissed = false;
    public boolean limitReached = false;
    public boolean ratingDue = false;
    /**
     * Seconds of foreground time still needed before this run counts as a step; each timer tick
     * subtracts one.
     */
    public long remain;
    /**
     * Set when the countdown first starts and never cleared in this class, so later loadConfig
     * calls only replace config.
     */
    public volatile boolean running;
    public PlaybackStats stats = null;

    /**
     * Per-playback timing; -1 marks an unknown duration or no open interval, and the two totals
     * are in milliseconds.
     */
    public class PlaybackStats extends SerializableModel {
        public long assetDuration;
        public long pauseStart;
        public long playedMillis;
        public long segmentStart;
        public long watchedMillis;

        public PlaybackStats() {
            this.assetDuration = -1;
            this.segmentStart = -1;
            this.pauseStart = -1;
            this.playedMillis = 0;
            this.watchedMillis = 0;
        }
    }

    /**
     * retryStep counts completed runs, retryLevel sets how many runs are needed, and feedbackSent
     * ends prompting for good.
     */
    public class RatingState extends SerializableModel {
        public boolean feedbackSent;
        public int retryLevel;
        public int retryStep;
        public String version;

        private RatingState() {
        }
    }

    public RatingManager() {
        EventDispatcher.registerSubscriber(this);
        // Successful config callbacks reload config, foreground events resume the countdown and
        // background events pause it, all on the computation scheduler.
        addDisposable(AnalyticsBus.callbackEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(event -> {
            if (event.success && enabled) {
                getInstance().loadConfig();
            }
        }));
        addDisposable(AnalyticsBus.appEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(this::onPlaybackStart));
        addDisposable(AnalyticsBus.adEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(this::onPlaybackStop));
    }

    /**
     * Raises the level, capped at 6, and restarts the step count. With step 5, going from level 2
     * to level 3 moves the threshold from 20 to 40 runs.
     */
    public static void backOff() {
        RatingManager instance2;
        if (enabled && (instance2 = getInstance()) != null && instance2.appState != null) {
            RatingState state = instance2.appState;
            int i2 = state.retryLevel;
            if (i2 < 6) {
                state.retryLevel = i2 + 1;
            }
            instance2.appState.retryStep = 0;
            instance2.saveState();
        }
    }

    /**
     * True only when enabled, sync is off, the instance is not blocked, dismissed or limited,
     * feedback was never sent, the mail config is complete and enough runs are counted.
     */
    public static boolean canShowRating() {
        if (enabled) {
            RatingManager instance2 = getInstance();
            if (!AppUtils.isSyncEnabled() && instance2 != null && !instance2.blocked && !instance2.dismissed && !instance2.limitReached) {
                RatingState state = instance2.appState;
                if (state != null && !state.feedbackSent && instance2.isRatingAllowed() && instance2.isRetryLimitReached()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void blockRating() {
        boolean z = enabled;
        if (z) {
            getInstance().blocked = true;
        }
    }

    /**
     * Starts at level 0, step 0 and the current major version. When app config is loaded, it also
     * stores the retry count from "app.cm.m.r" ("5" if absent) and clears any kept feedback body.
     */
    public final RatingState createInitialState() {
        RatingState state = new RatingState();
        state.feedbackSent = false;
        state.retryLevel = 0;
        state.retryStep = 0;
        state.version = AppDeviceInfo.getMajorVersion();
        Properties properties = AppConfig.configProperties;
        if (properties != null) {
            AppPreferences.setRatingUserFeedbackRetries(GdprHelper.parseIntOr(properties.getProperty("app.cm.m.r", "5"), 5));
            AppUtils.setPrefString("key_settings_rating_user_feedback_body", null);
        }
        return state;
    }

    /**
     * Builds the singleton lazily under the class lock. It restores state from the saved JSON,
     * starting fresh when none is saved or parsing fails, then loads config.
     */
    public static synchronized RatingManager getInstance() {
        RatingState state;
        if (instance == null) {
            RatingManager manager = new RatingManager();
            instance = manager;
            if (manager.appState == null) {
                String sessionValues = AppPreferences.getRatingUserSessionValues();
                if (TextUtils.isEmpty(sessionValues)) {
                    manager.appState = manager.createInitialState();
                } else {
                    try {
                        state = GsonUtils.fromStringClass(sessionValues, RatingState.class);
                    } catch (Exception e) {
                        state = manager.createInitialState();
                    }
                    manager.appState = state;
                }
            }
            manager.loadConfig();
        }
        return instance;
    }

    /**
     * Requires a config with a non-empty message, recipient, user, mail host and port, since the
     * feedback mail uses them.
     */
    public final boolean isRatingAllowed() {
        FeedbackDialogParams params = this.config;
        return params != null && !TextUtils.isEmpty(params.message) && !TextUtils.isEmpty(this.config.to) && !TextUtils.isEmpty(this.config.user) && !TextUtils.isEmpty(this.config.mailHost) && !TextUtils.isEmpty(this.config.port);
    }

    // The required number of steps doubles with each retry level.
    public final boolean isRetryLimitReached() {
        // For example, step 3 at level 2 needs retryStep >= 4 * 3 = 12; with no config the result
        // is false.
        if (this.config == null || this.appState.retryStep < ((int) Math.pow(2.0d, this.appState.retryLevel)) * this.config.step) {
            return false;
        }
        return true;
    }

    public final void loadConfig() {
        // A missing or wrongly typed entry leaves the previous config in place.
        Object obj = ConfigHolder.getProperties().get("RatingPopUpConfig");
        if (obj != null && (obj instanceof FeedbackDialogParams)) {
            this.config = (FeedbackDialogParams) obj;
        }
        // A run of the app counts one step once it has lasted the configured session length.
        if (this.config != null && !this.running) {
            this.running = true;
            // Counted in one-second ticks, so 600 means ten minutes in the foreground.
            this.remain = this.config.timeout;
            startCountdown();
        }
    }

    /**
     * Runs on an EventBus background thread. The playing flag is first folded into watched time;
     * then the status ordinal chooses the action: 24 opens a played segment, 25 closes it, 27, 29
     * and 32 finish the measure, and 30 starts a new one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PlaybackActionRequest playbackActionRequest) {
        if (playbackActionRequest != null && enabled) {
            RatingManager instance2 = getInstance();
            instance2.trackPlayback(playbackActionRequest.isPlaying, playbackActionRequest.asset);
            switch (playbackActionRequest.playbackStatus.ordinal()) {
                case 24:
                    if (instance2.stats != null && instance2.stats.segmentStart == -1) {
                        // A segment opens only if none is open, so repeated events keep the
                        // earliest start.
                        instance2.stats.segmentStart = TimeSync.getTimeCache().currentMillis();
                        return;
                    }
                    return;
                case 25:
                    if (instance2.stats != null && instance2.stats.segmentStart != -1) {
                        // A segment opened at 10000 and closed at 25000 adds 15000 ms to
                        // playedMillis.
                        instance2.stats.playedMillis = (TimeSync.getTimeCache().currentMillis() - instance2.stats.segmentStart) + instance2.stats.playedMillis;
                        instance2.stats.segmentStart = -1;
                        return;
                    }
                    return;
                case 26:
                default:
                    return;
                case 27:
                case 29:
                    instance2.finishPlaybackMeasure();
                    return;
                case 30:
                    // Without fresh stats, the timing steps do nothing because stats is null.
                    instance2.stats = instance2.new PlaybackStats();
                    return;
                case 31:
                    return;
                case 32:
                    instance2.finishPlaybackMeasure();
                    // A due, allowed rating is shown 2000 ms later by a one-shot Timer that
                    // cancels itself after running.
                    if (instance2.ratingDue && canShowRating()) {
                        final Timer refreshTimer = new Timer();
                        final ShowRatingTimerTask refreshTask = new ShowRatingTimerTask(instance2);
                        refreshTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    refreshTask.run();
                                } finally {
                                    refreshTimer.cancel();
                                }
                            }
                        }, 2000);
                        return;
                    }
                    return;
            }
        }
    }

    public final void onPlaybackStart(AppForegroundEvent event) {
        // Reads the static field, so it does nothing before the singleton exists.
        RatingManager instance2 = instance;
        if (instance2 != null) {
            instance2.setCountdownPaused(false);
        }
    }

    public final void onPlaybackStop(AppBackgroundEvent ePlayerStop) {
        RatingManager instance2 = instance;
        if (instance2 != null) {
            instance2.setCountdownPaused(true);
        }
    }

    public final void saveState() {
        if (this.appState != null) {
            AppPreferences.setRatingUserSessionValues(GsonUtils.toJson(this.appState));
        }
    }

    /**
     * Acts only while a countdown exists and time remains. Pausing cancels the task but keeps
     * remain; resuming schedules a new task from that value.
     */
    public final void setCountdownPaused(boolean z) {
        TimerTask task = this.countdownTask;
        if (task != null && this.remain > 0) {
            if (z) {
                task.cancel();
            } else {
                startCountdown();
            }
        }
    }

    public final void startCountdown() {
        // Cancelling first keeps two tasks from decrementing remain together.
        if (enabled) {
            if (this.countdownTask != null) {
                this.countdownTask.cancel();
            }
            this.countdownTask = new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    RatingManager ratingManager = RatingManager.this;
                    ratingManager.remain = ratingManager.remain - 1;
                    // At zero the task stops itself and adds one step, unless the manager is
                    // blocked or the threshold is already met.
                    if (RatingManager.this.remain <= 0) {
                        cancel();
                        RatingManager instance = RatingManager.getInstance();
                        if (instance.appState != null && !instance.blocked && !instance.isRetryLimitReached()) {
                            instance.appState.retryStep = instance.appState.retryStep + 1;
                            instance.saveState();
                        }
                    }
                }
            };
            // All calls share one Timer thread; the earlier task was cancelled above.
            if (this.countdownTimer == null) {
                this.countdownTimer = new Timer();
            }
            this.countdownTimer.schedule(this.countdownTask, 1000, 1000);
        }
    }

    // Accumulates the time spent in the playing state.
    public final void trackPlayback(boolean z, Asset asset) {
        // pauseStart actually holds the start of the current playing interval: playing with none
        // open starts one, and not playing closes it. Playing at 1000 and stopping at 4000 adds
        // 3000.
        if (this.stats != null) {
            if (!z || this.stats.pauseStart != -1) {
                if (!z) {
                    if (this.stats.pauseStart != -1) {
                        this.stats.watchedMillis = (TimeSync.getTimeCache().currentMillis() - this.stats.pauseStart) + this.stats.watchedMillis;
                        this.stats.pauseStart = -1;
                    }
                }
            } else {
                this.stats.pauseStart = TimeSync.getTimeCache().currentMillis();
            }
            // A zero duration does not overwrite an earlier value.
            if (asset != null && asset.duration != 0) {
                this.stats.assetDuration = asset.duration;
            }
        }
    }

    public static void userSentFeedback(String str) {
        // Empty feedback counts as a decline and backs off. Otherwise the sent flag is saved
        // before the mail thread starts, so no later prompt appears even if the send fails.
        if (TextUtils.isEmpty(str)) {
            backOff();
            return;
        }
        if (enabled) {
            RatingManager instance2 = getInstance();
            if (!(instance2 == null || instance2.appState == null)) {
                instance2.appState.feedbackSent = true;
                instance2.saveState();
            }
            RatingManager manager = getInstance();
            if (manager.config != null) {
                new FeedbackMailThread(manager, false, str).start();
            }
        }
    }

    /**
     * Closes any open interval, then marks a rating due when watched time exceeds the
     * "app.cm.tc.m.t.p" threshold (fallback 300), or when that threshold exceeds a known duration
     * and more than 90% of the duration was watched; threshold 300 with duration 200 qualifies
     * after 180.
     */
    public final synchronized void finishPlaybackMeasure() {
        if (this.stats != null) {
            trackPlayback(false, null);
            Properties properties = AppConfig.configProperties;
            long parseLongOr = GdprHelper.parseLongOr(properties != null ? properties.getProperty("app.cm.tc.m.t.p") : null, 300);
            boolean z = this.stats.watchedMillis > parseLongOr;
            boolean z2 = parseLongOr > this.stats.assetDuration && this.stats.assetDuration != -1 && this.stats.watchedMillis > this.stats.assetDuration * 0.9d;
            if (z || z2) {
                this.ratingDue = true;
                if (this.stats.playedMillis != 0) {
                    // Watched time below "app.cm.tc.q.p" percent (fallback 10) of played time sets
                    // limitReached; for example, 20000 of 400000 is 5%.
                    int minPercent = GdprHelper.parseIntOr(properties != null ? properties.getProperty("app.cm.tc.q.p") : null, 10);
                    if (this.stats.watchedMillis * 100 / this.stats.playedMillis < minPercent) {
                        this.limitReached = true;
                    }
                }
            }
        }
        // Stats are dropped even when nothing qualified, so each measure needs a new start event.
        this.stats = null;
    }

    @Override
    public String screenName() {
        return "RatingManager";
    }
}
