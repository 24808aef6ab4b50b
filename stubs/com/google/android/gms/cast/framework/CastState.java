// Stand-in for com.google.android.gms.cast.framework.CastState (Google Cast SDK): the cast state
// values a CastStateListener receives.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;

    private CastState() {
    }
}
