/*
 * Builds periodic playback quality reports into the session's session-items object and passes them
 * to the dispatcher. These reports cover progress, viewing and buffering time, download and
 * frame-drop rates, bitrate figures and submission errors. start creates a Timer whose
 * AnalyticsTask posts a report to the Handler thread on each run, then schedules its successor
 * with a jittered delay. A shared lock guards the timer and current-task fields, so start, stop
 * and the rescheduling see a consistent pair. Counter fields keep the previous cumulative totals,
 * so each report carries only the change since the last one.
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
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;
import dorsafen.nmp.sdk.statistics.PlaybackStatistics;
import dorsafen.nmp.sdk.statistics.RenderingStatistics;

import org.apache.commons.math.util.MathUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReporter {

    public final static String TAG = "InsightMetricsReporter";
    public static final Integer DEFAULT_REPORTING_PERIOD_SEC = 30;
    public static final double REPORT_DELAY_RANDOMNESS = 0.2;
    public final Handler mUpdateHandler = new Handler();
    public final Object lock = new Object();
    public Timer mMetricsReporterTimer = null;
    public TimerTask mMetricsReporterTimerTask = null;
    /**
     * Cumulative totals as of the last report. They are updated only at the end of
     * createPlaybackMetrics, so after a JSONException the missed change rolls into the next
     * report.
     */
    public int mBytesDownloaded = 0;
    public int mFrameDrops = 0;
    public long mCurrentTime = 0;
    public TimeManager mViewingSecondsManager = null;
    /**
     * Accessed through synchronized methods; zero means no offset, and the key is then not added.
     */
    public Integer mOffsetFromLive = 0;
    public Dispatcher mDispatcher;
    public int mReportingPeriodInitialDelay;
    public JSONObject mSessionItems = new JSONObject();
    public Random mRandom = new Random();
    public NMPVideoView mVideoView;
    /**
     * Milliseconds; zero or less becomes 30000 ms. It is also the divisor for the per-second
     * rates.
     */
    public int mReportingPeriod;
    public PlaybackSession mPlaybackSession;

    public MetricsReporter(int initialDelay, int reportingPeriod, Dispatcher dispatcher, PlaybackSession playbackSession) {
        mDispatcher = dispatcher;
        mReportingPeriodInitialDelay = initialDelay;
        mReportingPeriod = reportingPeriod;
        mPlaybackSession = playbackSession;
        mVideoView = mPlaybackSession.getVideoView();
        mSessionItems = mPlaybackSession.getSessionItems();
        if (mReportingPeriod <= 0)
            mReportingPeriod = DEFAULT_REPORTING_PERIOD_SEC * 1000;
    }

    private void refreshStatistics() {
        mUpdateHandler.post(new  Runnable() {
            public void run() {
                sendPlaybackMetrics();
            }
        });
    }

    public JSONObject createPlaybackMetrics() {

        long diffTime;
        double viewingSeconds;
        JSONObject globalProperties = new JSONObject();
        java.sql.Timestamp ts = new java.sql.Timestamp(System.currentTimeMillis());

        try {

            int totalBytesDownloaded = NetworkStatistics.getUsage().getBytesDownloaded();
            int totalFrameDrops = RenderingStatistics.getFrameDrops();
            // Example: a total of 5,000,000 bytes after a previous 3,000,000 gives 2,000,000 for
            // this report.
            int bytesDownloaded = totalBytesDownloaded - mBytesDownloaded;  //difference from previous value;
            int frameDrops = totalFrameDrops - mFrameDrops;  //difference from previous value;

            mSessionItems = mPlaybackSession.getSessionItems();
            mSessionItems.put("timestamp", ts.getTime());

            //prepare for potential Live interruption
            //check duration
            if (mVideoView.getDuration() != -1) {
                //progress
                int currentMsec = mVideoView.getCurrentPosition();
                // Integer division truncates, so 150000 ms gives 2 minutes and the rounding below
                // leaves that value unchanged.
                int currentMinutes = currentMsec / 1000 / 60;
                mSessionItems.put("contentCompletionMinutes", MathUtils.round(currentMinutes, 0));
                NMPLog.v(TAG, "contentCompletionMinutes: "
                     + mVideoView.getCurrentPosition());
                // Example: 150000 ms into a 600000 ms item gives 150000 * 100 / 600000 = 25
                // percent.
                mSessionItems.put("contentCompletionPercent", currentMsec * 100 / mVideoView.getDuration());
                //viewing seconds
                mCurrentTime = System.currentTimeMillis();
                // Accumulated view time is converted to seconds and then restarted, so each report
                // counts only the time since the previous one.
                viewingSeconds = mViewingSecondsManager.getAccumulatedViewTime() / 1000.0;
                mViewingSecondsManager.startViewTime(); // reset viewTime
                mSessionItems.put("viewingSeconds", (int) MathUtils.round(viewingSeconds, 0));
                NMPLog.v(TAG, "Viewing Seconds: " + viewingSeconds);
                mViewingSecondsManager.updateLastReportedValue(mCurrentTime);
                mViewingSecondsManager.resetSeekTime();
            } else {
                //progress
                mSessionItems.put("contentCompletionMinutes", null);
                // When the duration is -1, org.json's put with a null value removes the key, so
                // both completion fields are dropped from the reused object.
                mSessionItems.put("contentCompletionPercent", null);
                //viewing seconds
                mCurrentTime = System.currentTimeMillis();
                // Elapsed wall time since the last report minus seeking time. For example, 30400
                // ms elapsed with 2000 ms of seeking gives 28400 ms, reported as 28 seconds.
                diffTime = mCurrentTime - mViewingSecondsManager.getLastReportedValue() - mViewingSecondsManager.getSeekTime();
                viewingSeconds = diffTime / 1000.0;
                mSessionItems.put("viewingSeconds", (int) MathUtils.round(viewingSeconds, 0));
                mViewingSecondsManager.updateLastReportedValue(mCurrentTime);
                mViewingSecondsManager.resetSeekTime();
            }

            if (mOffsetFromLive != 0) {
                mSessionItems.put("offsetFromLive", getOffsetFromLive());
           }

            //buffering
            mSessionItems.put("bufferingSeconds", mViewingSecondsManager.getBufferingTime() / 1000);
            // Reset after reading, so the next buffering figure covers only its own interval.
            mViewingSecondsManager.resetBufferingTime();
            mSessionItems.put("availableBufferLevel", PlaybackStatistics.getBufferedDuration());

            //throughput
            mSessionItems.put("bytesDownloaded", bytesDownloaded);
            // Divides by the whole period in seconds using integer division: 2,000,000 bytes over
            // 30000 ms gives 2,000,000 / 30 = 66666 bytes per second.
            mSessionItems.put("downloadSpeed", bytesDownloaded / (mReportingPeriod / 1000));
            mSessionItems.put("frameDrops", frameDrops);
            mSessionItems.put("frameDropsPerSecond", frameDrops / (mReportingPeriod / 1000));
            mSessionItems.put("averageBitrate", NetworkStatistics.getAverageBitrate());
            mSessionItems.put("bitrateSwitches", NetworkStatistics.getBitrateSwitches());
            mSessionItems.put("bitrateDowngrades", NetworkStatistics.getBitrateDowngrades());

            // globalProperties
            mSessionItems.put("globalProperties", globalProperties);

            //submission failures
            mSessionItems.put("submissionFailures", mDispatcher.getNumberOfSubmissionErrors());
            // The error count is always reported; the list is added only when at least one error
            // is recorded.
            if (mDispatcher.getNumberOfSubmissionErrors() != 0) {
                mSessionItems.put("submissionErrors", new JSONArray(mDispatcher.getSubmissionErrors()));
            }

            mBytesDownloaded = totalBytesDownloaded;
            mFrameDrops = totalFrameDrops;

        } catch (JSONException e) {
            NMPLog.e(TAG, "Error whilst building json metrics payload: " + e.getMessage());
        }

        return mSessionItems;
    }

    public synchronized  Integer getOffsetFromLive(){
        return mOffsetFromLive;
    }

    public void sendPlaybackMetrics() {
        JSONObject playbackMetrics = createPlaybackMetrics();
        mDispatcher.toPlaybackMetrics(playbackMetrics);
    }

    public synchronized  void setOffsetFromLive(Integer offsetFromLiveMsec){
        mOffsetFromLive = offsetFromLiveMsec;
    }

    public void start() {
        NMPLog.v(TAG, "Enter");
        synchronized (lock) {
            // A repeated start while a chain exists does nothing; the time manager is
            // re-initialised only when a new timer is created.
            if (mMetricsReporterTimer == null || mMetricsReporterTimerTask == null) {
                mViewingSecondsManager = mPlaybackSession.getTimeManager();
                mViewingSecondsManager.initTime();
                mMetricsReporterTimer = new Timer();
                mMetricsReporterTimerTask = new AnalyticsTask();
                mMetricsReporterTimer.schedule(mMetricsReporterTimerTask, mReportingPeriodInitialDelay);
            }
        }
        NMPLog.v(TAG, "Leave");
    }

    public void stop() {
        NMPLog.v(TAG, "Enter");
        synchronized (lock) {
            if (mMetricsReporterTimer != null) {
                mMetricsReporterTimer.cancel();
                mMetricsReporterTimer = null;
            }
            if (mMetricsReporterTimerTask != null) {
                mMetricsReporterTimerTask.cancel();
                mMetricsReporterTimerTask = null;
            }
        }
        // Clears submission errors so a later start counts from zero; no final report is sent
        // here.
        mDispatcher.clearSubmissionErrors();
        NMPLog.v(TAG, "Leave");
    }

    public class AnalyticsTask extends TimerTask {

        @Override
        public void run() {
            int interval = mReportingPeriod;
            int signal = mRandom.nextInt(2) == 1 ? -1 : 1;
            int jitter = (int) (REPORT_DELAY_RANDOMNESS * (float) mReportingPeriod);
            // With the default 30000 ms period, jitter is 6000 and nextInterval falls between
            // 24001 and 35999 ms.
            int random = mRandom.nextInt(jitter);
            int nextInterval = interval + signal * random;

            // Posted before the lock check, so a run that then finds the reporter stopped still
            // triggers one report.
            refreshStatistics();
            synchronized (lock) {
                // Ends the chain if stop nulled the timer or a stop-and-restart replaced this
                // task, which keeps an old chain from running alongside the new one.
                if (mMetricsReporterTimerTask != this || mMetricsReporterTimer == null) {
                    return;
                }
                // The successor becomes the current task, so stop can cancel it and its own run
                // passes the identity check.
                mMetricsReporterTimerTask = new AnalyticsTask();
                mMetricsReporterTimer.schedule(mMetricsReporterTimerTask, nextInterval);
            }
            NMPLog.v(TAG, "Schedule next report after: " + nextInterval);
        }
    }

}
