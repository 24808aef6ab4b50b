/*
 * Pairs the found box from a player through BoxRemoteTest's helpers, then opens home's TV guide
 * and taps the first visible row's watch-on-TV button. The check reads the box's log, which
 * BoxRemoteTest also writes to, so only the text appended after a recorded length counts. It
 * passes when that text holds a play command carrying the row's channel id.
 */
package app.remote.device;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.CacheConfig;
import app.playback.PlayerScreenTest;
import app.start.SignedIn;
import app.tvguide.ChannelScheduleTest;
import app.tvguide.TvGuideFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A TV guide row's watch-on-TV with the box paired (as in BoxRemoteTest, in a JVM of its own as the app's start):
 * home's TV guide tab, the first channel's row opened, its watch-on-TV button plays the channel on the box.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideWatchOnBoxTest {

    @BeforeClass
    public static void boxStandIn() throws Exception {
        // Reuses the box process on port 8090 if one already answers, and otherwise starts it.
        BoxRemoteTest.boxStandIn();
    }

    @Test
    public void aGuideRowsWatchOnTvSendsItsChannelToThePairedBox() throws Exception {
        BoxRemoteTest.boxFound();
        BoxRemoteTest.paired(PlayerScreenTest.liveItemOnAir());
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        TvGuideFragment guide = ChannelScheduleTest.openGuide(home);
        // Waits up to 100 idles until the rows show CacheConfig.keepDays.
        for (int i = 0; i < 100 && !ChannelScheduleTest.rowsShowDay(guide, CacheConfig.keepDays); i++) {
            SignedIn.idle();
        }

        View row = guide.tvGuideRecycler.getChildAt(0);
        // The channel is looked up by the adapter position of the first child rather than by index
        // 0, since the recycler's first child need not be item 0.
        Channel channel = guide.guideAdapter.channels.get(guide.tvGuideRecycler.getChildAdapterPosition(row));
        // Opening the row shows its watch-on-TV button, which is waited for before the tap.
        SignedIn.tap(row.findViewById(R.id.rl_program));
        View watchOnTv = row.findViewById(R.id.iv_pip_button_right);
        for (int i = 0; i < 20 && !watchOnTv.isShown(); i++) {
            SignedIn.idle();
        }
        // The log length is taken before the tap, so earlier play commands cannot satisfy the
        // check.
        long logged = BoxRemoteTest.LOG.length();
        SignedIn.tap(watchOnTv);
        String got = BoxRemoteTest.awaitBoxGot(logged, "playback_play");
        assertTrue(got, got.contains("playback_play") && got.contains("\"content_id\": \"" + channel.id + "\""));
    }
}
