/*
 * Opens the tablet guide on tomorrow, opens a channel's row, checks that its record button is at
 * least finger-sized, and records through it. `tomorrowsGuide` does the navigation and returns the
 * guide with its rows on that day. The result arrives on the event bus into the `result` field,
 * which the test then polls. The subscriber is registered only after the guide is ready, so
 * `result` stays null until a recording answer comes after that point.
 */
package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.CacheConfig;
import app.badge.AssetActions;
import app.recording.request2.RecordAssetResult;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The TV guide on a tablet: tomorrow's programme of a channel, its row opened by touch, shows its record
 * button with a finger's size, whose tap records it at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletGuideRecordTest {

    /**
     * Written on an event bus background thread and read by the polling loop on the test thread,
     * hence `volatile`. It holds the last answer received.
     */
    volatile RecordAssetResult result;

    /**
     * Receives answers only after `EventDispatcher.registerSubscriber(this)` has run.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult recorded) {
        result = recorded;
    }

    /** Signed in, home's TV guide button opens the guide, whose day list picks tomorrow: the guide, its rows on that day. */
    static TvGuideFragment tomorrowsGuide() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        // Waits up to 50 idles for the guide button to be laid out before scrolling to it and
        // tapping it.
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_tvguide_button)); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(SignedIn.scrolledTo(home.findViewById(R.id.bt_tvguide_button)));
        // The top-level activity is built from the intent that the button's tap started.
        FragmentActivity top = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
        TvGuideFragment guide = null;
        // Scans the fragments on each idle and keeps the last one that is a resumed, shown
        // `TvGuideFragment`. It stops once that guide's list has rows. If none appears within 100
        // idles, `guide` stays null and the day tap throws.
        for (int i = 0; i < 100 && (guide == null || guide.tvGuideRecycler.getChildCount() == 0); i++) {
            SignedIn.idle();
            for (Fragment f : top.getSupportFragmentManager().getFragments()) {
                guide = f instanceof TvGuideFragment && f.isResumed() && f.getView().isShown() ? (TvGuideFragment) f : guide;
            }
        }
        // The day list position one past `keepDays`, which the phone guide uses as the day of the
        // programmes on now. For example, `keepDays` 7 gives position 8.
        int tomorrow = CacheConfig.keepDays + 1;
        ChannelScheduleTest.tapDay(guide.guideOverlay.config.categoryRecycler, tomorrow);
        // Waits until the rows hold programmes of that day before any row is read.
        for (int i = 0; i < 100 && !ChannelScheduleTest.rowsOnDay(guide, tomorrow); i++) {
            SignedIn.idle();
        }
        return guide;
    }

    @Test
    public void tomorrowsProgrammeRecordsFromItsRow() throws Exception {
        TvGuideFragment guide = tomorrowsGuide();
        FragmentActivity top = guide.requireActivity();
        // Registered here rather than earlier, so only a recording answer from after this point
        // fills `result`.
        EventDispatcher.registerSubscriber(this);
        int tomorrow = CacheConfig.keepDays + 1;
        // the first channel's (News One's) programme of tomorrow: its row opens with its record button
        Program coming = guide.guideAdapter.programsByChannel.get(guide.guideAdapter.channels.get(0).epgId).get(0);
        // Proves the day pick took effect before recording.
        assertTrue(ChannelScheduleTest.onDay(coming, tomorrow));
        // Child 0 is the topmost laid-out row.
        View row = guide.tvGuideRecycler.getChildAt(0);
        SignedIn.tap(row.findViewById(R.id.rl_program));
        // The record button is found by its tag, the name of the enum constant, rather than by id.
        View record = SignedIn.rested(() -> row.findViewWithTag(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION.toString()));
        // Forty density-independent pixels in pixels. At density 2.0 that is 80 px, which both the
        // width and the height must reach.
        float finger = 40 * top.getResources().getDisplayMetrics().density;
        assertTrue(record.getWidth() + "x" + record.getHeight(), record.getWidth() >= finger && record.getHeight() >= finger);
        SignedIn.tap(record);
        // Polls up to 100 idles. If no answer comes, `result` stays null and the next assertion
        // reports it.
        for (int i = 0; i < 100 && result == null; i++) {
            SignedIn.idle();
        }
        assertNotNull("the stand-in answered a recording", result);
        assertTrue(String.valueOf(result.error), result.success);
        // The recording must be keyed by the tapped programme's `epgId`.
        assertEquals(coming.epgId, result.programId);
    }
}
