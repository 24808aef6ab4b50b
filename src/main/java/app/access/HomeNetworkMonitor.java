package app.access;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.model.ItemState;
import app.parental.rules.HomeLocationPolicy;
import app.result.cast.DeviceListResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App-wide view of the network: the kind of the active connection, its mobile generation, and
 * whether the user is at home. Subclasses decide how home is judged. Every connectivity change is
 * posted as an ItemState on the event bus.
 */
public abstract class HomeNetworkMonitor {

    public static HomeNetworkMonitor instance;

    public enum HomeState {
        IN_HOME,
        OUT_OF_HOME
    }

    /**
     * Kind of the active connection; ordinal 1 is WIFI.
     */
    public enum NetworkType {
        UNKNOWN,
        WIFI,
        MOBILE
    }

    /**
     * Generation of a mobile connection; the ordinal rises with the generation.
     */
    public enum NetworkGeneration {
        UNKNOWN,
        G2,
        G3,
        G3_PLUS,
        G4,
        G5
    }

    public HomeState currentLocation;

    /**
     * Set while the app runs in offline mode.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Registered on the application context for connectivity changes; unregistered when the
     * library shuts down.
     */
    public BroadcastReceiver receiver;

    public HomeNetworkMonitor() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventDispatcher.postEvent(getConnectivityState(context));
            }
        };
        VodafoneTVLibApp.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized HomeNetworkMonitor getInstance() {
        if (instance == null) {
            instance = new HomeLocationPolicy();
        }
        return instance;
    }

    public abstract void loadCachedSsid();

    public abstract HomeState computeHomeState(DeviceListResult devices);

    public abstract HomeState resolveHomeState();

    public abstract String getWifiSsid();

    public static HomeState getHomeState() {
        return getInstance().resolveHomeState();
    }

    public static NetworkType getNetworkType() {
        return typeOf(activeNetwork(VodafoneTVLibApp.getContext()));
    }

    /**
     * Reads the active connection again: its kind, its mobile generation, whether it is connected
     * and whether it is available.
     */
    public static ItemState getNetworkInfo(Context context) {
        NetworkInfo active = activeNetwork(context);
        boolean connected = active != null && active.isConnected();
        boolean available = active != null && active.isAvailable();
        NetworkType type = typeOf(active);
        NetworkGeneration generation = type == NetworkType.MOBILE ? generationOf(active.getSubtype()) : NetworkGeneration.UNKNOWN;
        return new ItemState(type, generation, connected, available);
    }

    public static ItemState getConnectivityState(Context context) {
        return getNetworkInfo(context);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address can be read
        }
        return null;
    }

    public static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static NetworkType typeOf(NetworkInfo active) {
        if (active == null || !active.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        switch (active.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    public static NetworkGeneration generationOf(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkGeneration.G2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkGeneration.G3;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkGeneration.G3_PLUS;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkGeneration.G4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkGeneration.G5;
            default:
                return NetworkGeneration.UNKNOWN;
        }
    }
}
