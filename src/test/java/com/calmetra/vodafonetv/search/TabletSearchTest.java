/*
 * Drives the tablet search screen end to end. It signs in, builds home, taps its search icon,
 * builds the search activity from the intent that tap started, then types two queries into the
 * query field. After each query it idles and polls the screen's search categories, first for
 * result assets and then for a shown no-results message.
 */
package com.calmetra.vodafonetv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.model.SearchCategoryUI;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.start.SignedIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Search on a tablet: home's search icon opens the tablet search screen; a title lists the stand-in's
 * film in its results rail, and one that matches nothing shows the no-results message naming it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletSearchTest {

    @Test
    public void aTitleListsTheFilmAndAnUnknownOneNothing() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        // Home's search action may not be laid out at first, so the test idles up to 50 rounds
        // before tapping it.
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.action_show_search)); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(home.findViewById(R.id.action_show_search));
        TabletSearchActivity search = Robolectric.buildActivity(TabletSearchActivity.class, SignedIn.started(TabletSearchActivity.class)).setup().get();
        EditText query = search.findViewById(R.id.et_search_query);

        // Only the text is set and no submit is sent, so the test relies on the search following
        // changes to the field.
        query.setText("Silent");
        List<String> titles = new ArrayList<>();
        // The titles list is refilled only while it is still empty, so it ends up holding the
        // assets of the first round that found any, across all categories.
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            SignedIn.idle();
            for (SearchCategoryUI category : search.categories) {
                for (Asset asset : category.getAssets()) {
                    titles.add(asset.title);
                }
            }
        }
        // Exactly one asset across every category, not just one per rail.
        assertEquals(Collections.singletonList("Silent Valley"), titles);

        query.setText("zzzqqq");
        String expected = IntentFactory.formatString(AppUtils.getStringRes(R.string.search_no_results), "zzzqqq");
        String shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            SignedIn.idle();
            for (SearchCategoryUI category : search.categories) {
                TextView message = category.getView().findViewById(R.id.tv_error_msg);
                // A hidden message leaves an already found one in place, so the message shown by
                // any category wins.
                shown = message.isShown() ? message.getText().toString() : shown;
            }
        }
        assertEquals(expected, shown);
        // Expected is built from the same resource, so this second check is what proves the query
        // was really placed into the message.
        assertTrue(shown, shown.contains("zzzqqq"));
    }
}
