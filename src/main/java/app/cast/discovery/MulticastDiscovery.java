/*
 * Wraps a multicast UDP socket joined to the group whose host and port come from
 * SdkManager.properties. The constructor opens the socket and joins the group. send writes a
 * string to that group and port, receive blocks for the next datagram, and close releases the
 * socket.
 */
package app.cast.discovery;

import app.remote.SdkManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastDiscovery {

  public final static String multicastHost = SdkManager.properties.getProperty("cp.s.h");
  /**
   * A missing or non-numeric port property makes class initialization fail with
   * NumberFormatException.
   */
  public final static int multicastPort = Integer.
      parseInt(SdkManager.properties.getProperty("cp.s.p"));

  public MulticastSocket socket;
  public InetAddress group;

  public MulticastDiscovery() throws IOException {
    socket = new MulticastSocket();
    try {
      socket.setBroadcast(true);
      // receive throws SocketTimeoutException when no datagram arrives within 13 seconds.
      socket.setSoTimeout(13 * 1000);

      group = InetAddress.getByName(multicastHost);
      socket.joinGroup(group);
    } catch (IOException | RuntimeException e) {
      // If setup fails, the socket is closed before the error is rethrown.
      socket.close();
      throw e;
    }
  }

  public void close() {
    if (socket != null) {
      socket.close();
    }
  }

  public DatagramPacket receive() throws IOException {
    // Datagrams longer than 1024 bytes are cut to the buffer size.
    byte[] buf = new byte[1024];
    DatagramPacket packet = new DatagramPacket(buf, buf.length);
    socket.receive(packet);
    return packet;
  }

  public void send(String message) throws IOException {
    DatagramPacket packet = new DatagramPacket(message.getBytes(), message.length(), group,
        multicastPort);
    socket.send(packet);
  }
}
