/*
 * Walks through recording an aired programme and watching it twice. The test dispatches a
 * RecordProgramRequest and polls until the background subscriber stores the RecordAssetResult in a
 * volatile field. It then opens My TV, and watched() carries the user from the Recordings rail
 * through programme info, Watch recording and the Yes dialog to a player that has a playback URL.
 * Once the player is left in its middle, the paused home is restarted and watched() runs again.
 * This time a Continue dialog appears, and playback must resume between two and three fifths of
 * the recording's duration.
 */
package app.badging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
import app.recording.request2.RecordAssetResult;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An aired recording: My TV's Recordings rail, its item's programme info, Watch recording (Yes on mobile data) plays
 * the recording's stream from the backend stand-in; left in its middle, the same Watch continues it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordingTest {

    /**
     * Written on the event bus's background thread and read by the test thread's polling loop, so
     * it is volatile for the write to become visible.
     */
    volatile RecordAssetResult recorded;

    /**
     * This method only receives results after registerSubscriber(this) has run, which the test
     * does before dispatching its request; a result posted earlier would be missed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult result) {
        recorded = result;
    }

    /** The Recordings rail's Late Edition, its programme info's Watch recording and Yes: the player, once it has answered. */
    static ActivityController<VideoActivity> watched(FragmentActivity home) throws InterruptedException {
        // Reads the Recordings rail for the title before the tap looks its item up in the rail's
        // view.
        SignedIn.myTvRail(home, R.string.mytv_category_recordings, "Late Edition", true);
        SignedIn.tap(SignedIn.shown(SignedIn.myTvRailView(home, R.string.mytv_category_recordings), "Late Edition"));
        MobileProgrammeInfoActivity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        // rested repeats the lookup until the button has stopped moving, so the tap below lands on
        // its final position.
        View watch = SignedIn.rested(() -> SignedIn.shown(info.getWindow().getDecorView(), info.getString(R.string.programme_information_button_watch_recording)));
        assertNotNull("programme info's Watch recording", watch);
        SignedIn.tap(SignedIn.scrolledTo(watch));
        // Waits at most 10 idle rounds for the mobile data dialog; if none appears, the next line
        // fails on a null dialog.
        for (int i = 0; i < 10 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(SignedIn.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Common button yes"));
        // Clears the recorded dialog, so the next call's wait only sees a dialog opened after this
        // point.
        ShadowAlertDialog.reset();
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup();
        // Polls at most 100 rounds for the player's URL and returns the player even if it is still
        // null, leaving the failure to the caller's assertions.
        for (int i = 0; i < 100 && player.get().playbackUrl == null; i++) {
            SignedIn.idle();
        }
        return player;
    }

    @Test
    public void anAiredRecordingPlaysAndContinuesWhereItWasLeft() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        // News One's Late Edition of two days ago (1000012), recorded while it aired
        EventDispatcher.registerSubscriber(this);
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000012));
        for (int i = 0; i < 150 && recorded == null; i++) {
            SignedIn.idle();
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        assertTrue(SignedIn.tap(home.get(), R.string.mytv_screen_title));
        ActivityController<VideoActivity> player = watched(home.get());
        // The cast fails unless the player's asset is a Recording, which ties the URL check below
        // to the recorded programme.
        Recording recording = (Recording) player.get().asset;
        assertEquals("http://127.0.0.1:8480/play/playback/" + recording.recordingID + ".m3u8", player.get().playbackUrl);
        // Pausing and stopping home lets the player stand in front of it; the later restart
        // revisits the same home instead of building a new one.
        home.pause().stop();
        WatchedPositionTest.leftInItsMiddle(player);

        // back on the same home, the recording's Watch asks to continue; Continue plays it on from about its middle
        home.restart().start().resume();
        VideoActivity resumed = watched(home.get()).get();
        SettingsDrawer.tapText(SettingsDrawer.dialog(resumed, "AppAlertDialog"), R.string.common_button_continue);
        for (int i = 0; i < 100 && !"PLAYING".equals(resumed.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        long at = resumed.playerViewModel.getPlaybackPosition();
        // Integer bounds: for a 3600 s recording, the position must fall in 1440 to 2159.
        assertTrue(at + " of " + recording.duration, at >= recording.duration * 2 / 5 && at < recording.duration * 3 / 5);
    }
}
