// Stand-in for com.google.android.gms.cast.framework.Session (Google Cast SDK): a session with a
// receiver device. With the stand-in router no device is found, so no session is ever started.
package com.google.android.gms.cast.framework;

public abstract class Session {

    private final String sessionId;
    private boolean connecting;
    private boolean connected;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isDisconnected() {
        return !connecting && !connected;
    }

    protected void setState(boolean connecting, boolean connected) {
        this.connecting = connecting;
        this.connected = connected;
    }
}
