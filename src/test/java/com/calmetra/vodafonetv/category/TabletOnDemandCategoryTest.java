package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailsFragment;
import app.rail.RailAdapter3;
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
 * opens the tablet's category screen with a rail for each sub-category, filled from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletOnDemandCategoryTest {

    @Test
    public void aCategoryHeaderOpensItsSubCategoryRails() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_ondemand_button)); i++) {
            SignedIn.idle();
        }
        // the dashboard scrolls sideways to its On demand column
        SignedIn.tap(OnDemandCategoryTest.onScreen(home.findViewById(R.id.bt_ondemand_button)));
        FragmentActivity top = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
        View series = null;
        for (int i = 0; i < 100 && series == null; i++) {
            SignedIn.idle();
            for (Fragment f : top.getSupportFragmentManager().getFragments()) {
                series = f instanceof OnDemandRailsFragment ? header(((OnDemandRailsFragment) f).listsArea, "Series") : series;
            }
        }
        SignedIn.tap(series);

        TabletOnDemandCategoryActivity screen = Robolectric.buildActivity(TabletOnDemandCategoryActivity.class,
                SignedIn.started(TabletOnDemandCategoryActivity.class)).setup().get();
        List<String> rails = new ArrayList<>();
        boolean filled = false;
        for (int i = 0; i < 100 && !filled; i++) {
            SignedIn.idle();
            rails.clear();
            for (int r = 0; r < screen.listsArea.getChildCount(); r++) {
                View rail = screen.listsArea.getChildAt(r);
                rails.add(((TextView) rail.findViewById(R.id.tv_category)).getText().toString());
                RecyclerView.Adapter<?> adapter = ((RecyclerView) rail.findViewById(R.id.rv_list)).getAdapter();
                filled |= adapter instanceof RailAdapter3 && !((RailAdapter3) adapter).items.isEmpty();
            }
        }
        assertEquals(Arrays.asList("All series", "Episodes"), rails);
        assertTrue(filled);
    }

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
