package dorsafen.insight.agent.utils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import dorsafen.nmp.sdk.NMPLog;

/**
 * The time manager class is responsible for maintaining player state on a millisecond time line, with componentry such as view time
 * buffering time and seek time all being maintained within this class.
 * 
 * 
 */
public class TimeManager {
	
	public static final String TAG = "InsightTimeManager";

	/**
	 * All values are epoch milliseconds or durations in milliseconds, and 0 means not set.
	 */
	public final AtomicLong lastReportedValue = new AtomicLong();
	public final AtomicLong seekTimeStart = new AtomicLong();
	public final AtomicLong seekTimeStop = new AtomicLong();
	public final AtomicLong totalSeekTime = new AtomicLong();
	public final AtomicLong totalBufferingTime = new AtomicLong();
	public final AtomicLong bufferingTimeStart = new AtomicLong();
	public final AtomicLong bufferingTimeStop = new AtomicLong();

	public final AtomicLong mAccumulatedViewTime = new AtomicLong();
	public final AtomicLong mAccumulatedTimeOffset = new AtomicLong();
	public AtomicBoolean mIsPaused = new AtomicBoolean();

	/**
	 * Internal method which, unless view time is paused, adds the time elapsed since the last time offset to the total view time and
	 * moves the time offset to now. The total view time can be accessed by calling the getAccumulatedViewTime method.
	 */
	private synchronized void accumulateViewTime() {
		// While paused the offset is not moved, so resumeViewTime must reset it or the paused gap
		// would be counted.
		if (!mIsPaused.get()) {
			long now = System.currentTimeMillis();
			long previousTimeOffset = mAccumulatedTimeOffset.getAndSet(now);
			long previousViewTime = mAccumulatedViewTime.get();
			// Example: 5000 ms viewed, offset 10000, now 12500 gives 7500 ms.
			long toBeIncreasedTime = previousViewTime + now - previousTimeOffset;
			mAccumulatedViewTime.set(toBeIncreasedTime);
			
		} 
	}

	/**
	 * calculateBufferingTime works by taking the stop value and subtracting this from the start value to give a millisecond duration
	 * value, which is added to the total buffering time. The duration is only added when both the start and the stop values are set;
	 * afterwards both values are reset to 0.
	 */
	private synchronized void calculateBufferingTime() {
		// A stop with no start, or the reverse, adds nothing, but both values are still cleared.
		if (!(bufferingTimeStart.get() == 0 || bufferingTimeStop.get() == 0)) {
			long previousBetweenStartAndStop = totalBufferingTime.get();
			long currentTimeDiff = bufferingTimeStop.get() - bufferingTimeStart.get();
			totalBufferingTime.set(previousBetweenStartAndStop + currentTimeDiff);
		}
		bufferingTimeStop.set(0);
		bufferingTimeStart.set(0);
		
	}

	/**
	 * calculateSeekTime is executed within the setSeekTimeStop method, it adds the difference between the seek stop and start values to
	 * the total seek time and resets both values to 0.
	 */
	public synchronized void calculateSeekTime() {
		// As with buffering, a stop with no start, or the reverse, adds nothing, but both values are
		// still cleared.
		if (!(seekTimeStart.get() == 0 || seekTimeStop.get() == 0)) {
			long diff = seekTimeStop.get() - seekTimeStart.get();
			long seekTime = totalSeekTime.get() + diff;
			totalSeekTime.getAndSet(seekTime);
		}
		seekTimeStart.getAndSet(0);
		seekTimeStop.getAndSet(0);
		
	}

	/**
	 * @return the mAccumulatedViewTime
	 */
	public synchronized double getAccumulatedViewTime() {
		accumulateViewTime();
		NMPLog.v(TAG,"Getting Accumulated View Time(Acc:)" + mAccumulatedViewTime.get());
		return mAccumulatedViewTime.get();
	}

	/**
	 * @return totalBufferingTime
	 */
	public long getBufferingTime() {
		return totalBufferingTime.get();
	}

	public synchronized long getLastReportedValue() {
		return lastReportedValue.get();
	}

	/**
	 * @return totalSeekTime The aggregated seek time
	 */
	public synchronized long getSeekTime() {
		return totalSeekTime.get();
	}

