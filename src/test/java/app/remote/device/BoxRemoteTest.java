package app.remote.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.remotesdk.model.enums.CastStatusType;

import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.remote.SdkManager;
import app.remote.request.DevicesFoundRequest;
import app.start.SignedIn;
import remote.events.RemoteEventBus;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The remote of the set-top box against the box stand-in (stubs/box/box.py): the search of the
 * home network finds the box, the box pairs with the app's companion server and answers the
 * remote's play command with its playback status.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxRemoteTest {

    @BeforeClass
    public static void boxStandIn() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", 8090)) {
            return;
        } catch (Exception notRunning) {
            Process box = new ProcessBuilder("python3", "stubs/box/box.py", "--port", "8090")
                    .redirectErrorStream(true).redirectOutput(new File("target", "test-box.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(box::destroy));
            Thread.sleep(1000);
        }
    }

    @Test
    public void theFoundBoxPairsAndPlays() throws Exception {
        SignedIn.signIn();
        CompanionManager manager = CompanionManager.getInstance();
        EventDispatcher.dispatchUpdate(new DevicesFoundRequest(AppUtils.getAppKeyName()));
        for (int i = 0; i < 50 && !manager.boxes.containsKey("stb-0001"); i++) {
            SignedIn.idle();
        }
        Box box = manager.boxes.get("stb-0001");

        manager.connectDevice(box);
        for (int i = 0; i < 100 && !box.isConnected(); i++) {
            SignedIn.idle();
        }
        assertTrue(box.isConnected());

        TestObserver<RemoteStatus> statuses = RemoteEventBus.Companion.getInstance().getStatusSubject().test();
        CastInfo film = new CastInfo();
        film.setAssetType(AssetType.VOD);
        film.setContentId("m42");
        SdkManager.getController().startPlayback(box, film);
        for (int i = 0; i < 50 && statuses.values().isEmpty(); i++) {
            SignedIn.idle();
        }
        RemoteStatus status = statuses.values().get(0);
        assertEquals(CastStatusType.PLAY, status.status);
        assertEquals("m42", status.mediaID);
    }
}
