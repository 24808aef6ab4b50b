package app.cast.discovery;

import android.util.Pair;

import com.calmetra.remotesdk.model.Box;

import remote.events.RemoteEventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.HashMap;
import java.util.Map;

/**
 * The search for boxes on the home network: a search sent to the SDK's multicast group, each box
 * that answers (its address as LOCATION, its id as USN, its name) handed to the remote event bus as
 * found, until no answer comes within the socket's wait.
 */
public class BoxDiscovery implements Runnable {

    @Override
    public void run() {
        MulticastDiscovery discovery = null;
        try {
            discovery = new MulticastDiscovery();
            discovery.send("M-SEARCH * HTTP/1.1\r\nHOST: " + MulticastDiscovery.multicastHost + ":" + MulticastDiscovery.multicastPort
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: ssdp:all\r\n\r\n");
            while (true) {
                DatagramPacket packet = discovery.receive();
                Map<String, String> headers = new HashMap<>();
                for (String line : new String(packet.getData(), 0, packet.getLength()).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
                    }
                }
                Pair<String, Integer> address = Box.getIpPort(headers.get("LOCATION"));
                String id = Box.getUuid(headers.get("USN"));
                if (id != null && address.second > 0) {
                    RemoteEventBus.Companion.getInstance().getConnectSubject().onNext(new Box(id, headers.getOrDefault("NAME", id), address.first, address.second));
                }
            }
        } catch (IOException e) {
            // the wait for answers ended, or the network has no multicast
        } finally {
            if (discovery != null) {
                discovery.close();
            }
        }
    }
}
