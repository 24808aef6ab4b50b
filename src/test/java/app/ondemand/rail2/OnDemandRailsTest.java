package app.ondemand.rail2;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.google.android.material.tabs.TabLayout;
import com.calmetra.vodafonetv.category.OnDemandCategoryTest;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.start.SignedIn;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home: after sign-in the home screen's On demand tab builds a rail per menu category (Movies, Series)
 * and fills each with the stand-in's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandRailsTest {

    /** The home screen that onDemandTab opened. */
    public static ActivityController<HomeActivity> home;

    /** Signs in, opens the home screen that sign-in starts and waits until each On demand rail is filled. */
    public static OnDemandRailFragment onDemandTab() throws Exception {
        SignedIn.signIn();
        home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        return onDemandTab(home.get());
    }

    /** The On demand tab that the home screen shows, once each of its rails is filled. */
    public static OnDemandRailFragment onDemandTab(FragmentActivity activity) throws Exception {
        OnDemandRailFragment found = null;
        for (int i = 0; i < 150; i++) {
            SignedIn.idle();
            for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                    if (tab instanceof OnDemandRailFragment) {
                        found = (OnDemandRailFragment) tab;
                        if (!found.assetsByCategory.isEmpty() && !found.assetsByCategory.containsValue(Collections.emptyList())) {
                            showTab(activity);
                            return found;
                        }
                    }
                }
            }
        }
        return found;
    }

    /** Taps home's On demand tab, unless it shows already. */
    static void showTab(FragmentActivity activity) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int t = 0; t < tabs.getTabCount(); t++) {
            TabLayout.Tab tab = tabs.getTabAt(t);
            if (AppUtils.getStringRes(R.string.ondemand_screen_title).contentEquals(tab.getText()) && !tab.isSelected()) {
                SignedIn.tap(tab.view);
            }
        }
    }

    static String titles(OnDemandRailFragment tab) {
        StringBuilder out = new StringBuilder();
        for (List<? extends Asset> rail : tab.assetsByCategory.values()) {
            for (Asset asset : rail) {
                out.append(asset.title).append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void theOnDemandRailsShowTheStandInsFilmsAndSeriesAndTheSelectorOpensOne() throws Exception {
        OnDemandRailFragment tab = onDemandTab();
        String titles = titles(tab);
        assertTrue(titles, titles.contains("Silent Valley;Red Signal;Paper Moons;Deep Blue North;"));
        assertTrue(titles, titles.contains("Harbour Lights"));
        // the category selector's header lists the other categories; its Series row opens the Series category
        SignedIn.tap(tab.getView().findViewById(R.id.ll_category_selector));
        View row = null;
        for (int i = 0; i < 50 && row == null; i++) {
            SignedIn.idle();
            row = OnDemandCategoryTest.shown(tab.getView(), R.id.tv_text, "Series");
        }
        for (int i = 0; i < 6; i++) {
            // the list slides in under the header
            SignedIn.idle();
        }
        SignedIn.tap(OnDemandCategoryTest.row(row));
        OnDemandCategoryTest.assertOpensTheSeries();
    }
}
