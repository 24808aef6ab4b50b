package com.calmetra.vodafonetv.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.mytv.rails.RecordingsListDeleteTest;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My TV's recordings on a tablet, opened from the Recordings rail's title: the sort button's drawer picks
 * Scheduled, and a recording ticked in edit mode and cancelled by the toolbar's Cancel leaves its rail once
 * the backend stand-in has confirmed it; the drawer's A-Z then lists the recordings made under their letters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletRecordingsDeleteTest {

    @Test
    public void aTickedRecordingIsDeletedFromItsRail() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        RecordingsListDeleteTest.recordAiredAndFiveComing();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_mytv_button)); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(home.findViewById(R.id.bt_mytv_button));
        FragmentActivity myTv = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
        assertTrue(SignedIn.tap(myTv, R.string.mytv_category_recordings));
        FragmentActivity screen = Robolectric.buildActivity(TabletRecordingsCategoryActivity.class,
                SignedIn.started(TabletRecordingsCategoryActivity.class)).setup().get();
        for (int i = 0; i < 100 && !SignedIn.laidOut(screen.findViewById(R.id.iv_sort_recordings)); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(screen.findViewById(R.id.iv_sort_recordings));
        assertTrue(SignedIn.tap(screen, R.string.mytv_category_recordings_filter_scheduled));
        ViewGroup rails = screen.findViewById(R.id.ll_lists_area);
        for (int i = 0; i < 150 && item(rails, "Business Today") == null; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(screen.findViewById(R.id.iv_edit_recordings));
        SignedIn.tap(item(rails, "Business Today").findViewById(R.id.checkbox_delete));
        SignedIn.tap(screen.findViewById(R.id.ll_delete));
        SettingsDrawer.tapText(SettingsDrawer.dialog(screen, "AppAlertDialog"), R.string.common_button_text_cancel);
        for (int i = 0; i < 150 && item(rails, "Business Today") != null; i++) {
            SignedIn.idle();
        }
        assertNull(item(rails, "Business Today"));
        assertNotNull(item(rails, "Weather Hour"));
        // the drawer's A-Z lists the recordings made: the aired one is found by its title
        SignedIn.tap(screen.findViewById(R.id.iv_sort_recordings));
        assertTrue(SignedIn.tap(screen, R.string.mytv_category_recordings_filter_az));
        for (int i = 0; i < 150 && item(rails, "Morning News") == null; i++) {
            SignedIn.idle();
        }
        assertNotNull(item(rails, "Morning News"));
        // in the rail of its letters' header
        assertNotNull(SignedIn.shown((View) item(rails, "Morning News").getParent().getParent().getParent(), "M-P"));
    }

    /** The item that shows the given text in one of the rails, or null. */
    static View item(ViewGroup rails, String text) {
        for (int r = 0; r < rails.getChildCount(); r++) {
            ViewGroup list = rails.getChildAt(r).findViewById(R.id.rv_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (SignedIn.shown(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }
}
