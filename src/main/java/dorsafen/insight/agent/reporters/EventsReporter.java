/*
 * Collects a playback session's queued events into a JSON payload and hands it to the dispatcher.
 * start schedules an AnalyticsTask on a Timer after the initial delay. Each run posts a send to
 * the Handler thread when events are pending, then schedules a new task with a jittered delay, so
 * the chain runs until the timer is cancelled. stop cancels the timer and flushes the remaining
 * events on the caller's thread.
 */
package dorsafen.insight.agent.reporters;

import android.os.Handler;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import dorsafen.insight.agent.PlaybackSession;
import dorsafen.insight.agent.utils.Dispatcher;
import dorsafen.insight.agent.utils.TimeManager;
import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsReporter {

    public final static String TAG = "InsightEventsReporter";
    public static final Integer DEFAULT_REPORTING_PERIOD_SEC = 30;
    public static final double REPORT_DELAY_RANDOMNESS = 0.2;
    /**
     * Built with the no-argument constructor, so sends requested from the timer thread run on the
     * Looper of the thread that created the reporter.
     */
    public final Handler mUpdateHandler = new Handler();
    public Timer mEventsReporterTimer = null;
    public TimerTask mEventsReporterTimerTask = null;
    public TimeManager mViewingSecondsManager = null;
    public Dispatcher mDispatcher;
    public int mReportingPeriodInitialDelay;
    /**
     * Milliseconds; a value of zero or less becomes 30 * 1000 = 30000 ms in the constructor.
     */
    public int mReportingPeriod;
    public PlaybackSession mPlaybackSession;
    public JSONObject mSessionItems = new JSONObject();
    public Random mRandom = new Random();

    public EventsReporter(int initialDelay, int reportingPeriod, Dispatcher dispatcher, PlaybackSession playbackSession) {
        mDispatcher = dispatcher;
        mReportingPeriodInitialDelay = initialDelay;
        mReportingPeriod = reportingPeriod;
        mPlaybackSession = playbackSession;
        mSessionItems = mPlaybackSession.getSessionItems();
        if (mReportingPeriod <= 0)
            mReportingPeriod = DEFAULT_REPORTING_PERIOD_SEC * 1000;
    }

    private void refreshEvents() {
        mUpdateHandler.post(new  Runnable() {
            public void run() {
                sendPlaybackEvents();
            }
        });
    }

    public JSONObject createPlaybackEvents() {
        JSONObject globalProperties = new JSONObject();
        java.sql.Timestamp ts = new java.sql.Timestamp(System.currentTimeMillis());
        try {
            mSessionItems = mPlaybackSession.getSessionItems();
            mSessionItems.put("timestamp", ts.getTime());
            mSessionItems.put("events", mPlaybackSession.getEvents());
            // The events are placed in the payload before the session's events are reset, so this
            // batch is captured first.
            mPlaybackSession.resetEvents();
            mSessionItems.put("globalProperties", globalProperties);
        } catch (JSONException e) {
            NMPLog.e(TAG, "Error whilst building json metrics payload: " + e.getMessage());
        }
        return mSessionItems;
    }

    public void sendPlaybackEvents() {
        // Nothing is dispatched when the session has no events, so empty reports are never sent.
        if (mPlaybackSession.getEvents().length() != 0) {
            JSONObject playbackEvents = createPlaybackEvents();
            mDispatcher.toPlaybackEvents(playbackEvents);
        }
    }

    public void start() {
        NMPLog.v(TAG, "Enter");
        // A repeated start while a chain exists does nothing; after stop both fields are null and
        // a new Timer is created.
        if (mEventsReporterTimer == null || mEventsReporterTimerTask == null) {
            mViewingSecondsManager = mPlaybackSession.getTimeManager();
            mViewingSecondsManager.initTime();
            mEventsReporterTimer = new Timer();
            mEventsReporterTimerTask = new AnalyticsTask();
            mEventsReporterTimer.schedule(mEventsReporterTimerTask, mReportingPeriodInitialDelay);
        }
        NMPLog.v(TAG, "Leave");
    }

    public void stop() {
        NMPLog.v(TAG, "Enter");
        if (mEventsReporterTimer != null) {
            mEventsReporterTimer.cancel();
            mEventsReporterTimer = null;
        }
        if (mEventsReporterTimerTask != null) {
            mEventsReporterTimerTask.cancel();
            mEventsReporterTimerTask = null;
        }
        // Runs after cancellation on the calling thread, so events queued since the last timed
        // report still go out.
        sendPlaybackEvents();
        NMPLog.v(TAG, "Leave");
    }

    public class AnalyticsTask extends TimerTask {

        @Override
        public void run() {
            int interval = mReportingPeriod;
            int signal = mRandom.nextInt(2) == 1 ? -1 : 1;
            // With the default 30000 ms period, jitter is 6000, random is 0..5999 and nextInterval
            // lands between 24001 and 35999 ms.
            int jitter = (int) (REPORT_DELAY_RANDOMNESS * (float) mReportingPeriod);
            int random = mRandom.nextInt(jitter);
            int nextInterval = interval + signal * random;
            if (mPlaybackSession.getEvents().length() != 0) {
                refreshEvents();
            }
            // A local copy means a concurrent stop that nulls the field cannot cause a null
            // dereference between the check and the schedule.
            Timer timer = mEventsReporterTimer;
            if (timer == null) {
                return;
            }
            try {
                timer.schedule(new AnalyticsTask(), nextInterval);
            } catch (IllegalStateException e) {
                return;
            }
            NMPLog.v(TAG, "Schedule next report after: " + nextInterval);
        }
    }

}
