// Stand-in for com.google.android.gms.cast.framework.CastSession (Google Cast SDK): a session with
// a cast receiver. Volume and mute are kept here; messages go nowhere, since the stand-in finds no
// receiver, and sending one answers that the API is not connected.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CastSession extends Session {

    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private double volume;
    private boolean mute;

    public CastSession(String sessionId, CastDevice castDevice) {
        super(sessionId);
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /**
     * Gives a client even when the session is not connected, where the library gives null until
     * the session connects.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public double getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVolume(double volume) throws IOException {
        if (!isConnected()) {
            throw new IOException("not connected to a receiver");
        }
        this.volume = volume;
    }

    public void setMute(boolean mute) throws IOException {
        if (!isConnected()) {
            throw new IOException("not connected to a receiver");
        }
        this.mute = mute;
    }

    /**
     * Callbacks are stored by namespace but never called, since no message arrives in this stub.
     */
    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        if (namespace == null) {
            throw new IllegalArgumentException("namespace must not be null");
        }
        messageCallbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) throws IOException {
        messageCallbacks.remove(namespace);
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }
}
