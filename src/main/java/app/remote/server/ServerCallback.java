package app.remote.server;

/**
 * Receives client disconnect events and client messages from CompanionServer, keyed by the
 * client's IP.
 */
public interface ServerCallback
{
    void onDeviceDisconnected(String ip);

    void onMessage(String ip, String message);
}
