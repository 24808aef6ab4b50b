package dorsafen.nmp.sdk.statistics;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPLog;

/**
 * Provides statistics about content server, network usage and adaptive streaming (bitrates using in MPEG DASH and HLS streaming).
 *
 *
 */

public class NetworkStatistics
{
	/**
	 * Single listener slot; setting a new one replaces the previous one and null disables these
	 * callbacks.
	 */
	public static INetworkStatisticsListener netWorkStatisticsListener; // for ABR Bitrate events

	// Server errors
	public static int mError = 0;
	public static int mHttpCode = 0;
	public static String mHttpMessage = "";

	// Provides the content url, final url and IP address
	public static INetworkInnerListener networkInnerListener = null;

	// Other statistics
	public static int mBitrateSwitches = 0;
	public static int mBitrateDowngrades = 0;
	public static int mLastBitrate = 0;
	public static long mTotalBitrates = 0;

	// Listeners for network and adaptive streaming
	public static ArrayList<Object> mListenerObj = new ArrayList<Object>();

	/**
	 * Gets content server information.
	 */
	public static ContentServer getContentServer()
	{
		return ContentServer.getInstance();
	}

	/**
	 * Gets network usage observer.
	 */
	public static NetworkUsage getUsage()
	{
		return NetworkUsage.getInstance();
	}

	/**
	 * Gets adaptive streaming observer.
	 */
	public static AdaptiveStreaming getAdaptiveStreaming()
	{
		return AdaptiveStreaming.getInstance();
	}

	/**
	 * Sets an instance of a class that implements the INetworkStatisticsListener
	 * interface. This will be called when network event operation occurred.
	 *
	 * @param networkStatisticsListener Listener responding to network events.
	 */
	public static void setNetworkListener(INetworkStatisticsListener networkStatisticsListener)
	{
		netWorkStatisticsListener = networkStatisticsListener;
	}

	/*
	 * Sets the listener providing the content url, final url and IP address
	 */
	public static void setINetworkInnerListener(INetworkInnerListener listener)
	{
		networkInnerListener = listener;
	}


	/**
	 * Overwrites all three values together, so they always describe the same latest error.
	 */
	public static void setHttpStatus(int sdkerror, int httpcode, String httpmsg)
	{
		mError = sdkerror;
		mHttpCode = httpcode;
		mHttpMessage = httpmsg;
	}

	/**
	 * Used to reset the HttpError value to zero.
	 */
	public static void resetHttpError()
	{
		NMPLog.i("NetworkStatistics","resetHttpError()");
		mError = 0;
		mHttpCode = 0;
		mHttpMessage = "";
	}

	/**
	 * Returns the SDK error value or latest SDK error value received.
	 */
	public static int getError()
	{
		return mError;
	}

	/**
	 * Returns the HTTP error value or latest HTTP error value received.
	 */
	public static int getHttpError()
	{
		return mHttpCode;
	}

	/**
	 * Returns latest HTTP message received.
	 */
	public static String getHttpMessage()
	{
		return mHttpMessage;
	}

	// New adaptive streaming listener

	/**
	 * Adds a network statistics event listener.
	 * @param obj object implementing INetworkStatisticsListener
	 */
	public static void addEventListener(Object obj)
	{
		// Duplicate registrations are ignored; the check uses equals on the stored objects.
		if(mListenerObj.contains(obj) == true)
		{
			NMPLog.i("NetworkStatistics", "Listener object already exists");
			return;
		}

		mListenerObj.add(obj);
	}
	/**
	 * Removes a network statistics event listener.
	 * @param obj object implementing INetworkStatisticsListener
	 */
	public static void removeEventListener(Object obj)
	{
		// Removing an object that was never added has no effect.
		mListenerObj.remove(obj);
	}

	/**
	 * Set the error if available
	 */
	public static void errorChanged()
	{
		if (netWorkStatisticsListener != null)
		{
			netWorkStatisticsListener.errorChanged();
		}
	}

	public static void urlChanged(String url)
	{
		if (netWorkStatisticsListener != null)
		{
			// The url argument is not forwarded; listeners must query ContentServer to read the
			// new value.
			netWorkStatisticsListener.urlChanged();
		}

		if (mListenerObj.size() > 0)
		{
			// Each registered object is cast to INetworkStatisticsListener here, so adding any
			// other type fails with ClassCastException on the first notification.
			for (int i = 0; i < mListenerObj.size(); i++)
			{
				((INetworkStatisticsListener)mListenerObj.get(i)).urlChanged();
			}
		}
	}

	/**
	 * Notifies the listener that an HTTP processing ended.
	 */
	public static void httpProcessingEnded(HTTPProcessing urlProcessing)
	{
		if (netWorkStatisticsListener != null)
		{
			netWorkStatisticsListener.httpProcessingEnded(urlProcessing);
		}
	}

