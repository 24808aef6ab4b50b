package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.ondemand.rail2.OnDemandRailFragment;
import app.ondemand.rail2.OnDemandRailsTest;
import app.start.SignedIn;
import app.start.StartApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Programme information's related rails: a film's rail by each of its actors and by its director, each with the
 * stand-in's titles that carry the name (a phone rail holds five); a full rail's "more" opens the related category
 * screen with all of them. A live programme's: LiveProgrammeRelatedRailsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedRailsTest {

    static final String MARA_QUINN = "Red Signal, Paper Moons, Deep Blue North, Harbour Lights, Arrival";

    @Test
    public void aFilmsRailsByItsCastAndDirector() throws Exception {
        SignedIn.signIn();
        assertEquals("{cast Mara Quinn=[" + MARA_QUINN + "], cast Tom Ashby=[Red Signal], "
                + "director Ilse Brandt=[Paper Moons, Harbour Lights, Arrival, Low Tide, The Storm]}",
                rails(SignedIn.programmeInfo("media/2001"), 3).toString());
    }

    @Test
    public void moreOpensAllTheRelatedTitles() throws Exception {
        // home, On demand, the Movies rail's first film: Silent Valley
        OnDemandRailFragment tab = OnDemandRailsTest.onDemandTab();
        for (CategoryUI category : tab.categoryViews.keySet()) {
            if ("Movies".equals(category.title)) {
                SignedIn.tap(SignedIn.scrolledTo(((RecyclerView) tab.categoryViews.get(category).findViewById(R.id.rv_list)).getChildAt(0)));
            }
        }
        Activity film = Robolectric.buildActivity(MobileProgrammeInfoActivity.class, SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        assertEquals(MARA_QUINN, String.join(", ", rails(film, 3).get("cast Mara Quinn")));
        // the full rail's "more", below its five titles
        View rail = (View) OnDemandCategoryTest.shown(film.getWindow().getDecorView(), R.id.tv_category,
                "Programme information text related cast Mara Quinn").getParent().getParent();
        SignedIn.tap(SignedIn.scrolledTo(OnDemandCategoryTest.shown(rail, R.id.bt_more, null)));
        Activity related = Robolectric.buildActivity(MobileRelatedCategoryActivity.class,
                SignedIn.started(MobileRelatedCategoryActivity.class)).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && titles.isEmpty(); i++) {
            SignedIn.idle();
            OnDemandCategoryTest.collect(related.getWindow().getDecorView(), titles);
        }
        assertEquals(StartApp.describe(related), "[Red Signal, Paper Moons, Deep Blue North, Harbour Lights, Arrival, Low Tide, "
                + "The Storm, Salvage, New Moorings, Fog, The Lighthouse]", titles.toString());
    }

    /** The screen's rails by cast and director (their titles' names) and their titles, once that many have loaded. */
    static Map<String, List<String>> rails(Activity screen, int count) throws InterruptedException {
        Map<String, List<String>> rails = new TreeMap<>();
        for (int i = 0; i < 300 && rails.size() < count; i++) {
            SignedIn.idle();
            rails.clear();
            ViewGroup lists = screen.findViewById(R.id.ll_lists_area);
            for (int r = 0; r < lists.getChildCount(); r++) {
                String title = ((TextView) lists.getChildAt(r).findViewById(R.id.tv_category)).getText().toString();
                List<String> titles = new ArrayList<>();
                OnDemandCategoryTest.collect(lists.getChildAt(r), titles);
                if (title.matches(".*related (cast|director) .*") && !titles.isEmpty()) {
                    rails.put(title.replaceAll(".*related ", ""), titles);
                }
            }
        }
        return rails;
    }
}
