package com.calmetra.vodafonetv.programinfo;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.vodafonetv.category.TabletFolderCategoryActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ondemand.FolderHeaderVideoTest;
import app.start.SignedIn;

/**
 * A folder's header video on a tablet: the Cinema Pack's screen, reached from its film's Subscribe, plays it in its header,
 * and its films show on the screen below the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletFolderHeaderVideoTest {

    @Test
    public void theFolderPlaysItsHeaderVideo() throws Exception {
        TabletProgrammeInfoActivity info = TabletProgrammeInfoTest.opened("media/2004");
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_subscribe));
        View pack = null;
        for (int i = 0; i < 50 && pack == null; i++) {
            SignedIn.idle();
            pack = SignedIn.shown(info.getWindow().getDecorView(), info.getString(R.string.programme_information_button_subscribe_to, "Cinema Pack"));
        }
        SignedIn.tap(pack);
        TabletFolderCategoryActivity screen = Robolectric.buildActivity(TabletFolderCategoryActivity.class,
                SignedIn.started(TabletFolderCategoryActivity.class)).setup().get();
        FolderHeaderVideoTest.playsIn(() -> screen.videoLayout);
        // the pack's first film lies whole on the screen, below the header
        View film = SignedIn.rested(() -> {
            ViewGroup films = screen.findViewById(R.id.ll_lists_area).findViewById(R.id.rv_list);
            return films == null ? null : films.getChildAt(0);
        });
        Rect header = new Rect();
        Rect seen = new Rect();
        screen.findViewById(R.id.rl_background).getGlobalVisibleRect(header);
        assertTrue("the first film on the screen", film.getGlobalVisibleRect(seen) && seen.height() == film.getHeight());
        assertTrue("the first film " + seen + " below the header " + header, seen.top >= header.bottom);
    }
}