	public static void selectedBitrateChanged(int bitrate)
	{
		// Updated before the listeners fire, so a listener reading getSelectedBitrate sees the new
		// value.
		AdaptiveStreaming.mCurBitrate = bitrate;

		// Every call counts as a switch, including the first selection after
		// availableBitratesChanged and a repeat of the same bitrate.
		mTotalBitrates += bitrate;
		mBitrateSwitches++;

		// mLastBitrate is 0 after a reset, so the first selection is never counted as a downgrade.
		if (bitrate < mLastBitrate)
		{
			mBitrateDowngrades++;
		}

		mLastBitrate = bitrate;

		if (netWorkStatisticsListener != null)
		{
			netWorkStatisticsListener.selectedBitrateChanged();
		}

		if (mListenerObj.size() > 0)
		{
			for (int i = 0; i < mListenerObj.size(); i++)
			{
				((INetworkStatisticsListener)mListenerObj.get(i)).selectedBitrateChanged();
			}
		}
	}

	public static void availableBitratesChanged(int[] bitrates)
	{
		// A new bitrate list starts a new measurement window: all switch counters and the running
		// total are cleared.
		AdaptiveStreaming.mAvailableBitrates = bitrates;

		mBitrateSwitches = 0;
		mBitrateDowngrades = 0;
		mLastBitrate = 0;
		mTotalBitrates = 0;

		// Only the single listener is notified here; objects in mListenerObj are not.
		if(netWorkStatisticsListener != null)
		{
			netWorkStatisticsListener.availableBitratesChanged();
		}
	}

	public static int getBitrateSwitches()
	{
		return mBitrateSwitches;
	}

	public static int getBitrateDowngrades()
	{
		return mBitrateDowngrades;
	}

	public static long getAverageBitrate()
	{
		// Integer division truncates: selections of 1000 and 1500 give 2500 / 2 = 1250, and 1000
		// and 1001 give 1000. With no switches the total is 0, so 0 is returned.
		return (mBitrateSwitches == 0 ? mTotalBitrates : mTotalBitrates / mBitrateSwitches);
	}

	public static class ContentServer
	{

		public static ContentServer instance = new ContentServer();

		public static ContentServer getInstance()
		{
			return instance;
		}

		/**
		 * Returns the content URL.
		 */
		public String getUrl()
		{
			String url =  "";
			// Each accessor returns an empty string, never null from this class, until an inner
			// listener is set.
			if(networkInnerListener != null)
			{
				url = networkInnerListener.getContentUrl();
			}
			return url;
		}

		/**
		 * Returns the final URL.
		 */
		public String getFinalUrl()
		{
			String finalUrl = "";
			if(networkInnerListener != null)
			{
				finalUrl = networkInnerListener.getFinalUrl();
			}
			return finalUrl;
		}

		/**
		 * Returns the content server's IP address with the following format
		 * #.#.#.#
		 */
		public String getFinalIPAddress()
		{
			String ipAddr = "";
			if(networkInnerListener != null)
			{
				ipAddr = networkInnerListener.getFinalIPAddress();
			}
			return ipAddr;
		}
	}

	public static class AdaptiveStreaming
	{
		/**
		 * Null until availableBitratesChanged is first called; the array is stored as given, not
		 * copied.
		 */
		public static int[] mAvailableBitrates;

		/**
		 * Returns the available bitrates.
		 */
		public int[] getAvailableBitrates()
		{
			return mAvailableBitrates;
		}

		/**
		 * Returns the selected bitrate.
		 */
		public int getSelectedBitrate()
		{
			return mCurBitrate;
		}

		/**
		 * Returns the approximate current playlist bitrate.
		 */
		public int getAveragePlaylistBitrate()
		{
			// Always returns 0 in this class.
			return 0;
		}

		public static AdaptiveStreaming instance = new AdaptiveStreaming();
		public static int mCurBitrate = 0;

		public static AdaptiveStreaming getInstance()
		{
			return instance;
		}
	}

	public static class NetworkUsage
	{

		public static NetworkUsage instance = new NetworkUsage();

		public static NetworkUsage getInstance()
		{
			return instance;
		}

		/**
		 * Returns the number of downloaded bytes.
		 */

		public int getBytesDownloaded()
		{
			int bytes = 0;
			// Returns 0 while no inner listener is set, which cannot be told apart from a real
			// zero.
			if(networkInnerListener != null)
			{
				bytes = networkInnerListener.getBytesDownloaded();
			}
			return bytes;
		}

		/**
		 * Returns latest download bitrate.
		 */
		public int getDownloadBitrate()
		{
			int bitrate = 0;
			if(networkInnerListener != null)
			{
				bitrate = networkInnerListener.getDownloadBitrate();
			}
			return bitrate;
		}

		/**
		 * Returns the average download bitrate.
		 */
		public int getDownloadBitrateAverage()
		{
			int bitrate = 0;
			if(networkInnerListener != null)
			{
				bitrate = networkInnerListener.getDownloadBitrateAverage();
			}
			return bitrate;
		}
	}
}
