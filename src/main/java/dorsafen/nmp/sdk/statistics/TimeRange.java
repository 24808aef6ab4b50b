package dorsafen.nmp.sdk.statistics;

/**
 * For internal use.
 *
 *
 */
public class TimeRange
{
	/*
	 * The time duration, the processing spends
	 */
	public long mDuration;
	/*
	 * The time range start.
	 */
	public long mStartTime;
	/*
	 * The time range end.
	 */
	public long mEndTime;

	/*
	 * Get the Time duration.
	 *
	 * @return long value.
	 */
	public long getDuration()
	{
		// Returned as stored; it is never computed from the start and end times.
		return mDuration;
	}

	/*
	 * Get the Time range end.
	 *
	 * @return long value.
	 */
	public long getEndTime()
	{
		return mEndTime;
	}

	/*
	 * Get the Time range start.
	 *
	 * @return long value.
	 */
	public long getStartTime()
	{
		return mStartTime;
	}

	/*
	 * Set the Time Duration.
	 *
	 * @param value type is long .
	 */
	public void setDuration(long value)
	{
		mDuration = value;
	}

	/*
	 * Set the Time range end.
	 *
	 * @param value type is long.
	 */
	public void setEndTime(long value)
	{
		// No check is made that the end is at or after the start.
		mEndTime = value;
	}

	/*
	 * Set the Time range start.
	 *
	 * @param value type is long.
	 */
	public void setStartTime(long value)
	{
		mStartTime = value;
	}
}
