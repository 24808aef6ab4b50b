package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;

import app.ondemand.rail2.OnDemandRailFragment;
import app.ondemand.rail2.OnDemandRailsTest;
import app.rail.RailAdapter2;
import app.start.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On demand: a rail's "more" opens its category screen, which lists the category's assets from the
 * stand-in (its Movies collection).
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandCategoryTest {

    @Test
    public void moreOpensTheCategoryWithItsAssets() throws Exception {
        OnDemandRailFragment tab = OnDemandRailsTest.onDemandTab();
        for (CategoryUI category : tab.categoryViews.keySet()) {
            if ("Movies".equals(category.title)) {
                tab.categoryListener2.onCategoryRemoved(category);
            }
        }
        MobileOnDemandCategoryActivity screen = Robolectric.buildActivity(MobileOnDemandCategoryActivity.class,
                SignedIn.started(MobileOnDemandCategoryActivity.class)).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            SignedIn.idle();
            collect(screen.getWindow().getDecorView(), titles);
        }
        assertEquals(4, titles.size());
        assertEquals(true, titles.contains("Silent Valley"));
    }

    static void collect(View view, List<String> titles) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RailAdapter2) {
            for (BaseContentObject item : ((RailAdapter2) ((RecyclerView) view).getAdapter()).items) {
                titles.add(((Asset) item).title);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
