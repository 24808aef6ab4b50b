package dorsafen.nmp.sdk.caption.external;

import java.net.URL;
import java.util.HashMap;

import dorsafen.nmp.sdk.NMPLog;

/**
 * external subtitle downloader
 * 
 */
public final class Downloader {
	public static final String TAG = "CPDownloader";

	/**
	 * Constructor. This is to make it un-initializable
	 * 
	 */
	public Downloader() {
		throw new IllegalStateException(
				"CPDownloader is a static class and cannot be instantiated");
	}

	/**
	 * start download external subtitle
	 * 
	 * @param fullPath
	 *            full URL file path of external subtitle
	 * @param listener
	 *            on download complete listener
	 * @param userData
	 *            userData
	 * @return a 'boolean' value specifying whether or not the input params are
	 *         good
	 */
	public static boolean start(String fullPath, OnDownLoadCompleteListener listener,
			Object userData) {
		boolean result = true;
		NMPLog.d(TAG, "Enter with url = " + fullPath);
		if ((null == fullPath) || (null == listener)) {
			NMPLog.e(TAG, "url or Listener is null");
			result = false;
		} else {
			try {
				URL fullUrl = new URL(fullPath);
				NMPLog.i(TAG, "url format is correct " + fullUrl.toString());
			} catch (Exception e) {
				NMPLog.e(TAG, "url format illegal");
				result = false;
				return result;
			}
			java.util.Map map = new HashMap();
			map.put("url", fullPath);
			map.put("listener", listener);
			map.put("userData", userData);
			Thread thread = new DownloadThread(map);
			thread.setName("SubtitleDownloadThread" + Math.random());
			thread.start();
			NMPLog.d(TAG, "Leave");
		}
		return result;
	}
}
