package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.programinfo.TabletProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.viewmodel.tlm.TvGuideDashboardViewModel;
import com.ixvoza.vtv.nz.R;

import app.badge.RailViewUtils;
import app.dashboard.TabletDashboardFragment;
import app.epg.response.ChannelListResponse;
import app.start.SignedIn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Home on a tablet: the dashboard's TV guide rail shows the stand-in's promotion (the programme on air on News
 * One) as a promoted tile above the channels' rows, with the programme's name, its times, when it airs (now)
 * and Watch; a touch on the tile plays the channel, whose programme the player shows. Back from a film the rail
 * shows the promotion once, above the channels' rows. A later channel answer lists each channel once and clears an
 * earlier error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletGuidePromotionTest {

    /** The dashboard guide rail's row that shows a promoted tile on the screen, or null. */
    static View promoted(ViewGroup rail) {
        for (int i = 0; rail != null && i < rail.getChildCount(); i++) {
            if (SignedIn.laidOut(rail.getChildAt(i).findViewById(R.id.rl_item_promo))) {
                return rail.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View row, int id) {
        View view = row.findViewById(id);
        assertTrue(view.getResources().getResourceEntryName(id) + " shows", SignedIn.laidOut(view));
        return ((TextView) view).getText().toString();
    }

    @Test
    public void thePromotedTileShowsWhenItsProgrammeAirsAndPlaysIt() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        View tile = null;
        for (int i = 0; i < 150 && tile == null; i++) {
            SignedIn.idle();
            tile = promoted(home.findViewById(R.id.rl_tvguide_area));
        }
        assertNotNull("a promoted tile shows on the dashboard's TV guide rail", tile);
        // the programme on air: its times, when it airs (now) and Watch
        String title = text(tile, R.id.tv_title);
        assertTrue(text(tile, R.id.tv_info_date), text(tile, R.id.tv_info_date).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        assertEquals(home.getString(R.string.tlm_tvguide_promotion_program_airs_now), text(tile, R.id.tv_info_day));
        assertEquals(home.getString(R.string.tlm_tvguide_promotion_watch), text(tile, R.id.tv_info_subscribed));

        // a touch on the tile plays News One, whose programme on air the player shows
        SignedIn.tap(tile.findViewById(R.id.rl_item_root));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals("PLAYING", player.playerViewModel.getCurrentState());
        assertEquals("http://127.0.0.1:8480/play/playback/1001.m3u8", player.playbackUrl);
        assertEquals(title, player.controlsOverlay.transportControls.nameView.getText().toString());
    }

    @Test
    public void backFromAFilmThePromotionShowsOnce() throws Exception {
        SignedIn.signIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        ViewGroup rail = home.get().findViewById(R.id.rl_tvguide_area);
        for (int i = 0; i < 150 && promoted(rail) == null; i++) {
            SignedIn.idle();
        }
        TvGuideDashboardViewModel guide = ((TabletDashboardFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_root_view)).tvGuideViewModel;
        Object shown = guide.viewState.items;
        // a film's link opens its programme info over home; back from it, home shows its guide again
        home.pause();
        SignedIn.openLink("https://tv.example/programInfoScreen/media/2001");
        ActivityController<TabletProgrammeInfoActivity> film = Robolectric.buildActivity(TabletProgrammeInfoActivity.class,
                SignedIn.started(TabletProgrammeInfoActivity.class)).setup();
        home.stop();
        film.get().onBackPressed();
        film.pause();
        home.restart().start().resume();
        film.stop().destroy();
        for (int i = 0; i < 150 && guide.viewState.items == shown; i++) {
            SignedIn.idle();
        }
        SignedIn.idle();
        // one promoted tile, and the channels' rows below it in view
        int promotions = 0;
        View channel = null;
        for (int r = 0; r < rail.getChildCount(); r++) {
            promotions += SignedIn.laidOut(rail.getChildAt(r).findViewById(R.id.rl_item_promo)) ? 1 : 0;
            channel = channel == null && SignedIn.laidOut(rail.getChildAt(r).findViewById(R.id.rl_item_channel)) ? rail.getChildAt(r) : channel;
        }
        assertEquals(1, promotions);
        assertTrue("a channel's row shows", SignedIn.laidOut(channel) && channel.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aLaterAnswerListsEachChannelOnceAndClearsAnEarlierError() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        TvGuideDashboardViewModel guide = ((TabletDashboardFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.content_root_view)).tvGuideViewModel;
        for (int i = 0; i < 150 && (guide.channelItems.isEmpty() || guide.channelsLoading || guide.promotionsLoading); i++) {
            SignedIn.idle();
        }
        // a failed channel answer, then a good one, as overlapping refreshes answer
        ChannelListResponse failed = new ChannelListResponse();
        failed.success = false;
        guide.onChannelsLoaded(failed);
        guide.onChannelsLoaded(new ChannelListResponse(new ArrayList<>(guide.channelMap.values()), null));
        assertTrue(guide.channelMap.size() > 0);
        assertEquals(guide.channelMap.size(), guide.channelItems.size());
        assertEquals(RailViewUtils.OverlayState.HIDE_OVERLAY, guide.viewState.status);
    }
}
