/*
 * Runs the phone's side of pairing with a set-top box over WebSockets. prepareConnection starts or
 * resets a CompanionServer on a port from 8080 to 8089, makes a fresh connection code and arms a
 * delayed error status. The box then connects and answers through serverListener, where onPaired
 * checks the code and cancels the pending error. Commands such as seek are built with newMessage
 * and putContent, turned into JSON and sent to the socket whose client IP matches the paired box.
 * disconnect clears all state and stops the server, so the next pairing builds a new one.
 */
package app.remote.device;

import android.text.TextUtils;

import com.calmetra.remotesdk.model.AuthPairingInfo;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.SwooshServerInfo;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;
import com.calmetra.remotesdk.model.swoosh.enums.ContentType;
import com.calmetra.remotesdk.model.swoosh.enums.Message;
import com.calmetra.remotesdk.model.swoosh.enums.PlaybackState;

import app.remote.server.CompanionServer;
import app.remote.server.ServerCallback;
import app.remote.status.JsonHelper;
import app.remote.status.RemoteAnalytics;
import remote.events.RemoteEventBus;

import org.java_websocket.WebSocket;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import app.remote.status.StatusHandler;

public class SwooshSessionManager {

  /**
   * Gates AUTH_PAIRING_RESPONSE messages in onMessage; disconnect resets it to false.
   */
  public AtomicBoolean connecting = new AtomicBoolean(false);

  /**
   * The box being paired or already paired; sendMessage finds its socket by its IP, and
   * startServer and disconnect clear it.
   */
  public Box box;

  public SwooshContentEntity content;

  /**
   * The eight-character code of the current pairing, compared with the code a box sends back; it
   * is null after disconnect.
   */
  public String connectionCode;

  /**
   * Null until the first successful startServer, and null again after disconnect.
   */
  public CompanionServer server;

  public final boolean startServer() {
    // The first eight characters of a UUID string are lowercase hex; each is then upper-cased or
    // kept on a coin flip, so "3f2a9c1e" may become "3F2a9C1e", with digits unchanged either way.
    connectionCode = UUID.randomUUID().toString().substring(0, 8);

    Random rand = new Random();
    String codeRand = "";

    for (int i = 0; i < connectionCode.length(); i++) {
      char character = connectionCode.charAt(i);
      codeRand += rand.nextBoolean() ? Character.toUpperCase(character) : character;
    }
    connectionCode = codeRand;

    //Clean the box
    this.box = null;

    // A new server tries ports 8080 to 8089 in order and keeps the first that starts. If none
    // starts, or a constructor or start throws (which ends the search at once), false is returned.
    if (server == null) {
      for (int i = 8080; i <= 8089; i++) {
        try {
          server = new CompanionServer(serverListener, i);
          if (server.startServer()) {
            return true;
          }

          //If the server couldn't start in this port, null it to try with the next
          server = null;
        }
        catch (Exception ex) {
          break;
        }
      }
    }
    else {
      // An existing server is reused: every client socket is rejected and both client maps are
      // emptied, so the new code starts with no connected box.
      Iterator<Map.Entry<String, WebSocket>> it = server.clientsByIp.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, WebSocket> pair = it.next();
        server.rejectConnection(pair.getValue());
      }

      server.clientsByIp.clear();
      server.ipByClient.clear();

      return true;
    }

