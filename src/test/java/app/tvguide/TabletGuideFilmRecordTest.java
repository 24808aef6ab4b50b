package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.badge.AssetActions;
import app.recording.request2.RecordAssetResult;
import app.start.SignedIn;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The TV guide on a tablet: tomorrow's broadcast of a channel's film (Cinema Classic's Paper Moons), brought to its
 * row by the timeline's slots, recorded from the row, which then shows it recorded (its recording is keyed by the
 * broadcast's programme id, as the broadcast is).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletGuideFilmRecordTest {

    volatile RecordAssetResult result;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult recorded) {
        result = recorded;
    }

    /** The title of the programme that the channel's row shows, or null while it loads. */
    static String shown(TvGuideFragment guide, Channel channel) {
        List<Program> programs = guide.guideAdapter.programsByChannel.get(channel.epgId);
        return programs == null || programs.isEmpty() ? null : programs.get(0).getTitle();
    }

    @Test
    public void aFilmsBroadcastRecordedFromItsRowShowsRecorded() throws Exception {
        TvGuideFragment guide = TabletGuideRecordTest.tomorrowsGuide();
        FragmentActivity top = guide.requireActivity();
        EventDispatcher.registerSubscriber(this);
        int channel = 0;
        while (!"Cinema Classic".equals(guide.guideAdapter.channels.get(channel).name)) {
            channel++;
        }
        Channel cinema = guide.guideAdapter.channels.get(channel);
        // the timeline's first slot shown (five minutes earlier), tapped until the channel's row shows the film
        RecyclerView timeline = guide.timelineController.recyclerView;
        for (int i = 0; i < 80 && !"Paper Moons".equals(shown(guide, cinema)); i++) {
            SignedIn.tap(timeline.getChildAt(0));
            for (int k = 0; k < 20 && timeline.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; k++) {
                SignedIn.idle();
            }
            SignedIn.idle();
        }
        Program film = guide.guideAdapter.programsByChannel.get(cinema.epgId).get(0);
        assertEquals("Paper Moons", film.getTitle());
        View row = guide.tvGuideRecycler.findViewHolderForAdapterPosition(channel).itemView;
        SignedIn.tap(row.findViewById(R.id.rl_program));
        SignedIn.tap(SignedIn.rested(() -> row.findViewWithTag(AssetActions.ButtonType.MINI_PI_RECORDING_OPERATION.toString())));
        for (int i = 0; i < 100 && result == null; i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(result.error), result.success);
        assertEquals(film.epgId, result.programId);
        // closed, the row shows its film recorded
        SignedIn.tap(row.findViewById(R.id.iv_close));
        View recorded = null;
        for (int i = 0; i < 300 && recorded == null; i++) {
            SignedIn.idle();
            // the row as the guide holds it now (a refresh may bind the channel to another holder)
            RecyclerView.ViewHolder now = guide.tvGuideRecycler.findViewHolderForAdapterPosition(channel);
            recorded = now == null ? null : SignedIn.shown(now.itemView, top.getString(R.string.icon_single_recorded));
        }
        assertNotNull(recorded);
    }
}
