package app.remote.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.RemoteStatus;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.vodafonetv.components.views.RemoteBarView;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.service.CastService;
import com.ixvoza.vtv.nz.R;

import app.access.CompanionManager;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.content.model.LiveItem;
import app.device.chooser.ChooseDeviceDialog;
import app.playback.PlayerScreenTest;
import app.remote.request.DevicesFoundRequest;
import app.start.SignedIn;
import remote.events.RemoteEventBus;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The remote of the set-top box against the box stand-in (stubs/box/box.py): the search of the
 * home network finds the box; from the player a user picks it in the device chooser, connects it
 * (the box pairs with the app's companion server) and pushes the channel to it; the box answers
 * with its playback status, the remote bar shows the programme at its live position, and its
 * play/pause (with the paused position) and its seek bar's thumb reach the box.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxRemoteTest {

    static final File LOG = new File("target", "test-box.log");

    @BeforeClass
    public static void boxStandIn() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", 8090)) {
            return;
        } catch (Exception notRunning) {
            Process box = new ProcessBuilder("python3", "stubs/box/box.py", "--port", "8090")
                    .redirectErrorStream(true).redirectOutput(LOG).start();
            Runtime.getRuntime().addShutdownHook(new Thread(box::destroy));
            Thread.sleep(1000);
        }
    }

    // What reached the box after the given length of its log
    private static String boxGot(long from) throws Exception {
        String log = new String(Files.readAllBytes(LOG.toPath()));
        return log.substring((int) Math.min(from, log.length()));
    }

    static String awaitBoxGot(long from, String command) throws Exception {
        for (int i = 0; i < 50 && !boxGot(from).contains(command); i++) {
            SignedIn.idle();
        }
        return boxGot(from);
    }

    // The position (s) that the box got with the command, after the given length of its log
    private static long sentPosition(long from, String command) throws Exception {
        Matcher sent = Pattern.compile(command + ".*\"position\": (\\d+)|\"position\": (\\d+).*" + command).matcher(awaitBoxGot(from, command));
        assertTrue(command, sent.find());
        return Long.parseLong(sent.group(1) != null ? sent.group(1) : sent.group(2));
    }

    // The chooser's button of the given label once it shows (the list clicks a row once its pressed state has shown)
    private static View button(ChooseDeviceDialog chooser, int label) throws InterruptedException {
        View button = null;
        for (int i = 0; i < 50 && (button == null || !button.isShown() || button.getWidth() == 0); i++) {
            SignedIn.idle();
            button = chooser.buttonViews.get(label);
        }
        return button;
    }

    // Signed in (the app is ready), and the search of the home network has found the box
    static void boxFound() throws Exception {
        SignedIn.signIn();
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
        CompanionManager manager = CompanionManager.getInstance();
        EventDispatcher.dispatchUpdate(new DevicesFoundRequest(AppUtils.getAppKeyName()));
        for (int i = 0; i < 50 && !manager.boxes.containsKey("stb-0001"); i++) {
            SignedIn.idle();
        }
    }

    // The box paired from the player of the channel: the chooser, still open
    static ChooseDeviceDialog paired(LiveItem live) throws Exception {
        Box box = CompanionManager.getInstance().boxes.get("stb-0001");
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, IntentFactory.createPlaybackIntent(
                RuntimeEnvironment.getApplication(), live, VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1)).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }

        // the player's TV button opens the chooser, which lists the box: the user picks it and connects
        SignedIn.tap(player.findViewById(R.id.iv_swoosh));
        ChooseDeviceDialog chooser = null;
        for (int i = 0; i < 50 && (chooser == null || chooser.deviceList == null || chooser.deviceList.getChildCount() == 0); i++) {
            SignedIn.idle();
            chooser = (ChooseDeviceDialog) player.getSupportFragmentManager().findFragmentByTag("ChooseDeviceAlertDialog");
        }
        SignedIn.tap(chooser.deviceList.getChildAt(0));
        SignedIn.tap(button(chooser, chooser.connectLabelRes));
        for (int i = 0; i < 100 && !box.isConnected(); i++) {
            SignedIn.idle();
        }
        assertTrue(box.isConnected());
        return chooser;
    }

    @Test
    public void aChannelPushedToTheFoundBoxIsPausedPlayedAndSeekedFromTheRemoteBar() throws Exception {
        boxFound();
        // the user lets the app draw over other apps, as the bar asks
        ShadowSettings.setCanDrawOverlays(true);
        LiveItem live = PlayerScreenTest.liveItemOnAir();
        Program programme = (Program) live.asset;
        ChooseDeviceDialog chooser = paired(live);
        // the connected box has the app start its cast service, which the host runs as the platform does
        Intent service = null;
        for (int i = 0; i < 50 && service == null; i++) {
            SignedIn.idle();
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        CastService cast = Robolectric.buildService(CastService.class, service).create().startCommand(0, 1).get();

        // Push sends the channel's programme to the box, which plays it and answers with its status
        TestObserver<RemoteStatus> statuses = RemoteEventBus.Companion.getInstance().getStatusSubject().test();
        long logged = LOG.length();
        SignedIn.tap(button(chooser, chooser.pushLabelRes));
        assertTrue(awaitBoxGot(logged, "playback_play").contains("playback_play"));
        for (int i = 0; i < 50 && statuses.values().isEmpty(); i++) {
            SignedIn.idle();
        }
        assertEquals(CastStatusType.PLAY, statuses.values().get(0).status);

        // the remote bar shows the programme; its play/pause pauses the box, then plays it again
        for (int i = 0; i < 50 && (cast.remoteBar == null || !cast.remoteBar.isShown()); i++) {
            SignedIn.idle();
        }
        RemoteBarView bar = cast.remoteBar;
        assertEquals(IntentFactory.getDisplayTitle(programme), bar.programNameView.getText().toString());
        for (int i = 0; i < 10; i++) {
            SignedIn.idle();
        }
        // the box plays the channel live: the bar shows the time since the programme began, pause sends that position
        // and play after it the paused one
        long aired = System.currentTimeMillis() - programme.startDate * 1000;
        long shown = 0;
        for (String part : bar.elapsedTimeView.getText().toString().split(":")) {
            shown = shown * 60 + Long.parseLong(part);
        }
        assertEquals(aired / 1000, shown, 60);
        logged = LOG.length();
        SignedIn.tap(bar.playPauseButton);
        long paused = sentPosition(logged, "playback_pause");
        assertEquals(aired / 1000, paused, 60);
        logged = LOG.length();
        SignedIn.tap(bar.playPauseButton);
        assertEquals(paused, sentPosition(logged, "playback_play"), 10);
        // played on for half a minute, a pause sends the position reached, and play after it that position again
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            SignedIn.idle();
        }
        logged = LOG.length();
        SignedIn.tap(bar.playPauseButton);
        paused = sentPosition(logged, "playback_pause");
        logged = LOG.length();
        SignedIn.tap(bar.playPauseButton);
        assertEquals(paused, sentPosition(logged, "playback_play"), 10);

        // the bar's thumb dragged halfway to the live point seeks the box there
        aired = System.currentTimeMillis() - programme.startDate * 1000;
        logged = LOG.length();
        PlayerScreenTest.drag(bar.progressSeekBar, bar.progressSeekBar.getProgress() / (float) bar.progressSeekBar.getMax(), aired / 2f / bar.durationMs);
        assertEquals(aired / 2000, sentPosition(logged, "playback_seek"), 60);
    }
}
