package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.calmetra.vodafonetv.components.views.player.TransportControls;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.player.VideoPlayerDorsafen;
import com.ixvoza.vtv.nz.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import api.request.ApiRequest;
import app.access.ErrorMapper;
import app.alrania.PlaybackContextRequest;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.auth.login.ReloadCacheRequest;
import app.badge.IntentFactory;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.ItemCountLoader;
import app.content.model.DownloadItem;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.TrackChooserDialog;
import app.device.register.GetMenuRequest;
import app.epg.request.EpgItemRequest;
import app.model2.AssetAccessType;
import app.model2.PlaybackEvent;
import app.model2.VideoQuality;
import app.player.zapper.PlaybackSessionManager;
import app.rule.ErrorCode2;
import app.start.SignedIn;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.playback.PlaybackSourceListResponse;
import dorsafen.nmp.sdk.NMPTrackInfo;

/**
 * The player screen against the backend stand-in, signed in: a live channel of the guide's lineup
 * plays the stream that its playback context serves (the host's decoder opens it), its controls
 * show the programme on air, and its pause and play (touches on the controls) and the leaving
 * come back from the stand-in as bookmarks; a subtitle language of the stream is picked by touches;
 * a film still to be bought is
 * refused with the backend's message and nothing plays; an episode that the household's subscription
 * includes plays on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

	private final List<PlaybackEvent> bookmarked = new CopyOnWriteArrayList<>();
	private ActivityController<VideoActivity> screen;

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void on(EpgItemRequest answered) {
		if (answered.success) {
			bookmarked.add(answered.program);
		}
	}

	private VideoActivity play(PlayableItem item, String until) throws Exception {
		Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(), item, VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
		screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		for (int i = 0; i < 100 && !until.equals(screen.get().playerViewModel.getCurrentState()); i++) {
			SignedIn.idle();
		}
		return screen.get();
	}

	// Signed in, once the sign-in flow has gone home (the app is ready)
	@Before
	public void signIn() throws Exception {
		SignedIn.signIn();
		for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
			SignedIn.idle();
		}
	}

	/** The first channel of the guide's lineup with its programme on air, as the guide's Watch plays it. */
	public static LiveItem liveItemOnAir() throws Exception {
		// the menus, as the profile's selection loads them, give the guide its lineup
		EventDispatcher.dispatchUpdate(new GetMenuRequest(AppUtils.getAppKeyName(), ReloadCacheRequest.ReloadScope.ALL, GetMenuRequest.MenuTrigger.SELECT_PROFILE));
		List<Channel> lineup = Collections.emptyList();
		for (int i = 0; i < 100 && (lineup.isEmpty() || lineup.get(0).streams.get(VideoQuality.SD) == null); i++) {
			SignedIn.idle();
			lineup = ProviderRegistry.getLineupSource().getLineup(true).blockingGet().channels;
		}
		Channel channel = lineup.get(0);
		List<Program> programmes = ((ItemCountLoader) ProviderRegistry.getItemCountSource()).loadItemCount(new ContentMergePaginationContext(
				ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP,
				Arrays.asList(ParentalValueOption.Option.values())), Collections.singletonList(channel.epgId), 1).blockingGet().programmesByChannel.get(channel.epgId);
		long now = System.currentTimeMillis() / 1000;
		Program onAir = null;
		for (Program programme : programmes) {
			onAir = programme.startDate <= now && now < programme.endDate ? programme : onAir;
		}
		return new LiveItem(onAir, channel, channel.streams.get(VideoQuality.SD).get(0));
	}

	// The controls as a user finds them: hidden after a while of playing, a touch on the video shows them
	public static void showControls(VideoActivity activity) throws InterruptedException {
		if (!activity.controlsOverlay.showing) {
			SignedIn.tap(activity.controlsOverlay);
		}
		for (int i = 0; i < 20 && !activity.controlsOverlay.showing; i++) {
			SignedIn.idle();
		}
	}

	/** A touch down and up on the seek bar, through its window, at the given fraction of its track. */
	public static void touch(View bar, float fraction) {
		drag(bar, fraction, fraction);
	}

	/** A finger put on the seek bar at one fraction of its track (its thumb's, to drag it) and lifted at another. */
	public static void drag(View bar, float from, float to) {
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float y = at[1] + bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + bar.getPaddingLeft() + from * track, y, 0));
		bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + bar.getPaddingLeft() + to * track, y, 0));
		bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + bar.getPaddingLeft() + to * track, y, 0));
	}

	@Test
	public void aChannelPlaysTheServedStreamShowsItsProgrammeAndItsPausePlayAndLeavingAreBookmarked() throws Exception {
		LiveItem live = liveItemOnAir();
		EventDispatcher.registerSubscriber(this);
		VideoActivity activity = play(live, "PLAYING");
		assertEquals("http://127.0.0.1:8480/play/playback/" + live.channel.id + ".m3u8", activity.playbackUrl);
		// the controls show the programme on air and its times
		TransportControls controls = activity.controlsOverlay.transportControls;
		assertEquals(IntentFactory.buildDisplayTitle(activity, live.asset), controls.nameView.getText().toString());
		assertEquals(DateUtils.formatElapsedTime(controls.duration), controls.totalDurationView.getText().toString());

		awaitBookmark(PlaybackEvent.FirstPlay);
		showControls(activity);
		SignedIn.tap(controls.playPauseButton);
		assertEquals("PAUSED", activity.playerViewModel.getCurrentState());
		awaitBookmark(PlaybackEvent.Pause);
		showControls(activity);
		SignedIn.tap(controls.playPauseButton);
		awaitBookmark(PlaybackEvent.Play);
		screen.pause().stop().destroy();
		awaitBookmark(PlaybackEvent.Stop);
		assertEquals("[FirstPlay, Pause, Play, Pause, Stop]", bookmarked.toString());
	}

	// The stand-in has answered the player's bookmark of the event
	private void awaitBookmark(PlaybackEvent event) throws InterruptedException {
		for (int i = 0; i < 100 && !bookmarked.contains(event); i++) {
			SignedIn.idle();
		}
	}

	@Test
	public void aSubtitleLanguageOfTheStreamIsPickedByTouches() throws Exception {
		VideoActivity activity = play(liveItemOnAir(), "PLAYING");
		TransportControls controls = activity.controlsOverlay.transportControls;
		for (int i = 0; i < 50 && !controls.subtitleButton.isEnabled(); i++) {
			SignedIn.idle();
		}
		showControls(activity);
		SignedIn.tap(controls.subtitleButton);
		SignedIn.idle();
		TrackChooserDialog chooser = (TrackChooserDialog) activity.getSupportFragmentManager().findFragmentByTag("ChooseDeviceAlertDialog");
		ListView rows = chooser.getDialog().findViewById(R.id.lv_list);
		// the row of the German subtitles
		View german = null;
		String shown = "";
		for (int i = 0; i < rows.getChildCount(); i++) {
			german = "de".equals(chooser.adapter.getItem(rows.getFirstVisiblePosition() + i).language) ? rows.getChildAt(i) : german;
			shown += ((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText() + ";";
		}
		assertEquals("English;German;", shown);
		SignedIn.tap(german);
		// the player shows the stream's German subtitles, and only those
		String active = "";
		for (NMPTrackInfo track : ((VideoPlayerDorsafen) PlaybackSessionManager.session).videoView.getNMPTrackInfo()) {
			active += track.isActive() ? track.getLanguage() : "";
		}
		assertEquals("de", active);
		screen.pause().stop().destroy();
	}

	@Test
	public void anEpisodeOfTheHouseholdsSubscriptionPlaysOnDemandAndItsLeavingIsBookmarked() throws Exception {
		// the series airs on a channel of the subscription that the stand-in's household holds
		VodAsset episode = GsonUtils.fromStringClass("{\"id\":30011,\"internalId\":\"30011\",\"type\":\"VodEpisode\",\"instanceType\":\"VOD\",\"ratings\":{}}", VodAsset.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":300111,\"format\":\"HD\"}", AssetFile.class);
		EventDispatcher.registerSubscriber(this);
		VideoActivity activity = play(new DownloadItem(episode, file, AssetAccessType.SUBSCRIPTION), "PLAYING");
		assertEquals("http://127.0.0.1:8480/play/playback/30011.m3u8", activity.playbackUrl);

		awaitBookmark(PlaybackEvent.FirstPlay);
		screen.pause().stop().destroy();
		awaitBookmark(PlaybackEvent.Stop);
		assertEquals(PlaybackEvent.FirstPlay, bookmarked.get(0));
		assertEquals(PlaybackEvent.Stop, bookmarked.get(bookmarked.size() - 1));
	}

	@Test
	public void aFilmStillToBuyIsRefusedWithTheBackendsMessage() throws Exception {
		VodAsset film = GsonUtils.fromStringClass("{\"id\":2001,\"internalId\":\"2001\",\"type\":\"VodMovie\",\"instanceType\":\"VOD\",\"ratings\":{}}", VodAsset.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":20011,\"format\":\"HD\"}", AssetFile.class);
		VideoActivity activity = play(new DownloadItem(film, file, AssetAccessType.PURCHASE), "ERROR");

		AlertDialogFragment alert = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppAlertDialog");
		assertEquals(IntentFactory.getErrorMessage(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorCode2.NotEntitled)), alert.message);
		assertNull(activity.playbackUrl);
		screen.pause().stop().destroy();
	}

	@Test
	public void aPlaybackContextOfAFileOverTwoGigabytesGivesItsSource() {
		// the playback context of a long high-definition film as the backend answers it: its file is 3 GB
		String body = "{\"result\":{\"objectType\":\"KalturaPlaybackContext\",\"sources\":[{\"objectType\":\"KalturaPlaybackSource\","
				+ "\"assetId\":30011,\"id\":300111,\"type\":\"HLS_Main\",\"url\":\"http://127.0.0.1:8480/play/playback/30011.m3u8\","
				+ "\"format\":\"applehttp\",\"protocols\":\"http,https\",\"duration\":10800,\"fileSize\":3221225472,\"drm\":[]}],"
				+ "\"messages\":[{\"objectType\":\"KalturaAccessControlMessage\",\"message\":\"OK\",\"code\":\"OK\"}],\"actions\":[]}}";
		PlaybackContextRequest request = new PlaybackContextRequest("http://127.0.0.1:8480/api_v3/service/asset/action/getPlaybackContext", null,
				AppConfig.ContentType.JSON.getContentType(), new byte[0], ApiRequest.join("asset/action/getPlaybackContext"), null, null);
		Response<PlaybackSourceListResponse> answer = request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
		assertTrue(answer.isSuccess());
		assertEquals("http://127.0.0.1:8480/play/playback/30011.m3u8", answer.result.result.sources.get(0).url);
		assertEquals(3221225472L, answer.result.result.sources.get(0).fileSize);
	}
}
