/*
 * Turns the device's active connection into one of the string constants below. getNetworkClass
 * asks ConnectivityManager for the active network, and for a mobile network it passes the subtype
 * to mobileClass, which groups radio technologies by generation.
 */
package dorsafen.insight.agent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Names the kind of network the device is on, as the agent reports it.
 */
public class NetworkUtils {

	public static final String WIFI = "WIFI";
	public static final String ETHERNET = "ETHERNET";
	public static final String MOBILE_2G = "2G";
	public static final String MOBILE_3G = "3G";
	public static final String MOBILE_4G = "4G";
	public static final String MOBILE_5G = "5G";
	public static final String NONE = "NONE";
	public static final String UNKNOWN = "UNKNOWN";

	/**
	 * The class of the active network: WIFI, ETHERNET, 2G to 5G for mobile networks, NONE without a
	 * connection and UNKNOWN otherwise.
	 */
	public static String getNetworkClass(Context context) {
		// If getSystemService returns null, info stays null and the result is NONE, with no
		// exception thrown.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		// A network that exists but is not yet connected counts as NONE, whatever its type.
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_ETHERNET:
				return ETHERNET;
			case ConnectivityManager.TYPE_MOBILE:
				// A mobile type needs its subtype to pick a generation; for example, subtype
				// NETWORK_TYPE_HSPAP gives "3G".
				return mobileClass(info.getSubtype());
			default:
				return UNKNOWN;
		}
	}

	/**
	 * Any subtype not listed here, NETWORK_TYPE_UNKNOWN included, maps to UNKNOWN.
	 */
	private static String mobileClass(int networkType) {
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return MOBILE_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return MOBILE_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return MOBILE_4G;
			case TelephonyManager.NETWORK_TYPE_NR:
				return MOBILE_5G;
			default:
				return UNKNOWN;
		}
	}
}
