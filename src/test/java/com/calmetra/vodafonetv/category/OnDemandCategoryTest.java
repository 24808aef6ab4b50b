package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailFragment;
import app.ondemand.rail2.OnDemandRailsTest;
import app.rail.MobileRailAdapter;
import app.start.SignedIn;
import app.start.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * On demand: the Series rail's "more" opens the Series category screen (as the category selector's
 * Series row does, OnDemandRailsTest), whose selector holds its sub-categories (All series, Episodes) and whose rail
 * lists the stand-in's series; back on home, "more" opens it again with its rail. Movies (four films,
 * no sub-categories) shows all its films on its rail and has no "more".
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandCategoryTest {

    @Test
    public void moreOpensTheSeriesWithItsSubCategories() throws Exception {
        SignedIn.tap(SignedIn.scrolledTo(more(OnDemandRailsTest.onDemandTab())));
        OnDemandRailsTest.home.pause().stop();
        ActivityController<MobileOnDemandCategoryActivity> first = assertOpensTheSeries();
        // back on home, "more" opens the Series a second time with its rail
        first.get().onBackPressed();
        first.pause();
        OnDemandRailsTest.home.restart().start().resume();
        first.stop().destroy();
        SignedIn.tap(SignedIn.scrolledTo(more(OnDemandRailsTest.onDemandTab(OnDemandRailsTest.home.get()))));
        assertOpensTheSeries();
    }

    /** The Series rail's "more" (Movies shows none). */
    static View more(OnDemandRailFragment tab) {
        View more = null;
        for (CategoryUI category : tab.categoryViews.keySet()) {
            View rail = tab.categoryViews.get(category).findViewById(R.id.rv_list);
            if ("Series".equals(category.title)) {
                more = shown(rail, R.id.bt_more, null);
            } else {
                assertEquals(null, shown(rail, R.id.bt_more, null));
            }
        }
        return more;
    }

    /** The category screen that a tap started shows the Series, its sub-categories and its rail. */
    public static ActivityController<MobileOnDemandCategoryActivity> assertOpensTheSeries() throws Exception {
        Intent started = SignedIn.started(MobileOnDemandCategoryActivity.class);
        assertTrue("the tap opened no category screen", started != null);
        ActivityController<MobileOnDemandCategoryActivity> controller = Robolectric.buildActivity(MobileOnDemandCategoryActivity.class, started).setup();
        MobileOnDemandCategoryActivity screen = controller.get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            SignedIn.idle();
            collect(screen.getWindow().getDecorView(), titles);
        }
        String shown = StartApp.describe(screen);
        assertEquals(shown, "[Harbour Lights]", titles.toString());
        assertTrue(shown, shown.contains("\n   Series\n") && shown.contains("\n   All series"));
        // its selector's header lists the other sub-category
        SignedIn.tap(screen.findViewById(R.id.ll_category_selector));
        assertTrue(StartApp.describe(screen), SignedIn.shown(screen.getWindow().getDecorView(), "Episodes") != null);
        return controller;
    }


    /** The tappable row (its clickable item root) that holds the shown view. */
    public static View row(View shown) {
        View row = shown;
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The first view of the id that the screen shows (with the text, if given), or null. */
    public static View shown(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void collect(View view, List<String> titles) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MobileRailAdapter) {
            for (BaseContentObject item : ((MobileRailAdapter) ((RecyclerView) view).getAdapter()).items) {
                titles.add(((Asset) item).title);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
