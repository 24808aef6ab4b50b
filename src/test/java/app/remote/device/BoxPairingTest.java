package app.remote.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.remotesdk.model.swoosh.SwooshContentEntity;
import com.calmetra.remotesdk.model.swoosh.enums.CommandStb;
import com.calmetra.remotesdk.model.swoosh.enums.ContentType;
import com.calmetra.remotesdk.model.swoosh.enums.PlaybackState;

import app.remote.server.CompanionServer;
import app.remote.status.JsonHelper;
import remote.events.RemoteEventBus;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote control of the set-top box: the box's answers reach the session through the companion
 * server (never started: no socket is opened). Only the box that was sent to and answers with the
 * connection code is connected; the others are closed.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxPairingTest {

	/**
	 * Each close call on a proxy appends "ip:firstArgument" here in call order; JUnit 4 makes a
	 * new instance per test method, so each test starts with an empty list.
	 */
	private final List<String> closed = new ArrayList<>();

	/** A client socket of the given address that records being closed. */
	private WebSocket client(String ip) {
		// Any method without a case returns null, which suits object or void returns; a method
		// with a primitive return needs its own case, because a proxy that returns null for a
		// primitive throws NullPointerException.
		return (WebSocket) Proxy.newProxyInstance(WebSocket.class.getClassLoader(), new Class<?>[]{WebSocket.class}, (proxy, m, args) -> {
			switch (m.getName()) {
				case "getRemoteSocketAddress": return new InetSocketAddress(ip, 5000);
				case "close": closed.add(ip + ":" + args[0]); return null;
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				default: return null;
			}
		});
	}

	/**
	 * Only the command and the code are set on the entity before JsonHelper serializes it.
	 */
	private static String answer(CommandStb command, String code) {
		SwooshContentEntity entity = new SwooshContentEntity();
		entity.setCommandStb(command);
		entity.setCode(code);
		return JsonHelper.toJson(entity);
	}

	@Test
	public void onlyTheBoxWithTheConnectionCodeIsConnected() {
		SwooshSessionManager session = new SwooshSessionManager();
		CompanionServer server = new CompanionServer(session.serverListener, 0);
		session.server = server;
		session.box = new Box("id1", "Living", "127.0.0.1", 8080);
		session.connectionCode = "3F9a01Bc";
		// Subscribing before any message lets the observer see whether a device is posted at all.
		TestObserver<CompanionDevice> connected = RemoteEventBus.Companion.getInstance().getDeviceSubject().test();

		WebSocket box = client("127.0.0.1");
		WebSocket other = client("127.0.0.2");
		server.onOpen(box, null);
		server.onOpen(other, null);

		// a wrong code, the code in another case, and the right code from another address
		server.onMessage(box, answer(CommandStb.PAIR_OK, "00000000"));
		// Each rejected answer closes its sender: the box twice for its two wrong codes, and the
		// other client once because its address is not the box's, even though its code matches.
		server.onMessage(box, answer(CommandStb.PAIR_OK, "3f9a01bc"));
		server.onMessage(other, answer(CommandStb.PAIR_OK, "3F9a01Bc"));
		assertEquals(Arrays.asList("127.0.0.1:123", "127.0.0.1:123", "127.0.0.2:123"), closed);
		assertFalse(session.box.isConnected());
		connected.assertNoValues();

		// unreadable text and an unknown socket are ignored
		server.onMessage(box, "not json");
		server.onMessage(client("127.0.0.1"), answer(CommandStb.PAIR_OK, "3F9a01Bc"));
		assertFalse(session.box.isConnected());

		// The right code from the opened socket at the box's address connects the box and posts it
		// exactly once on the device subject.
		server.onMessage(box, answer(CommandStb.PAIR_OK, "3F9a01Bc"));
		assertTrue(session.box.isConnected());
		connected.assertValue(session.box);
		assertEquals(3, closed.size());
		assertTrue(session.sendMessage("{}"));

		// Closing the box's socket disconnects the box and drops its address from clientsByIp.
		server.onClose(box, 1000, "", true);
		assertFalse(session.box.isConnected());
		assertFalse(server.clientsByIp.containsKey("127.0.0.1"));
	}

	@Test
	public void theStatusOfThePairedBoxIsPostedAsTheRemoteStatus() {
		SwooshSessionManager session = new SwooshSessionManager();
		CompanionServer server = new CompanionServer(session.serverListener, 0);
		session.server = server;
		// No connection code is set here, so statuses are accepted on the sender's address alone,
		// with no pairing answer first.
		session.box = new Box("id1", "Living", "127.0.0.1", 8080);
		TestObserver<RemoteStatus> statuses = RemoteEventBus.Companion.getInstance().getStatusSubject().test();
		WebSocket box = client("127.0.0.1");
		WebSocket other = client("127.0.0.2");
		server.onOpen(box, null);
		server.onOpen(other, null);

		SwooshContentEntity entity = new SwooshContentEntity();
		entity.setCommandStb(CommandStb.STATUS);
		entity.setPlaybackState(PlaybackState.PAUSED);
		entity.setContentType(ContentType.RECORDING);
		entity.setContentId("rec7");
		String json = JsonHelper.toJson(entity);
		server.onMessage(other, json);
		statuses.assertNoValues();

		server.onMessage(box, json);
		statuses.assertValueCount(1);
		RemoteStatus status = statuses.values().get(0);
		// PAUSED arrives as PAUSE, RECORDING keeps its name, and the content id becomes
		// recordingID.
		assertEquals(CastStatusType.PAUSE, status.status);
		assertEquals(AssetType.RECORDING, status.assetType);
		assertEquals("rec7", status.recordingID);
	}
}