    return false;
  }

  /**
   * Returns null for a null box; otherwise a SwooshServerInfo whose success flag tells whether the
   * server started.
   */
  public SwooshServerInfo prepareConnection(Box box) {
    SwooshServerInfo connectionInfo;

    if (box == null) {
      connectionInfo = null;
    }
    else {
      connectionInfo = new SwooshServerInfo();
      boolean isServerStarted = startServer();

      if (isServerStarted) {
        RemoteStatus status = new RemoteStatus();
        status.status = CastStatusType.ERROR;
        status.deviceType = CompanionDeviceType.BOX;
        // An ERROR status for the box is posted after 30000 ms unless onPaired cancels it first,
        // so a box that never answers with the right code is reported as an error.
        StatusHandler.postDelayed(30000, status);

        connectionInfo.setConnectionCode(connectionCode);
        connectionInfo.setServerPort("" + server.getPort());

        // The box is kept only once the server runs; onPaired and STATUS messages are matched
        // against its IP.
        this.box = box;

        connectionInfo.getServerPort();
        connectionInfo.getConnectionCode();
        this.box.getDomainId();
        this.box.getUserId();
      }
      else {
        // On failure, any pending status is cancelled and all pairing state is torn down.
        StatusHandler.cancelPending();

        disconnect();
      }

      connectionInfo.setSuccess(isServerStarted);
    }
    return connectionInfo;
  }

  public void seek(CastInfo cast) {
    // A seek is sent as a full content message: the box's ids, plus the cast's content, position
    // and tracks, with the PLAYBACK_SEEK command.
    SwooshContentEntity content = SwooshSessionManager.newMessage(this.box);

    content.setCommandStb(CommandStb.PLAYBACK_SEEK);
    SwooshSessionManager.putContent(content, cast);
    content.setPosition(cast.getStreamPosition());
    // If no socket is open from the box's IP, nothing is sent, and the false result is dropped.
    sendMessage(JsonHelper.toJson(content));
  }

  /**
   * A new message for the box, carrying the box's domain and user; with no box both stay null.
   */
  public static SwooshContentEntity newMessage(Box box) {
    SwooshContentEntity entity = new SwooshContentEntity();
    if (box != null) {
      entity.setDomainId(box.getDomainId());
      entity.setUserId(box.getUserId());
    }
    return entity;
  }

  /**
   * Puts the content of the cast info on the message: content and file ids, the content type, the
   * stream position and the audio and subtitle tracks. A cast info of an unknown asset type leaves
   * the content type unset.
   */
  public static void putContent(SwooshContentEntity entity, CastInfo info) {
    entity.setContentId(info.getContentId());
    entity.setContentFileId(info.getFileID());
    AssetType assetType = info.getAssetType();
    // LIVE_CATCHUP is sent as CATCHUP; other types map by name, so an asset type with no
    // ContentType constant of the same name makes valueOf throw IllegalArgumentException.
    if (assetType == AssetType.LIVE_CATCHUP) {
      entity.setContentType(ContentType.CATCHUP);
    } else if (assetType != null && assetType != AssetType.UNKNOWN) {
      entity.setContentType(ContentType.valueOf(assetType.name()));
    }
    entity.setPosition(info.getStreamPosition());
    entity.setAudiotrack(info.getAudioTracksSwoosh());
    entity.setSubtitle(info.getSubtitlesSwoosh());
  }

  public final boolean sendMessage(String message) {
    return sendToBox(box, message);
  }

  /**
   * Returns true only when the server runs, the box is given and a client socket is registered
   * under the box's IP; otherwise nothing is sent.
   */
  public final boolean sendToBox(Box box, String message) {
    boolean sent = false;

    if (server != null && box != null) {
      String address = box.getIp();
      WebSocket client = server.clientsByIp.get(address);
      if (client != null) {
        client.send(message);
        sent = true;
      }
    }

    return sent;
  }

  /**
   * After this, any PAIR_OK is rejected because box and code are null, and AUTH_PAIRING_RESPONSE
   * is ignored because connecting is false.
   */
  public void disconnect() {
    content = null;
    connectionCode = null;
    connecting.set(false);
    if (box != null) {
      box.setConnected(false);
    }
    this.box = null;

    if (server != null) {
      // Errors while rejecting sockets are swallowed so that the server is still stopped.
      if (!server.clientsByIp.isEmpty()) {
        try {
          Iterator<Map.Entry<String, WebSocket>> it = server.clientsByIp.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry<String, WebSocket> pair = it.next();
            server.rejectConnection(pair.getValue());
          }
        }
        catch (Exception error) {
        }
      }

      try {
        server.stop();
      }
      catch (IOException | InterruptedException ex) {
        //Silent IOException
      }

      // With the server null, the next startServer searches the ports for a new one instead of
      // reusing this one.
      server = null;
    }
  }

  public void closeClient(String address) {
    if (server != null && !TextUtils.isEmpty(address)) {
      server.rejectConnection(server.clientsByIp.get(address));
    }
  }

  /**
   * The answer of a box to the pairing: it must carry the connection code sent to it. A box with
   * another code is rejected; the right one is marked connected, which ends the pairing timeout.
   */
  public final void onPaired(String ip, SwooshContentEntity entity) {
    Box current = box;
    // Also rejects a message from any IP other than the box being paired, and any answer when no
    // pairing is in progress.
    if (current == null || !ip.equals(current.getIp()) || connectionCode == null || !connectionCode.equals(entity.getCode())) {
      server.rejectConnection(server.clientsByIp.get(ip));
      return;
    }
    current.setConnected(true);
    StatusHandler.cancelPending();
    RemoteAnalytics.postConnectedDevice(current);
  }

  /**
   * The status of a box, read back the way putContent and AppConfig.buildCastInfo write it: the
   * content id goes to the id field of its content type.
   */
  public static RemoteStatus toStatus(SwooshContentEntity entity) {
    RemoteStatus status = new RemoteStatus();
    status.deviceType = CompanionDeviceType.BOX;
    status.message = entity.getStatusMessage();
    // An ERROR response wins over the playback state; a state other than PLAYING or PAUSED, or
    // none at all, gives UNKNOWN.
    if (entity.getResponse() == Message.ERROR) {
      status.status = CastStatusType.ERROR;
    } else if (entity.getPlaybackState() == PlaybackState.PLAYING) {
      status.status = CastStatusType.PLAY;
    } else if (entity.getPlaybackState() == PlaybackState.PAUSED) {
      status.status = CastStatusType.PAUSE;
    } else {
      status.status = CastStatusType.UNKNOWN;
    }
    status.assetType = AssetType.UNKNOWN;
    ContentType contentType = entity.getContentType();
    // TRICK_MODE, or no content type, leaves the asset type UNKNOWN and sets no id. Other types
    // map to AssetType by name, and valueOf throws IllegalArgumentException if no constant of that
    // name exists. For example, a CATCHUP message puts its content id in epgID.
    if (contentType != null && contentType != ContentType.TRICK_MODE) {
      status.assetType = AssetType.valueOf(contentType.name());
      String id = entity.getContentId();
      switch (contentType) {
        case LIVE:
          status.channelMediaID = id;
          break;
        case RECORDING:
          status.recordingID = id;
          break;
        case CATCHUP:
        case STARTOVER:
          status.epgID = id;
          break;
        case VOD:
          status.mediaID = id;
          break;
        default:
          break;
      }
    }
    status.streamPosition = entity.getPosition();
    status.audioTracksSwoosh = entity.getAudiotrack();
    status.subtitlesSwoosh = entity.getSubtitle();
    status.hasAudioDescriptionSwoosh = entity.getAudiodescription();
    status.applicationName = entity.getAplicationName();
    return status;
  }

  public ServerCallback serverListener = new ServerCallback() {
    /**
     * The socket of the paired box closed: the box is no longer connected.
     */
    @Override
    public void onDeviceDisconnected(String ip) {
      // Only a disconnect from the paired box's IP is reported; other sockets closing change
      // nothing.
      Box current = box;
      if (current != null && ip.equals(current.getIp())) {
        current.setConnected(false);
        RemoteAnalytics.postDeviceUnpaired();
      }
    }

    /**
     * A box writes back the pairing answer, its playback status, or, in a seamless pairing, the
     * account data it signed with the connection code it was sent; anything else is ignored.
     */
    @Override
    public void onMessage(String ip, String message) {
      SwooshContentEntity entity = null;
      try {
        entity = JsonHelper.fromJson(message, SwooshContentEntity.class);
      } catch (Exception ex) {
        // a message that cannot be parsed is ignored
      }
      // Unparseable JSON, or a message with no command, is dropped silently.
      if (entity == null || entity.getCommandStb() == null) {
        return;
      }
      switch (entity.getCommandStb()) {
        case PAIR_OK:
          onPaired(ip, entity);
          break;
        case STATUS:
          // Statuses from any socket other than the paired box's are dropped.
          if (box != null && ip.equals(box.getIp())) {
            RemoteAnalytics.postRemoteStatus(toStatus(entity));
          }
          break;
        case AUTH_PAIRING_RESPONSE:
          // Accepted only while connecting is set and the code matches the current connection
          // code; the pairing info then goes to the subscribers of the event bus's pairing
          // subject.
          if (connecting.get() && connectionCode != null && connectionCode.equals(entity.getCode())) {
            int version = 0;
            try {
              // A missing or non-numeric version gives 0.
              version = Integer.parseInt(entity.getVersion());
            } catch (NumberFormatException ex) {
              // no version given
            }
            RemoteEventBus.Companion.getInstance().getPairingSubject()
                .onNext(new AuthPairingInfo(version, entity.getPayload(), entity.getSignature(), ip));
          }
          break;
        default:
          break;
      }
    }
  };
}
