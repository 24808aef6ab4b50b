/*
 * Runs with tablet-sized landscape qualifiers and walks the On demand path from the dashboard to
 * the tablet category screen of the Series category. Each screen is built from the intent that the
 * tap before it started, so the steps must run in this order: sign in, home, the On demand button,
 * the top-level screen, the Series header, then the category screen. Between steps the test idles
 * in bounded loops until the views or data it needs have appeared. It then reads each sub-category
 * rail's title and classifies each of its items.
 */
package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailsFragment;
import app.rail.TabletRailAdapter;
import app.start.SignedIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On demand on a tablet: the header of a category that holds sub-categories (the stand-in's Series)
 * opens the tablet's category screen with a rail for each sub-category, each filled with its own items from
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletOnDemandCategoryTest {

    @Test
    public void aCategoryHeaderOpensItsSubCategoryRails() throws Exception {
        SignedIn.signIn();
        // Home is built from the intent that sign-in started, so it gets the same extras the app
        // sent.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        // This waits at most 50 idle rounds for the button to be laid out; the tap below goes
        // ahead either way.
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_ondemand_button)); i++) {
            SignedIn.idle();
        }
        // the dashboard scrolls sideways to its On demand column
        SignedIn.tap(SignedIn.scrolledTo(home.findViewById(R.id.bt_ondemand_button)));
        // The top-level screen comes from the intent that the On demand tap started.
        FragmentActivity top = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
        View series = null;
        for (int i = 0; i < 100 && series == null; i++) {
            SignedIn.idle();
            for (Fragment f : top.getSupportFragmentManager().getFragments()) {
                // Every fragment is scanned each round. A fragment that is not an
                // OnDemandRailsFragment keeps the earlier find, but an OnDemandRailsFragment
                // without a Series header resets it to null.
                series = f instanceof OnDemandRailsFragment ? header(((OnDemandRailsFragment) f).listsArea, "Series") : series;
            }
        }
        SignedIn.tap(series);

        TabletOnDemandCategoryActivity screen = Robolectric.buildActivity(TabletOnDemandCategoryActivity.class,
                SignedIn.started(TabletOnDemandCategoryActivity.class)).setup().get();
        List<String> rails = new ArrayList<>();
        // each rail's items, an episode as E, another item (a series) as S
        List<String> items = new ArrayList<>();
        // Polling continues while fewer than two rails exist or any rail is still empty. For
        // example, ["SSS", ""] keeps waiting, and ["SSS", "EE"] stops the loop.
        for (int i = 0; i < 100 && (items.size() < 2 || items.contains("")); i++) {
            SignedIn.idle();
            // Both lists are rebuilt on every pass, so they hold the latest state instead of
            // piling up entries.
            rails.clear();
            items.clear();
            for (int r = 0; r < screen.listsArea.getChildCount(); r++) {
                View rail = screen.listsArea.getChildAt(r);
                rails.add(((TextView) rail.findViewById(R.id.tv_category)).getText().toString());
                RecyclerView.Adapter<?> adapter = ((RecyclerView) rail.findViewById(R.id.rv_list)).getAdapter();
                StringBuilder kinds = new StringBuilder();
                // A rail whose adapter is not a TabletRailAdapter contributes an empty string,
                // which keeps the loop waiting.
                for (Object item : adapter instanceof TabletRailAdapter ? ((TabletRailAdapter) adapter).items : new ArrayList<>()) {
                    // Two series and an episode numbered 3 give "SSE"; an asset with episode
                    // number 0 counts as S.
                    kinds.append(item instanceof Asset && ((Asset) item).episodeNumber > 0 ? "E" : "S");
                }
                items.add(kinds.toString());
            }
        }
        // The titles are compared in the order of the listsArea children.
        assertEquals(Arrays.asList("All series", "Episodes"), rails);
        // All series holds the series, Episodes its episodes
        assertTrue(items.toString(), items.get(0).matches("S+") && items.get(1).matches("E+"));
    }

    /**
     * Returns the first rail's tv_category TextView whose text matches the title, or null.
     * contentEquals compares the CharSequence without calling toString, and the returned header is
     * the view that gets tapped.
     */
    static View header(ViewGroup rails, String title) {
        for (int r = 0; r < rails.getChildCount(); r++) {
            TextView header = rails.getChildAt(r).findViewById(R.id.tv_category);
            if (title.contentEquals(header.getText())) {
                return header;
            }
        }
        return null;
    }
}
