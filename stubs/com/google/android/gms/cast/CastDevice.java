// Stand-in for com.google.android.gms.cast.CastDevice (Google Cast SDK). A route carries a device
// in its extras under the key below; the stand-in media router finds no routes, so none is read.
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {

    private static final String EXTRA_KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String deviceId;
    private final String friendlyName;
    private final int servicePort;

    public CastDevice(String deviceId, String friendlyName, int servicePort) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.servicePort = servicePort;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }
        Bundle device = extras.getBundle(EXTRA_KEY);
        if (device == null) {
            return null;
        }
        return new CastDevice(device.getString("deviceId"), device.getString("friendlyName"), device.getInt("servicePort"));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public int getServicePort() {
        return servicePort;
    }
}
