package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.tvguide.PipActionsLayout;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.auth.login.ReloadCacheRequest;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.channel.provider.ProviderRegistry;
import app.content.model.CatchupItem;
import app.content.model.PlayableItem;
import app.device.register.GetMenuRequest;
import app.epg.response.ProgrammeListResponse;
import app.start.SignedIn;
import app.tv.epg.request.ChannelProgrammeByDayRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TV guide, catch-up: a channel of the lineup is subscribed by the household's held subscription
 * (the stand-in's prices), so the guide row's actions offer yesterday's programme to watch as
 * catch-up, and the player screen plays the stream that its playback context serves.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCatchupTest {

    final AtomicReference<ProgrammeListResponse> yesterday = new AtomicReference<>();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(ProgrammeListResponse result) {
        yesterday.set(result);
    }

    @Test
    public void yesterdaysProgrammeOfASubscribedChannelPlaysAsCatchup() throws Exception {
        SignedIn.signIn();
        for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
            SignedIn.idle();
        }
        EventDispatcher.dispatchUpdate(new GetMenuRequest(AppUtils.getAppKeyName(), ReloadCacheRequest.ReloadScope.ALL, GetMenuRequest.MenuTrigger.SELECT_PROFILE));
        List<Channel> lineup = Collections.emptyList();
        for (int i = 0; i < 100 && (lineup.isEmpty() || !lineup.get(0).isSubscribed); i++) {
            SignedIn.idle();
            lineup = ProviderRegistry.getLineupSource().getLineup(true).blockingGet().channels;
        }
        Channel channel = lineup.get(0);
        EventDispatcher.registerSubscriber(this);
        EventDispatcher.dispatchUpdate(new ChannelProgrammeByDayRequest(AppUtils.getAppKeyName(),
                new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                        ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())),
                channel.epgId, -1, 0, true, true));
        for (int i = 0; i < 100 && yesterday.get() == null; i++) {
            SignedIn.idle();
        }
        // yesterday's last programme, the latest one ended: the earlier ones leave the catch-up window as the day goes on
        List<Program> programmes = yesterday.get().programmesByChannel.get(channel.epgId);
        Program program = programmes.get(programmes.size() - 1);

        // the guide row's actions for the programme, as the expanded row sets them up
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.tvguide_mobile_item, null);
        PipActionsLayout actions = row.findViewById(R.id.rl_button_holder);
        actions.program = program;
        actions.channel = channel;
        actions.setupOperationViews(PipActionsLayout.primaryOperations, TvGuideFragment.pipButtonIds, program);
        PlayableItem watch = (PlayableItem) row.findViewById(R.id.iv_pip_button_play).getTag(AssetActions.ButtonTag.WATCH_OPTION.tagId);
        assertTrue(watch instanceof CatchupItem);

        Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(), watch, VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals("PLAYING", player.playerViewModel.getCurrentState());
        assertEquals("http://127.0.0.1:8480/play/catchup/" + program.id + ".m3u8", player.playbackUrl);
    }
}
