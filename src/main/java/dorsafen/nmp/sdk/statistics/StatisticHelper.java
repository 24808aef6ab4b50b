package dorsafen.nmp.sdk.statistics;

import android.util.Pair;

/**
 * Resets the statistics gathered for a source, so the next source starts from zero.
 */
public class StatisticHelper
{
	/**
	 * Puts every collected figure back to its initial value; listeners stay registered.
	 */
	public static void dataClear()
	{
		NetworkStatistics.mError = 0;
		NetworkStatistics.mHttpCode = 0;
		NetworkStatistics.mHttpMessage = "";
		NetworkStatistics.mBitrateSwitches = 0;
		NetworkStatistics.mBitrateDowngrades = 0;
		NetworkStatistics.mLastBitrate = 0;
		NetworkStatistics.mTotalBitrates = 0;
		NetworkStatistics.AdaptiveStreaming.mCurBitrate = 0;
		PlaybackStatistics.mResolution = new Pair<Integer, Integer>(0, 0);
		PlaybackStatistics.mStreamBitrate = 0;
	}
}
