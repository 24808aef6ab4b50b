package app.badging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.content.merge.BaseRequest;
import app.content.model.DownloadItem;
import app.content.model.RailType;
import app.model2.AssetAccessType;
import app.model2.ContentType2;
import app.model2.VideoQuality;
import app.settings.SettingsDrawer;
import app.start.SignedIn;
import app.tv.rail.content.RailLoader;
import app.tvguide.GuideCatchupTest;
import app.util.GsonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Continue watching: a user plays an episode, drags the player's seek bar to its middle and leaves;
 * the Watch next rail of the My TV tab the user returns to shows the episode with its progress, and the backend
 * stand-in holds its position.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchedPositionTest {

    /** Season 1, episode 1 of Harbour Lights, once the signed-in app is ready. */
    static Asset firstEpisode() throws InterruptedException {
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
        Asset episode = null;
        for (int i = 0; i < 100 && episode == null; i++) {
            SignedIn.idle();
            for (Asset asset : new RailLoader().loadRail(RailType.UNDEFINED, "S-HL", Collections.singletonList(ContentType2.Episode)).blockingGet().getAssets()) {
                episode = asset.seasonNumber == 1 && asset.episodeNumber == 1 ? asset : episode;
            }
        }
        return episode;
    }

    /** The player of the episode's stream, started as the TV guide starts it. */
    static ActivityController<VideoActivity> played(Asset episode) {
        Pair<Asset, List<AssetFile>> files = GdprHelper.findAssetStream(Collections.singletonList(episode), VideoQuality.HD, VideoQuality.SD);
        Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(),
                new DownloadItem(episode, files.second.get(0), AssetAccessType.SUBSCRIPTION), VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    /** The player, once it plays: the user drags its seek bar to its middle, watches a little and leaves. */
    static void leftInItsMiddle(ActivityController<VideoActivity> screen) throws InterruptedException {
        VideoActivity player = screen.get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        View bar = player.controlsOverlay.transportControls.seekBar;
        float x = bar.getWidth() * 0.5f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        for (int i = 0; i < 20; i++) {
            SignedIn.idle();
        }
        screen.pause().stop().destroy();
        for (int i = 0; i < 20; i++) {
            SignedIn.idle();
        }
    }

    /**
     * The Watch next rail's item of the title, tapped, opens its programme info, whose Watch (Yes on mobile data) asks to
     * continue from the position left; Continue plays the asset of the id on from there.
     */
    static void continuedFrom(HomeActivity home, String title, int id, long position, long duration) throws InterruptedException {
        View item = SignedIn.shown(SignedIn.myTvRailView(home, R.string.mytv_category_watch_next), title);
        SignedIn.tap(item);
        MobileProgrammeInfoActivity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
        // the buttons are laid out again as the details load: a finger waits till they rest
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> {
            View button = info.episodeListFragment == null ? null : info.episodeListFragment.buttonViews.get(AssetActions.ButtonType.WATCH);
            return button == null ? null : button.findViewById(R.id.bt_button);
        })));
        for (int i = 0; i < 10 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(SignedIn.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Common button yes"));
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup();
        VideoActivity resumed = player.get();
        SettingsDrawer.tapText(SettingsDrawer.dialog(resumed, "AppAlertDialog"), R.string.common_button_continue);
        for (int i = 0; i < 100 && !"PLAYING".equals(resumed.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals(id, resumed.asset.id);
        long at = resumed.playerViewModel.getPlaybackPosition();
        assertTrue(at + " of " + duration, at >= position && at < duration * 0.6);
        // the user leaves the player, which another test's player would otherwise find still open
        player.pause().stop().destroy();
    }

    @Test
    public void aCatchupProgrammeLeftInItsMiddleIsOnTheWatchNextRail() throws Exception {
        SignedIn.signIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        Program programme = GuideCatchupTest.watchYesterday(home.get());
        home.pause().stop();
        leftInItsMiddle(Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup());

        // back on the same home, My TV's Watch next rail lists the programme
        home.restart().start().resume();
        assertTrue(SignedIn.tap(home.get(), R.string.mytv_screen_title));
        List<String> watchNext = SignedIn.myTvRail(home.get(), R.string.mytv_category_watch_next, programme.title, true);
        assertTrue(String.valueOf(watchNext), watchNext.contains(programme.title));
        // its item's Watch continues the programme from about its middle
        continuedFrom(home.get(), programme.title, programme.id, programme.duration * 2 / 5, programme.duration);
        // home leaves, so that its rails no longer take the changes that another test's home is to hear of
        home.pause().stop().destroy();
    }

    @Test
    public void anEpisodeLeftInItsMiddleIsOnTheWatchNextRail() throws Exception {
        SignedIn.signIn();
        Asset episode = firstEpisode();
        // home shows My TV with its Watch next rail (without the episode) before the user plays it
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        assertTrue(SignedIn.tap(home.get(), R.string.mytv_screen_title));
        // a rail shows an episode under its series' title
        assertFalse(SignedIn.myTvRail(home.get(), R.string.mytv_category_watch_next).contains("Harbour Lights"));
        home.pause().stop();
        leftInItsMiddle(played(episode));

        // back on the same home, its Watch next rail lists the episode
        home.restart().start().resume();
        List<String> watchNext = SignedIn.myTvRail(home.get(), R.string.mytv_category_watch_next, "Harbour Lights", true);
        assertTrue(String.valueOf(watchNext), watchNext.contains("Harbour Lights"));

        // the stand-in holds the position the player sent: about half of the episode
        HttpURLConnection asked = (HttpURLConnection) new URL("http://127.0.0.1:8480/?m=GetAssetsBookmarks").openConnection();
        asked.setDoOutput(true);
        try (OutputStream out = asked.getOutputStream()) {
            out.write(("{\"initObj\":{\"SiteGuid\":\"" + AppUtils.getProfileSiteGuid() + "\"},\"assets\":[\"" + episode.id + "\"]}").getBytes(StandardCharsets.UTF_8));
        }
        String answer = new Scanner(asked.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        int position = Integer.parseInt(answer.replaceAll(".*\"Position\": *(\\d+).*", "$1"));
        int duration = episode.duration;
        assertTrue(position + " of " + duration, position > duration * 0.4 && position < duration * 0.6);

        // its item shows how much of the episode was watched
        ProgressBar watched = null;
        for (int i = 0; i < 100 && (watched == null || !watched.isShown()); i++) {
            SignedIn.idle();
            View shown = SignedIn.shown(SignedIn.myTvRailView(home.get(), R.string.mytv_category_watch_next), "Harbour Lights");
            View variant = shown.findViewById(R.id.list_item).isShown() ? shown.findViewById(R.id.list_item) : shown.findViewById(R.id.banner_list_item);
            watched = variant.findViewById(R.id.pb_progress);
        }
        assertTrue(watched.isShown());
        assertTrue(watched.getProgress() + "% of " + position + " s in " + duration + " s", Math.abs(watched.getProgress() - position * 100 / duration) <= 2);

        // its item's Watch continues the episode from that position
        continuedFrom(home.get(), "Harbour Lights", episode.id, position, duration);
    }

    /** Two profiles' fresh stored bookmarks of one film are listed once each. */
    @Test
    public void eachProfilesBookmarkOfAFilmIsListedOnce() throws Exception {
        SignedIn.signIn();
        List<Bookmark> stored = new ArrayList<>();
        for (String profile : Arrays.asList("p1", "p2")) {
            Bookmark bookmark = new Bookmark();
            bookmark.mediaId = "2999";
            bookmark.profileId = profile;
            bookmark.position = 60;
            stored.add(bookmark);
        }
        GdprHelper.saveBookmarks(stored);
        Asset film = GsonUtils.fromStringClass("{\"id\":2999,\"internalId\":\"2999\",\"type\":\"VodMovie\",\"instanceType\":\"VOD\"}", VodAsset.class);
        WatchedPositionsRequest request = new WatchedPositionsRequest(AppUtils.getAppKeyName(), Collections.singletonList(film), null, BaseRequest.AuthMode.NORMAL);
        request.syncBookmarks(false);
        assertEquals(2, request.bookmarksByMediaId.get("2999").size());
    }
}
