/*
 * Fetches the address in the map's "url" entry with an HTTP GET on its own thread, buffers the
 * whole body in memory, and reports to the listener stored under "listener", passing back the
 * "userData" entry. The constructor only parses the address; if parsing fails the map is dropped,
 * and running then does nothing and calls neither callback. A 200 or 206 with a non-empty body
 * goes to onDownLoadComplete, while a 200 or 206 with an empty body calls neither callback. Any
 * other final code, HTTP or local, goes to onDownloadError from the finally block.
 */
package dorsafen.nmp.sdk.caption.external;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;

/**
 * download subtitle by providing the url link
 * 
 */
public class DownloadThread extends Thread {
	public static final int CONNECT_TIMEOUT = 5000;
	public static final int READ_TIMEOUT = 60000;
	/**
	 * Local codes handed to onDownloadError in place of an HTTP status; being below 100 they
	 * cannot clash with a real status.
	 */
	public static final int RESPONSE_TOO_MANY_DIRECTIONS = 5;
	public static final int RESPONSE_ENETUNREACH = 6;
	public static final String TAG = "DownloadThread";

	/**
	 * Raw map keyed by "url", "listener" and "userData"; null after a malformed address, which
	 * turns the run into a no-op.
	 */
	public java.util.Map infoMap = null;
	public UrlWrapper url = null;

	/**
	 * constructor
	 * 
	 * @param map
	 *            info map
	 */
	public DownloadThread(java.util.Map map) {
		infoMap = map;
		NMPLog.d(TAG, "Enter urlString = " + infoMap.get("url"));
		try {
			url = new UrlWrapper((String) infoMap.get("url"));
		} catch (MalformedURLException e) {
			NMPLog.e(TAG, "MalformedURLException: " + e.getMessage());
			// The run check tests this null map, which keeps openConnection from being reached
			// with the null url.
			infoMap = null;
		}
		NMPLog.d(TAG, "Leave");
	}

	/**
	 * download external subtitle and notify the result
	 */
	private void doDownloadingAndNotify() {
		NMPLog.d(TAG, "Enter");
		if (null == infoMap) {
			NMPLog.e(TAG, "infoMap==null");
			return;
		}
		HttpURLConnection urlConnection = null;
		InputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		byte[] buffer = new byte[1024];
		int length = 0;
		int responseCode = 0;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			responseCode = urlConnection.getResponseCode();
			NMPLog.d(TAG, "getResponseCode..." + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK
					|| responseCode == HttpURLConnection.HTTP_PARTIAL) {
				NMPLog.d(TAG, "connection.getURL().toString()"
						+ urlConnection.getURL().toString());
				NMPLog.d(TAG, "url " + url.toString());
				// After a redirect, getURL is the final location and is stored back in the map;
				// the path given to the listener still comes from the original address.
				if (!url.toString().equals(urlConnection.getURL().toString())) {
					infoMap.put("url", urlConnection.getURL().toString());
				}

				inStream = urlConnection.getInputStream();
				outStream = new ByteArrayOutputStream();
				// read returns -1 at end of stream, which ends the loop; every chunk is appended,
				// so the full body is in memory before the callback.
				while ((length = inStream.read(buffer, 0, 1024)) > 0) {
					outStream.write(buffer, 0, length);
				}
				if ((length = outStream.size()) > 0) {
					OnDownLoadCompleteListener listener = ((OnDownLoadCompleteListener) infoMap
							.get("listener"));
					listener.onDownLoadComplete(responseCode,
							outStream.toByteArray(), length, url.getPath(),
							infoMap.get("userData"));
					NMPLog.i(TAG, "size: " + length);
				}
			}
		} catch (ProtocolException ex) {
			NMPLog.e(TAG, "getMessage: " + ex.getMessage());
			if (ex.getMessage().contains("Too many redirects")) {
				responseCode = RESPONSE_TOO_MANY_DIRECTIONS;
			}
		} catch (SocketTimeoutException e) {
			NMPLog.e(TAG, "SocketTimeoutException: " + e.getMessage());
			// a timeout is always reported as network unreachable
			responseCode = RESPONSE_ENETUNREACH;
		} catch (FileNotFoundException e) {
			NMPLog.e(TAG, "FileNotFoundException: " + e.getMessage());
		} catch (IOException e) {
			NMPLog.e(TAG, "IOException: " + e.getMessage());
			// Example: a failure before any status with a null message keeps 0; a failure with a
			// message, or one while reading a 200 body, becomes RESPONSE_ENETUNREACH.
			responseCode = (null == e.getMessage()
					&& responseCode != HttpURLConnection.HTTP_OK
					&& responseCode != HttpURLConnection.HTTP_PARTIAL) ? responseCode
					: RESPONSE_ENETUNREACH;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException exp) {
				NMPLog.e(TAG, "IOException: " + exp.getMessage());
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			// Runs after success and after every caught failure; a status such as 404, which skips
			// the body, is reported here with that code.
			if (responseCode != HttpURLConnection.HTTP_OK
					&& responseCode != HttpURLConnection.HTTP_PARTIAL) {
				((OnDownLoadCompleteListener) infoMap.get("listener"))
						.onDownloadError(responseCode, infoMap.get("userData"));
			}
			NMPLog.d(TAG, "Leave");
		}
	}

	@Override
	public void run() {
		doDownloadingAndNotify();
	}
}