	/**
	 * initTime sets the time manager class up with an initial time stamp, setting the value lastReportedValue as the current value in
	 * milliseconds.
	 */
	public synchronized void initTime() {
		long currentTimeStamp = System.currentTimeMillis();
		lastReportedValue.getAndSet(currentTimeStamp);
	}

	/**
	 * pauseViewTime calls the accumulateViewTime() which aggregates the total unpaused view time, the mPaused localised variable being
	 * set to true causes accumulateViewTime to halt the aggregation of view time in the event that it has been invoked.
	 */
	public synchronized void pauseViewTime() {
		// View time is added up before pausing so the time up to the pause is kept.
		accumulateViewTime();
		NMPLog.v(TAG,"Pause View Time (Acc:)" + mAccumulatedViewTime.get());
		mIsPaused.set(true);
	}

	/**
	 * resetBufferingTime resets the total buffering time and the buffering start and stop values to 0.
	 */
	public synchronized void resetBufferingTime() {
		totalBufferingTime.set(0);
		bufferingTimeStart.set(0);
		bufferingTimeStop.set(0);
	}

	/**
	 * resetSeekTime has the function of resetting the total seek time back to its original default value which is 0.
	 */
	public synchronized void resetSeekTime() {
		totalSeekTime.getAndSet(0);
	}

	/**
	 * resumeViewTime sets the time offset for calculating an aggregated value for view time in the event that calling applications have
	 * invoked time pausing functionality and may wish to resume.
	 */
	public synchronized void resumeViewTime() {
		long currentTimeOffset = System.currentTimeMillis();
		// Moving the offset to now leaves the paused time out of the view time.
		mAccumulatedTimeOffset.set(currentTimeOffset);
		NMPLog.v(TAG,"Resume View Time (Acc:)" + mAccumulatedViewTime.get());
		mIsPaused.set(false);
	}

	/**
	 * setBufferingTimeStart sets the bufferingTimeStart to the given value which is used within the calculateBufferingTime() method to
	 * calculate the total time spent within a buffering state.
	 */
	public synchronized void setBufferingTimeStart(long bufferingStartDate) {
		bufferingTimeStart.set(bufferingStartDate);
	}

	/**
	 * setBufferingTimeStop sets the value which is used within the calculateBufferingTime() to calculate the total time spent in a
	 * buffering state and then calculates it.
	 */
	public synchronized void setBufferingTimeStop(long bufferingEndDate) {
		bufferingTimeStop.set(bufferingEndDate);
		calculateBufferingTime();
	}

	/**
	 * setSeekTimeStart sets the start time of a seek this method is used with setSeekTimeStop which self calculates the duration of
	 * seek logged in player state.
	 * 
	 * @param seekValue
	 *            value specifying the date of the seek within the content.
	 */
	public synchronized void setSeekTimeStart(long seekValue) {
		seekTimeStart.getAndSet(seekValue);
	}

	/**
	 * setSeekTimeStop sets the stop time of a current seek value, this method is used to self calculate the duration of seek with the
	 * setSeekTimeStart method being invoked to set the value of the player when the seek takes place.
	 * 
	 * @param seekValue
	 *            value specifying the date of the seek within the content.
	 */
	public synchronized void setSeekTimeStop(long seekValue) {
		seekTimeStop.getAndSet(seekValue);
		
		calculateSeekTime();
	}

	/**
	 * startViewTime resets the accumulated view time to 0 and sets the time offset to the time now.
	 */
	public synchronized void startViewTime() { 
		NMPLog.v(TAG,"Start View Time"); 
		// Leaves mIsPaused unchanged, so a start after a pause counts nothing until resumeViewTime
		// is called.
		mAccumulatedViewTime.getAndSet(0);
		mAccumulatedTimeOffset.getAndSet(System.currentTimeMillis()); 
	}

	/**
	 * Called to update the 'last reported value' in millisecond value.
	 * 
	 * @param lastReportedTime
	 *            specifying the date of the playhead in milliseconds.
	 */
	public synchronized void updateLastReportedValue(long lastReportedTime) { 
		lastReportedValue.getAndSet(lastReportedTime); 
	}
}
