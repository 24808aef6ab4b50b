/*
 * Drives the phone guide through three screens and checks that a recording made on the last one
 * shows back in the guide row. Each next activity is built from the intent that `SignedIn.started`
 * reports after a tap. The screen left behind is paused and stopped, and screens are restarted in
 * reverse order on the way back, as a back stack would. The programme picked in the guide is kept
 * so the schedule row and the final assertion can refer to it.
 */
package app.tvguide;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.tvguide.MobileChannelScheduleActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.CacheConfig;
import app.start.SignedIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * TV guide, by touches: a row's channel logo opens its schedule, whose row of the programme on now opens its programme
 * info; Record there, then back to the guide: the channel's row shows the programme recorded, as the guide's recording
 * states arrive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideRecordedBadgeTest {

    /**
     * Looks up the channel at `row`, then the programme list that `programsByChannel` holds under
     * its `epgId`, and returns element 0. An out-of-range row throws, and a channel with no list
     * yet gives a `NullPointerException`.
     */
    static Program first(TvGuideFragment guide, int row) {
        return guide.guideAdapter.programsByChannel.get(guide.guideAdapter.channels.get(row).epgId).get(0);
    }

    @Test
    public void aProgrammeRecordedFromItsInfoShowsRecordedInItsGuideRow() throws Exception {
        // Sign-in and the recordings sync come before home is built, so home starts signed in.
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        TvGuideFragment guide = ChannelScheduleTest.openGuide(home.get());
        // Idles at most 100 times until the rows show day `CacheConfig.keepDays`. If that never
        // happens, the loop just ends and later steps fail.
        for (int i = 0; i < 100 && !ChannelScheduleTest.rowsShowDay(guide, CacheConfig.keepDays); i++) {
            SignedIn.idle();
        }
        // the row of a recordable channel whose programme on now (a single, not a series' episode, nor Cinema Classic's
        // film, whose other broadcasts make its Record a list of options) ends last
        int row = -1;
        // Keeps the qualifying row with the latest `endDate`, and a strict `>` keeps the earlier
        // row on a tie. For example, end times 10:30, 11:00, 11:00 on rows 0 to 2 pick row 1. If
        // no row qualifies, `row` stays -1 and `first` throws.
        List<Channel> channels = guide.guideAdapter.channels;
        for (int i = 0; i < channels.size(); i++) {
            if (!"Sport Live".equals(channels.get(i).name) && !"Cinema Classic".equals(channels.get(i).name)
                    && !"Harbour Lights".equals(first(guide, i).getTitle())
                    && (row < 0 || first(guide, i).endDate > first(guide, row).endDate)) {
                row = i;
            }
        }
        // Captured before leaving the guide, so its `id` finds the schedule row and its title
        // names the failure.
        Program on = first(guide, row);
        // The holder is null if the row is not laid out, which makes the tap throw.
        SignedIn.tap(guide.tvGuideRecycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_channel_logo_placeholder));
        // Home is only paused and stopped, not destroyed, so the same `guide` fragment is checked
        // after the return.
        home.pause().stop();
        ActivityController<MobileChannelScheduleActivity> schedule = Robolectric.buildActivity(MobileChannelScheduleActivity.class,
                SignedIn.started(MobileChannelScheduleActivity.class)).setup();
        RecyclerView list = schedule.get().scheduleList;
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> {
            // Returns the item of the schedule asset whose `id` matches the captured programme,
            // but only once its holder is bound. Otherwise, including while `assets` is still
            // null, it returns null.
            List<? extends Asset> assets = schedule.get().scheduleAdapter.assets;
            for (int i = 0; assets != null && i < assets.size(); i++) {
                if (assets.get(i).id == on.id && list.findViewHolderForAdapterPosition(i) != null) {
                    return list.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            return null;
        })));
        schedule.pause().stop();
        ActivityController<MobileProgrammeInfoActivity> info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup();
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.button(info.get(), R.string.programme_information_button_record)));
        // The Cancel recording button appears only after the Record tap took effect.
        assertNotNull(SignedIn.button(info.get(), R.string.programme_information_button_cancel_recording));
        // Unwinds in stack order: info closes, the schedule resumes and goes back, then home
        // resumes.
        info.get().onBackPressed();
        info.pause().stop();
        schedule.restart().start().resume();
        schedule.get().onBackPressed();
        schedule.pause().stop();
        home.restart().start().resume();
        // back in the guide, the channel's row shows its programme recorded
        View recorded = null;
        // Re-finds the holder on each of up to 300 idles, because a refresh may bind the channel
        // to another holder or leave it unbound (null).
        for (int i = 0; i < 300 && recorded == null; i++) {
            SignedIn.idle();
            RecyclerView.ViewHolder now = guide.tvGuideRecycler.findViewHolderForAdapterPosition(row);
            recorded = now == null ? null : SignedIn.shown(now.itemView, home.get().getString(R.string.icon_single_recorded));
        }
        assertNotNull(on.getTitle() + " shows recorded in its row", recorded);
    }
}
