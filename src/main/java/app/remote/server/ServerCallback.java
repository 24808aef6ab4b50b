package app.remote.server;

/**
 * Receives client disconnect events from CompanionServer, keyed by the client's IP.
 */
public interface ServerCallback
{
    void onDeviceDisconnected(String ip);
}
