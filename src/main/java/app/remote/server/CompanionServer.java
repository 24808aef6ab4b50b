package app.remote.server;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import n.c.c;

/**
 * WebSocket server that tracks clients in two maps, ip to client and client to ip, which must be
 * kept in step.
 */
public class CompanionServer extends n.c.m.b_2
{
    public ServerCallback listener;

    public AtomicBoolean failed = new AtomicBoolean(false);
    public AtomicBoolean listening = new AtomicBoolean(false);

    public HashMap<String, c> clientsByIp = new HashMap<>();
    public HashMap<c, String> ipByClient = new HashMap<>();

    public CompanionServer(ServerCallback listener, int port)
    {
        // Port 0 lets the system choose a free port.
        super(new InetSocketAddress(port), n.c.m.b_2.A, null);

        failed.set(false);
        listening.set(false);

        this.listener = listener;
    }

    @Override
    public void q(c webSocket, int i, String s, boolean b1)
    {
        // Clients never entered in ipByClient are ignored here, so no disconnect callback fires
        // for them.
        String ip = ipByClient.get(webSocket);
        if (TextUtils.isEmpty(ip) == false)
        {
            clientsByIp.remove(ip);
            ipByClient.remove(webSocket);
            listener.onDeviceDisconnected(ip);
        }
    }

    @Override
    public void r(c webSocket, Exception e)
    {
        // Any error flags the server as failed, which also ends the wait in startServer.
        failed.set(true);
    }

    public boolean startServer()
    {
        SystemClock.currentThreadTimeMillis();
        // A non-null r means the server thread already exists, so a second start is refused.
        if (r != null)
        {
            throw new IllegalStateException(CompanionServer.class.getName() + " can only be started once.");
        }

        new Thread(this).start();

        // busy-wait until the server reports it is listening or has failed
        while (!listening.get() && !failed.get())
            ;

        SystemClock.currentThreadTimeMillis();
        if (listening.get() == false || failed.get())
        {
            return false;
        }

        n();
        return true;
    }

    public final void rejectConnection(c webSocket)
    {
        if (webSocket!=null)
        {
            // Closes with code 123 and an empty reason.
            webSocket.d(123, "");
        }
    }
}
