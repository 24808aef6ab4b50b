package app.remote.server;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * WebSocket server that tracks clients in two maps, ip to client and client to ip, which must be
 * kept in step.
 */
public class CompanionServer extends WebSocketServer
{
    public ServerCallback listener;

    public AtomicBoolean failed = new AtomicBoolean(false);
    public AtomicBoolean listening = new AtomicBoolean(false);

    public HashMap<String, WebSocket> clientsByIp = new HashMap<>();
    public HashMap<WebSocket, String> ipByClient = new HashMap<>();

    private final Object mapLock = new Object();

    public CompanionServer(ServerCallback listener, int port)
    {
        // Port 0 lets the system choose a free port.
        super(new InetSocketAddress(port), WebSocketServer.DECODERS, null);

        failed.set(false);
        listening.set(false);

        this.listener = listener;
    }

    /**
     * Reports that the server listens, which ends the wait in startServer.
     */
    @Override
    public void onStart()
    {
        listening.set(true);
    }

    /**
     * A client that connects is entered in both maps under its remote IP address.
     */
    @Override
    public void onOpen(WebSocket webSocket, ClientHandshake handshake)
    {
        String ip = webSocket.getRemoteSocketAddress().getAddress().getHostAddress();
        synchronized (mapLock)
        {
            clientsByIp.put(ip, webSocket);
            ipByClient.put(webSocket, ip);
        }
    }

    @Override
    public void onClose(WebSocket webSocket, int i, String s, boolean b1)
    {
        // Clients never entered in ipByClient are ignored here, so no disconnect callback fires
        // for them.
        String ip;
        boolean current = false;
        synchronized (mapLock)
        {
            ip = ipByClient.get(webSocket);
            if (TextUtils.isEmpty(ip) == false)
            {
                ipByClient.remove(webSocket);
                current = clientsByIp.get(ip) == webSocket;
                if (current)
                {
                    clientsByIp.remove(ip);
                }
            }
        }
        if (current)
        {
            listener.onDeviceDisconnected(ip);
        }
    }

    /**
     * A message of a known client is handed to the listener with the client's IP, as onClose does;
     * clients never entered in ipByClient are ignored.
     */
    @Override
    public void onMessage(WebSocket webSocket, String message)
    {
        String ip;
        synchronized (mapLock)
        {
            ip = ipByClient.get(webSocket);
        }
        if (TextUtils.isEmpty(ip) == false)
        {
            listener.onMessage(ip, message);
        }
    }

    @Override
    public void onError(WebSocket webSocket, Exception e)
    {
        // Any error flags the server as failed, which also ends the wait in startServer.
        failed.set(true);
    }

    public boolean startServer()
    {
        SystemClock.currentThreadTimeMillis();
        // start() refuses a second start with an IllegalStateException.
        start();

        // busy-wait until the server reports it is listening or has failed
        while (!listening.get() && !failed.get())
            ;

        SystemClock.currentThreadTimeMillis();
        if (listening.get() == false || failed.get())
        {
            return false;
        }

        getPort();
        return true;
    }

    public final void rejectConnection(WebSocket webSocket)
    {
        if (webSocket!=null)
        {
            // Closes with code 123 and an empty reason.
            webSocket.close(123, "");
        }
    }
}
