// Stand-in for com.google.android.gms.cast.Cast (Google Cast SDK, play-services-cast), which no
// registry here serves. Only the callback type the app implements.
package com.google.android.gms.cast;

public final class Cast {

    private Cast() {
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
