package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailsTest;
import com.calmetra.vodafonetv.category.OnDemandCategoryTest;
import app.programme.info.ProgrammeDetailsFragment;
import app.rail.MobileRailAdapter;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Programme information: tapping the series on the On demand rail opens its programme information,
 * which shows an episode of the series (found by its series id) with its details; the Seasons list
 * holds its two seasons, and season 1's episode 2, tapped, plays on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesProgrammeInfoTest {

    @Test
    public void aSeriesShowsItsEpisode() throws Exception {
        RecyclerView rail = rail(OnDemandRailsTest.onDemandTab().getView());
        SignedIn.tap(SignedIn.scrolledTo(rail.getChildAt(0)));
        MobileProgrammeInfoActivity screen = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        // the details show the series until its episode (found by the series id) has loaded
        for (int i = 0; i < 300 && (screen.episodeListFragment == null || screen.episodeListFragment.asset == null
                || screen.episodeListFragment.asset.episodeNumber == 0); i++) {
            SignedIn.idle();
        }
        ProgrammeDetailsFragment details = screen.episodeListFragment;
        // the last episode, its broadcast on Cinema Classic first among its flavours
        assertEquals("Harbour Lights on Cinema Classic 2/3", details.asset.description + " " + details.asset.seasonNumber + "/" + details.asset.episodeNumber);
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.tv_description).getVisibility());
        // its buttons: Add wishlist once the wish list check has answered; no out-of-home message at home
        for (int i = 0; i < 50 && SignedIn.shown(details.getView(), "Programme information button add wishlist") == null; i++) {
            SignedIn.idle();
        }
        assertTrue(SignedIn.shown(details.getView(), "Programme information button add wishlist") != null);
        assertEquals(null, SignedIn.shown(details.getView(), "Programme information ooh info"));

        // Seasons: two seasons of 4 and 3 episodes, each episode one row with its broadcasts
        ExpandableListView seasons = screen.seasonsController.episodesList;
        for (int i = 0; i < 50 && seasons.getExpandableListAdapter().getGroupCount() == 0; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(screen.episodeSelector.findViewById(R.id.bt_button));
        for (int i = 0; i < 10; i++) {
            SignedIn.idle();
        }
        assertEquals(2, seasons.getExpandableListAdapter().getGroupCount());
        assertEquals(4, seasons.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, seasons.getExpandableListAdapter().getChildrenCount(1));
        assertTrue(seasons.isShown() && seasons.getHeight() > 0);
        // season 1, then its episode 2, tapped as the list's rows
        SignedIn.tap(seasons.getChildAt(0));
        assertTrue(seasons.isGroupExpanded(0));
        // the page scrolls to the opened season; a finger waits till it rests
        for (int i = 0; i < 5; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(seasons.getChildAt(2));
        for (int i = 0; i < 100 && (screen.episodeListFragment.asset == null || screen.episodeListFragment.asset.episodeNumber != 2); i++) {
            SignedIn.idle();
        }
        details = screen.episodeListFragment;
        assertEquals(1, details.asset.seasonNumber);
        assertEquals(2, details.asset.episodeNumber);
        // Watch on demand (the household's subscription; below Watch live while the episode airs, scrolled to, once the
        // buttons, laid out again as the episode's details load, rest), Yes on mobile data: the player plays season 1 episode 2
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> {
            View watch = text(screen.episodeListFragment.getView(), "Programme information button watch subscription");
            return watch == null ? null : ((View) watch.getParent()).findViewById(R.id.bt_button);
        })));
        for (int i = 0; i < 10 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(SignedIn.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Common button yes"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals("PLAYING", player.playerViewModel.getCurrentState());
        assertEquals("Harbour Lights, season 1 episode 2: Low Tide", ((Asset) player.getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.PLAYBACK_ASSET")).description);
        assertEquals("http://127.0.0.1:8480/play/playback/30012.m3u8", player.playbackUrl);
    }

    /** The shown view with the text. */
    static View text(View view, String text) {
        View found = view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) {
            found = text(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    static RecyclerView rail(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MobileRailAdapter
                && ((Asset) ((MobileRailAdapter) ((RecyclerView) view).getAdapter()).items.get(0)).isSeries()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = rail(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
