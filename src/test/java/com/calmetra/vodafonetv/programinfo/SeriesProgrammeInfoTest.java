package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.ondemand.rail2.OnDemandRailsTest;
import app.programme.info.ProgrammeDetailsFragment;
import app.rail.RailAdapter2;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Programme information: tapping the series on the On demand rail opens its programme information,
 * which shows an episode of the series (found by its series id) with its details; a season opens
 * its episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesProgrammeInfoTest {

    @Test
    public void aSeriesShowsItsEpisode() throws Exception {
        RecyclerView rail = rail(OnDemandRailsTest.onDemandTab().getView());
        rail.getChildAt(0).performClick();
        MobileProgrammeInfoActivity screen = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        // the details show the series until its episode (found by the series id) has loaded
        for (int i = 0; i < 300 && (screen.episodeListFragment == null || screen.episodeListFragment.asset == null
                || screen.episodeListFragment.asset.episodeNumber == 0); i++) {
            SignedIn.idle();
        }
        ProgrammeDetailsFragment details = screen.episodeListFragment;
        assertEquals("Harbour Lights, season 2 episode 3: The Lighthouse", details.asset.description);
        assertEquals(View.VISIBLE, details.getView().findViewById(com.ixvoza.vtv.nz.R.id.tv_description).getVisibility());
        // its buttons: Add wishlist once the wish list check has answered; no out-of-home message at home
        for (int i = 0; i < 50 && SignedIn.shown(details.getView(), "Programme information button add wishlist") == null; i++) {
            SignedIn.idle();
        }
        assertTrue(SignedIn.shown(details.getView(), "Programme information button add wishlist") != null);
        assertEquals(null, SignedIn.shown(details.getView(), "Programme information ooh info"));

        ExpandableListView seasons = screen.seasonsController.episodesList;
        for (int i = 0; i < 50 && seasons.getExpandableListAdapter().getGroupCount() == 0; i++) {
            SignedIn.idle();
        }
        seasons.performItemClick(seasons, 0, seasons.getItemIdAtPosition(0));
        assertTrue(seasons.isGroupExpanded(0));
    }

    static RecyclerView rail(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RailAdapter2
                && ((Asset) ((RailAdapter2) ((RecyclerView) view).getAdapter()).items.get(0)).isSeries()) {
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
