/*
 * Tracks time-of-day parental rating windows from the "ClientRatingWindow" config entry and posts
 * a FlagHolder event as window boundaries pass. scheduleNextWindow finds the nearest future start
 * or end of any window and posts refreshTask on a main-looper Handler for that delay. refreshTask
 * notifies and reschedules, forming a self-renewing chain. Foreground events restart the chain and
 * background events cancel the pending task. Nothing happens while the static initialized flag is
 * false, since getRatings then returns null.
 */
package app.access;

import io.reactivex.schedulers.Schedulers;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.ParentalValue;

import app.analytics.tracking.DateTimeUtil;
import app.model.FlagHolder;
import app.model.AppForegroundEvent;
import app.model.AppBackgroundEvent;
import app.model2.ParentalRestriction;
import app.analytics.bus.AnalyticsBus;
import app.config2.ConfigHolder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RatingWindowManager extends BasePresenter {

    public static RatingWindowManager instance;
    /**
     * Volatile so every thread sees the flag that gates resuming, rating reads and both event
     * handlers.
     */
    public static volatile boolean initialized = false;

    /**
     * Built on the main looper at first scheduling, so refreshTask always runs on the main thread.
     */
    public Handler         handler;

    /**
     * Null means not loaded yet or the config entry was not a List. In that case every non-refresh
     * read tries the config again.
     */
    public List<ParentalRestriction> ratingCache = null;
    /**
     * Absolute millisecond time of the pending boundary, -1 before any was scheduled.
     */
    public long                      nextTriggerTime = -1;
    /**
     * The nextTriggerTime value at the last notification, used to avoid notifying twice for the
     * same boundary.
     */
    public long                      lastNotifiedTime = -1;

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getInstance().notifyWindowChange();
            getInstance().scheduleNextWindow();
        }
    };

    /**
     * Building the singleton subscribes it to the dispatcher and both analytics streams.
     */
    public RatingWindowManager() {
        this.registerListeners();
    }


    public static synchronized RatingWindowManager getInstance() {
        if (instance == null) {
            instance = new RatingWindowManager();
        }
        return instance;
    }

    /**
     * Reloads the windows from config (refresh true) before rescheduling, so config changes made
     * while paused take effect.
     */
    public static void resumeIfInitialized() {
        if (!initialized) {
            return;
        }
        getInstance().getRatings(true);
        getInstance().scheduleNextWindow();
    }

    /**
     * Among restrictions for which isOneDayApart(startTime, endTime) holds, returns the rating
     * with the smallest numeric value, so ratings 16 and 12 give 12. Returns null when none
     * qualifies.
     */
    public final ParentalValue getCurrentParentalValue() {
        List<ParentalRestriction> restrictionList = getRatings(false);
        ParentalValue maxRating = null;
        if (restrictionList != null && !restrictionList.isEmpty()) {
            Iterator<ParentalRestriction> it = restrictionList.iterator();
            while (it.hasNext()) {
                ParentalRestriction restriction = it.next();
                if (DateTimeUtil.isOneDayApart(restriction.startTime, restriction.endTime)) {
                    if (maxRating == null) {
                        maxRating = restriction.rating;
                    } else if (maxRating.getRatingValue().intValue() > restriction.rating.getRatingValue().intValue()) {
                        maxRating = restriction.rating;
                    }
                }
            }
        }
        return maxRating;
    }

    /**
     * Synchronized with scheduleNextWindow, since event handlers call in from computation threads
     * and refreshTask from the main thread.
     */
    public final synchronized List<ParentalRestriction> getRatings(boolean refresh) {
        List list = null;
        if (!initialized) {
            return null;
        }
        if (getInstance().ratingCache == null || refresh) {
            RatingWindowManager instance = getInstance();
            Object obj2 = ConfigHolder.getProperties().get("ClientRatingWindow");
            if (obj2 != null && obj2 instanceof List) {
                try {
                    list = (List) obj2;
                } catch (Exception e) {
                }
            }
            instance.ratingCache = list;
        }
        return getInstance().ratingCache;
    }

    public void registerListeners() {
        EventDispatcher.registerSubscriber(this);
        // Both streams are observed on the computation scheduler, so the handlers below run off
        // the main thread.
        addDisposable(AnalyticsBus.appEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(this::onSessionEvent));
        addDisposable(AnalyticsBus.adEvents.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(this::onUpdateEvent));
    }

    public final void onSessionEvent(AppForegroundEvent sessionEvent) {
        if (initialized) {
            getInstance().scheduleNextWindow();
        }
    }

    /**
     * Stops the chain while in the background. nextTriggerTime is kept, so a boundary passed
     * meanwhile is caught by the check in scheduleNextWindow after foregrounding.
     */
    public final void onUpdateEvent(AppBackgroundEvent updateEvent) {
        if (initialized) {
            RatingWindowManager manager = getInstance();
            Handler handler = manager.handler;
            if (handler != null) {
                handler.removeCallbacks(manager.refreshTask);
            }
        }
    }

    public final synchronized void scheduleNextWindow() {
        List<ParentalRestriction> restrictionList = getRatings(false);
        if (restrictionList == null || restrictionList.isEmpty()) {
            return;
        }
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Drops any pending task so that only one chain runs.
            handler.removeCallbacks(this.refreshTask);
        }
        long now = TimeSync.getTimeCache().currentMillis();
        // Nearest upcoming start or end of any rating window, rolled over to the next day when already past.
        long minDelayFromNow = -1;
        for (ParentalRestriction range : restrictionList) {
            Pair triggerWindow = DateTimeUtil.toMillisRange(now, range.startTime, range.endTime);
            long windowStart = (Long) triggerWindow.first;
            long windowEnd = (Long) triggerWindow.second;
            // An end at or before the start means the window crosses midnight. Example: 22:00 to
            // 06:00 has its end moved to 06:00 the next day.
            if (windowEnd - windowStart <= 0) {
                windowEnd += TimeUnit.DAYS.toMillis(1);
            }
            // A window already over for today is moved whole to tomorrow.
            if (now >= windowEnd) {
                windowStart += TimeUnit.DAYS.toMillis(1);
                windowEnd += TimeUnit.DAYS.toMillis(1);
            }
            long windowStartFromNow = windowStart - now;
            long windowEndFromNow = windowEnd - now;
            // Only boundaries still ahead count, and the smallest wins. Example: at 20:00, window
            // 22:00 to 06:00 gives 2 h to the start and 10 h to the end, so 2 h.
            if (windowStartFromNow > 0 && (minDelayFromNow == -1 || minDelayFromNow > windowStartFromNow)) {
                minDelayFromNow = windowStartFromNow;
            }
            if (windowEndFromNow > 0 && (minDelayFromNow == -1 || minDelayFromNow > windowEndFromNow)) {
                minDelayFromNow = windowEndFromNow;
            }
        }
        // -1 means no future boundary, and then no task is posted.
        if (minDelayFromNow != -1) {
            TimeUnit.MILLISECONDS.toSeconds(minDelayFromNow);
            // A planned boundary that has passed without a notify, for example while the chain was
            // cancelled in the background, is reported before the next one is set.
            if (this.nextTriggerTime < now && this.nextTriggerTime != this.lastNotifiedTime) {
                notifyWindowChange();
            }
            this.nextTriggerTime = now + minDelayFromNow;
            this.handler.postDelayed(this.refreshTask, minDelayFromNow);
        }
    }

    public final void notifyWindowChange() {
        // Records the boundary as handled before posting, so the check in scheduleNextWindow does
        // not repeat it.
        lastNotifiedTime = nextTriggerTime;
        EventDispatcher.postEvent(new FlagHolder(getCurrentParentalValue() != null));
    }

    @Override
    public String screenName() {
        return "RatingWindowManager";
    }
}
