package com.calmetra.vodafonetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.components.views.player.ChannelZapperControls;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.ixvoza.vtv.nz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics.tracking.GdprHelper;
import app.playback.PlayerScreenTest;
import app.badge.IntentFactory;
import app.channel.provider.ProviderRegistry;
import app.content.model.DownloadItem;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.model2.AssetAccessType;
import app.model2.ContentType2;
import app.model2.VideoQuality;
import app.start.SignedIn;
import app.tv.rail.content.RailLoader;
import player.adapters.ChannelSelectorAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The player screen's zapper and up-next against the backend stand-in, signed in: a live
 * channel's zapper lists the lineup and a channel chosen there plays; an episode of the series
 * plays on demand, the up-next overlay offers the next episode not yet watched, and tapping it
 * plays that one.
 */
@RunWith(RobolectricTestRunner.class)
public class ZapperUpNextTest {

    private ActivityController<VideoActivity> screen;

    @Before
    public void signIn() throws Exception {
        SignedIn.signIn();
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
    }

    private VideoActivity play(PlayableItem item) throws Exception {
        Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(), item, VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
        screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = screen.get();
        for (int i = 0; i < 100 && !"PLAYING".equals(activity.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        return activity;
    }

    // The player of the screen is the device's one: it is released for the next screen
    @After
    public void leave() {
        screen.pause().stop().destroy();
    }

    /**
     * The zapper's channel list as a user opens it (a touch on the video shows the controls, a touch on the
     * zapper's channel opens the list), scrolled to the channel's row, whose touch tunes it.
     */
    private static void tapChannelRow(VideoActivity activity, int position) throws InterruptedException {
        ChannelZapperControls zapper = activity.controlsOverlay.channelZapperControls;
        if (!zapper.container.isShown()) {
            PlayerScreenTest.showControls(activity);
            SignedIn.tap(zapper.channelItemLayout);
        }
        RecyclerView list = zapper.channelAdapter.recyclerView;
        list.scrollToPosition(position);
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < 20 && (row == null || !zapper.container.isShown() || zapper.container.getAlpha() < 1); i++) {
            SignedIn.idle();
            row = list.findViewHolderForAdapterPosition(position);
        }
        SignedIn.tap(((ChannelSelectorAdapter.ChannelViewHolder) row).rootLayout);
    }

    @Test
    public void theZapperListsTheLineupAndTheChosenChannelPlays() throws Exception {
        List<Channel> lineup = Collections.emptyList();
        for (int i = 0; i < 100 && (lineup.isEmpty() || lineup.get(0).streams.get(VideoQuality.SD) == null); i++) {
            SignedIn.idle();
            lineup = ProviderRegistry.getLineupSource().getLineup(true).blockingGet().channels;
        }
        VideoActivity activity = play(new LiveItem(null, lineup.get(0), lineup.get(0).streams.get(VideoQuality.SD).get(0)));
        // the zapper's list is filled apart from the playback (lineup, list fragment, filter thread)
        ChannelZapperControls zapper = activity.controlsOverlay.channelZapperControls;
        for (int i = 0; i < 100 && (zapper.channelAdapter == null || zapper.channelAdapter.adapter == null || zapper.channelAdapter.adapter.channels == null); i++) {
            SignedIn.idle();
        }
        ChannelSelectorAdapter channels = zapper.channelAdapter.adapter;
        assertEquals(lineup.size(), channels.getItemCount());

        tapChannelRow(activity, 1);
        String tuned = "http://127.0.0.1:8480/play/playback/" + lineup.get(1).id + ".m3u8";
        for (int i = 0; i < 100 && !(tuned.equals(activity.playbackUrl) && "PLAYING".equals(activity.playerViewModel.getCurrentState())); i++) {
            SignedIn.idle();
        }
        assertEquals(tuned, activity.playbackUrl);
        assertEquals("PLAYING", activity.playerViewModel.getCurrentState());

        // zapped to Cinema Classic, the player shows the programme that airs on it now
        int cinema = 0;
        while (!"Cinema Classic".equals(lineup.get(cinema).name)) {
            cinema++;
        }
        tapChannelRow(activity, cinema);
        String cinemaUrl = "http://127.0.0.1:8480/play/playback/" + lineup.get(cinema).id + ".m3u8";
        for (int i = 0; i < 100 && !(cinemaUrl.equals(activity.playbackUrl) && "PLAYING".equals(activity.playerViewModel.getCurrentState())); i++) {
            SignedIn.idle();
        }
        Program now = (Program) activity.asset;
        long seconds = System.currentTimeMillis() / 1000;
        assertEquals(lineup.get(cinema).epgId, now.channelEpgId);
        assertTrue(now.startDate <= seconds && seconds < now.endDate);
        assertEquals(now.title, activity.controlsOverlay.transportControls.nameView.getText().toString());
    }

    @Test
    public void anEpisodesUpNextOffersTheNextEpisodeAndPlaysIt() throws Exception {
        // the series' first episode, as its programme info has it
        Asset episode = null;
        for (int i = 0; i < 100 && episode == null; i++) {
            SignedIn.idle();
            for (Asset asset : new RailLoader().loadRail(RailType.UNDEFINED, "S-HL", Collections.singletonList(ContentType2.Episode)).blockingGet().getAssets()) {
                episode = asset.seasonNumber == 1 && asset.episodeNumber == 1 ? asset : episode;
            }
        }
        Pair<Asset, List<AssetFile>> files = GdprHelper.findAssetStream(Collections.singletonList(episode), VideoQuality.HD, VideoQuality.SD);
        VideoActivity activity = play(new DownloadItem(episode, files.second.get(0), AssetAccessType.SUBSCRIPTION));
        // the up-next overlay is due near the episode's end: the user drags the seek bar there
        PlayerScreenTest.showControls(activity);
        PlayerScreenTest.touch(activity.controlsOverlay.transportControls.seekBar, 0.99f);
        for (int i = 0; i < 100 && !activity.controlsOverlay.isUpNextShowing(); i++) {
            SignedIn.idle();
        }
        Asset nextEpisode = activity.controlsOverlay.upNextOverlay.getNextEpisode();
        assertTrue(activity.controlsOverlay.isUpNextShowing());
        assertEquals(2, nextEpisode.episodeNumber);

        // the overlay lays out its next episode once shown
        View image = activity.findViewById(R.id.iv_image);
        for (int i = 0; i < 20 && image.getWidth() == 0; i++) {
            SignedIn.idle();
        }
        SignedIn.tap(image);
        String next = "http://127.0.0.1:8480/play/playback/" + nextEpisode.id + ".m3u8";
        for (int i = 0; i < 100 && !(next.equals(activity.playbackUrl) && "PLAYING".equals(activity.playerViewModel.getCurrentState())); i++) {
            SignedIn.idle();
        }
        assertEquals(next, activity.playbackUrl);
        assertEquals("PLAYING", activity.playerViewModel.getCurrentState());
    }
}
