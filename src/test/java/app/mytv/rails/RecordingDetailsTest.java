/*
 * Records a film through the event bus, then drives home's My TV tab, programme info and the
 * player in that order, idling repeatedly after each step because backend replies and screens
 * arrive asynchronously. The recording result is the only state shared between the event bus's
 * background thread and the test thread. Parental control is set after the library reports ready
 * and before the recording, so the rail and the player both see the locked state.
 */
package app.mytv.rails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
import app.recording.request2.RecordAssetResult;
import app.start.SignedIn;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A recorded film (Paper Moons, aired on Cinema Classic, which keeps its recordings 7 days, rated PG): with
 * parental control on at its lowest level, My TV's Recordings rail shows it Expiring and locked; its programme
 * info shows its year and runtime, and its Watch recording (Yes on mobile data) starts the player, which asks
 * for the parental PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingDetailsTest {

    /**
     * Written by on() on a background thread and polled by the test thread, hence volatile.
     */
    volatile RecordAssetResult recorded;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult result) {
        recorded = result;
    }

    @Test
    public void aRecordedFilmShowsItsDetailsExpiringAndAsksForThePin() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        // the profile's activation sets its parental state (as ParentalPinPlaybackTest waits for it)
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
        // Set only after readiness, because the profile's activation sets the parental state
        // itself and would replace these values.
        AppPreferences.setParentalControlActive(true, false);
        // Level 1 is the lowest, so the PG film counts as locked.
        AppPreferences.applyParentalLevel(1, false);
        // Registered before the request is dispatched so the result cannot arrive unobserved.
        EventDispatcher.registerSubscriber(this);
        // 4000018: Paper Moons of yesterday 01:50
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 4000018));
        for (int i = 0; i < 150 && recorded == null; i++) {
            SignedIn.idle();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        assertTrue(SignedIn.tap(home, R.string.mytv_screen_title));
        List<String> rail = SignedIn.myTvRail(home, R.string.mytv_category_recordings, "Paper Moons", true);
        // The rail lists an item's icon glyphs as text: the clock marks it Expiring, the lock
        // marks it locked.
        assertTrue(String.valueOf(rail), rail.contains(home.getString(R.string.icon_clock)) && rail.contains(home.getString(R.string.icon_lock_on)));
        SignedIn.tap(SignedIn.shown(SignedIn.myTvRailView(home, R.string.mytv_category_recordings), "Paper Moons"));
        MobileProgrammeInfoActivity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        TextView year = (TextView) SignedIn.rested(() -> info.findViewById(R.id.tv_date));
        assertEquals("2017", year.getText().toString());
        // The runtime text ends with the film's 95 minutes.
        assertTrue(((TextView) info.findViewById(R.id.tv_duration)).getText().toString().endsWith(" 95"));
        View watch = SignedIn.rested(() -> SignedIn.shown(info.getWindow().getDecorView(), info.getString(R.string.programme_information_button_watch_recording)));
        assertNotNull("programme info's Watch recording", watch);
        SignedIn.tap(SignedIn.scrolledTo(watch));
        // The mobile-data confirmation may not appear, so the test waits at most 10 idles and taps
        // Yes only if a dialog is shown.
        for (int i = 0; i < 10 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            SignedIn.idle();
        }
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            SignedIn.tap(SignedIn.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Common button yes"));
        }
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        DialogFragment pin = null;
        // The fragment is found before its dialog is built, so the test waits for both.
        for (int i = 0; i < 50 && (pin == null || pin.getDialog() == null); i++) {
            SignedIn.idle();
            pin = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("InsertPinDialog");
        }
        assertNotNull(pin);
        // With no URL set, playback has not started while the PIN is asked for.
        assertNull(player.playbackUrl);
    }
}
