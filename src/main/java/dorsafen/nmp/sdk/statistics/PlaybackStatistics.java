package dorsafen.nmp.sdk.statistics;

import android.util.Pair;

/**
 * Provides playback statistics.
 *
 *
 */
public class PlaybackStatistics
{
	public static IPlaybackStatisticsListener playbackStatisticsListener;// for resolution and stream bitrate in playback events
	public static IPlaybackInnerListener playbackInnerListener; // provides the buffered duration
	public static Pair<Integer, Integer> mResolution = new Pair<Integer, Integer>(0, 0);
	public static int mStreamBitrate;

	/**
	 * Sets an instance of a class that implements the IPlaybackStatisticsListener
	 * interface. This will be called when playback event operation occurred.
	 *
	 * @param _playbackStatisticsListener Listener responding to playback events.
	 */
	public static void setPlaybackListener(IPlaybackStatisticsListener _playbackStatisticsListener)
	{
		playbackStatisticsListener = _playbackStatisticsListener;
	}

	/**
	 * Sets an instance of a class that implements the IPlaybackInnerListener
	 * interface, used to query the buffered duration.
	 *
	 * @param _playbackInnerListener Listener providing playback information.
	 */
	public static void setPlaybackInnerListener(IPlaybackInnerListener _playbackInnerListener)
	{
		playbackInnerListener = _playbackInnerListener;
	}


	/*
	 * Update stream bitrate if needed and notify the event to the application
	 */
	public static void streamBitrateChanged(int runtimebitrate)
	{
		// The listener fires only when the value actually changes; repeating the same bitrate is
		// silent.
		if (runtimebitrate != mStreamBitrate)
		{
			mStreamBitrate = runtimebitrate;
			if (playbackStatisticsListener != null)
			{
				playbackStatisticsListener.streamBitrateChanged();
			}
		}
	}

	/*
	 * Update stream resolution if needed and notify the event to the application
	 */
	public static void resolutionChanged(int cols, int rows)
	{
		// Starts at (0, 0), so a first report of 0 by 0 does not notify.
		if (mResolution.first.intValue() != cols || mResolution.second.intValue() != rows)
		{
			// A new Pair is created rather than edited, so a Pair obtained earlier from
			// getResolution keeps the old values.
			mResolution = new Pair<Integer, Integer>(cols, rows);
			if (playbackStatisticsListener != null)
			{
				playbackStatisticsListener.resolutionChanged();
			}
		}
	}

	/**
	 * Returns the video resolution.
	 */
	public static Pair<Integer, Integer> getResolution()
	{
		return mResolution;
	}

	/**
	 * Returns the stream bitrate in bits per second (bps).
	 */
	public static int getStreamBitrate()
	{
		return mStreamBitrate;
	}

	/**
	 * Gets the duration of the player buffer in milliseconds.
	 */
	public static int getBufferedDuration()
	{
		// Returns 0 while no inner listener is set, which looks the same as an empty buffer.
		if(playbackInnerListener == null)
		{
			return 0;
		}
		else
		{
			return playbackInnerListener.getBufferedDuration();
		}
	}
}
