package app.badging;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.GdprHelper;
import app.badge.IntentFactory;
import app.content.model.DownloadItem;
import app.content.model.RailType;
import app.model2.AssetAccessType;
import app.model2.ContentType2;
import app.model2.VideoQuality;
import app.start.SignedIn;
import app.tv.rail.content.RailLoader;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
        // the episode is played, its seek bar dragged to the middle, and left (as WatchedPositionTest does)
        Asset episode = null;
        for (int i = 0; i < 100 && episode == null; i++) {
            SignedIn.idle();
            for (Asset asset : new RailLoader().loadRail(RailType.UNDEFINED, "S-HL", Collections.singletonList(ContentType2.Episode)).blockingGet().getAssets()) {
                episode = asset.seasonNumber == 1 && asset.episodeNumber == 1 ? asset : episode;
            }
        }
        Pair<Asset, List<AssetFile>> files = GdprHelper.findAssetStream(Collections.singletonList(episode), VideoQuality.HD, VideoQuality.SD);
        Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(),
                new DownloadItem(episode, files.second.get(0), AssetAccessType.SUBSCRIPTION), VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        for (int i = 0; i < 100 && !"PLAYING".equals(screen.get().playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        View bar = screen.get().controlsOverlay.transportControls.seekBar;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.5f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.5f, bar.getHeight() / 2f, 0));
        for (int i = 0; i < 20; i++) {
            SignedIn.idle();
        }
        screen.pause().stop().destroy();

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
