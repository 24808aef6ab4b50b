/*
 * Follows home's TV guide button to the top-level screen, finds the guide fragment showing there,
 * and opens the first row's programme. It checks that the row's Watch button lies inside the
 * list's visible area, then plays through it. Watch asks for a confirmation first, so the dialog's
 * yes button is found and tapped before the player activity is built from the started intent and
 * polled until it reports `PLAYING`.
 */
package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Home on a tablet: the dashboard's TV guide button opens the top-level screen on the TV guide; a
 * channel's programme, touched, opens its row with Watch and Record inside the list, and Watch plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletTvGuideButtonTest {

    @Test
    public void tvGuideButtonOpensTheGuideWhoseOpenedRowPlays() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_tvguide_button)); i++) {
            SignedIn.idle();
        }
        // The button is scrolled into view first, so the tap lands as a user's would.
        SignedIn.tap(SignedIn.scrolledTo(home.findViewById(R.id.bt_tvguide_button)));
        FragmentActivity top = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
        TvGuideFragment guide = null;
        // The last resumed, shown `TvGuideFragment` wins on each pass, and the loop ends once its
        // list has rows.
        for (int i = 0; i < 100 && (guide == null || guide.tvGuideRecycler.getChildCount() == 0); i++) {
            SignedIn.idle();
            for (Fragment f : top.getSupportFragmentManager().getFragments()) {
                guide = f instanceof TvGuideFragment && f.isResumed() && f.getView().isShown() ? (TvGuideFragment) f : guide;
            }
        }
        assertNotNull("the TV guide shows", guide);

        // the first channel's programme on air: its row opens with Watch and Record, inside the list
        View row = guide.tvGuideRecycler.getChildAt(0);
        SignedIn.tap(row.findViewById(R.id.rl_program));
        // Looked up before idling, because the tap has already bound the opened row's buttons into
        // `row`.
        View watch = row.findViewById(R.id.iv_pip_button_play);
        // A fixed 20 idles lets the opened row finish laying out before its bounds are measured.
        for (int i = 0; i < 20; i++) {
            SignedIn.idle();
        }
        Rect list = new Rect();
        Rect shown = new Rect();
        guide.tvGuideRecycler.getGlobalVisibleRect(list);
        watch.getGlobalVisibleRect(shown);
        // Both rectangles are in window coordinates, so `contains` fails if any part of Watch lies
        // outside the list's visible area.
        assertTrue("Watch at " + shown + " in the list at " + list, list.contains(shown));
        SignedIn.tap(watch);
        View yes = null;
        // Polls up to 50 idles for the confirmation's yes button. If it never shows, `yes` is null
        // and the tap fails.
        for (int i = 0; i < 50 && yes == null; i++) {
            SignedIn.idle();
            yes = GuideCatchupTest.yes(top.getSupportFragmentManager());
        }
        SignedIn.tap(yes);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals("PLAYING", player.playerViewModel.getCurrentState());
    }
}
