package app.badging;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Continue watching on a tablet: an episode played to the middle of its seek bar and left shows on My TV's
 * Watch next rail with its progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletWatchedPositionTest {

    @Test
    public void theWatchNextItemShowsItsProgress() throws Exception {
        SignedIn.signIn();
        // the episode is played, its seek bar dragged to the middle, and left (as WatchedPositionTest does)
        WatchedPositionTest.leftInItsMiddle(WatchedPositionTest.played(WatchedPositionTest.firstEpisode()));

        // home's My TV button: the Watch next rail's item shows about half watched
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_mytv_button)); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(home.findViewById(R.id.bt_mytv_button));
        FragmentActivity myTv = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
        ViewGroup rails = myTv.findViewById(R.id.ll_lists_area);
        ProgressBar watched = null;
        for (int i = 0; i < 150 && (watched == null || !watched.isShown()); i++) {
            SignedIn.idle();
            for (int r = 0; r < rails.getChildCount(); r++) {
                TextView title = rails.getChildAt(r).findViewById(R.id.tv_category);
                ViewGroup list = rails.getChildAt(r).findViewById(R.id.rv_list);
                for (int n = 0; myTv.getString(R.string.mytv_category_watch_next).contentEquals(title.getText()) && n < list.getChildCount(); n++) {
                    View item = list.getChildAt(n);
                    if (SignedIn.shown(item, "Harbour Lights") != null) {
                        View variant = item.findViewById(R.id.banner_item).isShown() ? item.findViewById(R.id.banner_item) : item.findViewById(R.id.poster_item);
                        watched = variant.findViewById(R.id.pb_progress);
                    }
                }
            }
        }
        assertTrue(String.valueOf(watched), watched != null && watched.isShown());
        assertTrue(watched.getProgress() + "%", watched.getProgress() > 40 && watched.getProgress() < 60);
    }
}
