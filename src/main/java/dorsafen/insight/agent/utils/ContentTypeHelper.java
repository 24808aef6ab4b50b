/*
 * Classifies a media URL as HLS, DASH or unknown, first by the extension of its path and, failing
 * that, by an HTTP HEAD request whose header values are inspected. Each public entry point funnels
 * into the private three-argument overload, which takes the path for the extension check
 * separately from the full URL used for the request. The result arrives through the
 * ContentTypeResponse callback: synchronously when the extension decides, later on a network
 * thread otherwise. Callers must not assume the callback has run when the method returns.
 */
package dorsafen.insight.agent.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import dorsafen.nmp.sdk.NMPLog;

public class ContentTypeHelper {
	public static final String TAG = "ContentTypeHelper";
	
	public static final int UNKNOWN = 0;
	public static final int HLS = 1;
	public static final int DASH = 2;
	
	public static void getContentType(URI uri, ContentTypeResponse response) throws MalformedURLException {
		// toURL throws MalformedURLException for a relative URI or unknown scheme; getPath drops
		// the query, so "a.m3u8?token=1" still matches by extension.
		String path = uri.toURL().getPath();
		getContentType(path, uri.toString(), response);
	}
	
	public static void getContentType(String urlString, ContentTypeResponse response) {
		// A plain string is used whole as the path, so "a.mpd?x=1" yields the extension ".mpd?x=1"
		// and falls through to the HEAD request.
		getContentType(urlString, urlString, response);
	}
	
	private static void getContentType(String path, String urlString, ContentTypeResponse response) {
		// Takes the last dot anywhere in the path, so "/v1.2/live" yields ".2/live", which matches
		// nothing and goes to the network.
		int extensionStart = path.lastIndexOf(".");
		String extentiion = extensionStart >= 0 ? path.substring(extensionStart) : "";
		if(extentiion.equalsIgnoreCase(".mpd")) {
			response.onReponse(ContentTypeHelper.DASH);
		} else if(extentiion.equalsIgnoreCase(".m3u8") || extentiion.equalsIgnoreCase(".m3u")) {
			response.onReponse(ContentTypeHelper.HLS);
		} else {
			// unknown extension: ask the server for the content type
			getHTTPHeadContentType(urlString, response);
		}
	}
	
	public static void getContentType(URL url, ContentTypeResponse response) {
		String urlString = url.getPath();
		getContentType(urlString, url.toString(), response);
	}
	
	public static void getHTTPHeadContentType(String urlString, final ContentTypeResponse response) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json");
		// The true argument makes the library run these callbacks on its worker thread rather than
		// a looper thread.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response1) {
				
				// Every header value is checked, not just Content-Type; the first matching one
				// decides.
				for(Header h : headers) {
					String hValue = h.getValue();
					NMPLog.d(TAG,"current header value: "+hValue);
					// Drops parameters, e.g. "application/dash+xml; charset=UTF-8" becomes
					// "application/dash+xml".
					String mimeType = hValue.split(";")[0].trim();
					if(mimeType.equalsIgnoreCase("application/vnd.apple.mpegurl") || mimeType.equalsIgnoreCase("audio/mpegurl")) {
						response.onReponse(ContentTypeHelper.HLS);
						NMPLog.d(TAG,"return value is HLS");
						return;
					} else if(mimeType.equalsIgnoreCase("application/dash+xml")) { 
						response.onReponse(ContentTypeHelper.DASH);
						NMPLog.d(TAG,"return value is DASH");
						return;
					}
				}
				response.onReponse(ContentTypeHelper.UNKNOWN);
				NMPLog.e(TAG,"return value is UNKNOWN");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response1, Throwable error) {
				response.onReponse(ContentTypeHelper.UNKNOWN);
				NMPLog.e(TAG,"failed to get response with message: "+error.getMessage());	
			}
		};
		client.head(urlString, handler);
	}

}
