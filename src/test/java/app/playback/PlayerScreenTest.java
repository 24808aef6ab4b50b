package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.player.VideoPlayerDorsafen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.badge.IntentFactory;
import app.catchup.time.PlaybackActionRequest;
import app.catchup.time.PlaybackInfoRequest;
import app.content.merge.ItemTypeList;
import app.content.model.DownloadItem;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.device.chooser.AlertDialogFragment;
import app.model2.AssetAccessType;
import app.model2.PlaybackParams;
import app.player.zapper.PlaybackSessionManager;
import app.rule.ErrorCode2;
import app.util.GsonUtils;
import device.playback.PlaybackInfo;
import dorsafen.nmp.sdk.NMPMediaPlayer;
import dorsafen.nmp.sdk.NMPVideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player screen: a live channel chosen in the guide plays the stream that its playback context
 * grants through the device player, and its pause and the leaving go out as player events (the
 * bookmarks); a film still to be bought is refused with the backend's message and nothing plays.
 * The player SDK and the DRM library run over the host (their native calls do nothing), and the
 * test posts what the decoder would report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"dorsafen.nmp.sdk", "dorsafen.cpak.api"}, shadows = PlayerScreenTest.HostAudio.class)
public class PlayerScreenTest {

	/** The host's audio output, which the player SDK asks the audio manager for. */
	@Implements(AudioManager.class)
	public static class HostAudio extends ShadowAudioManager {
		@Implementation
		protected String getProperty(String key) {
			return AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key) ? "48000" : "256";
		}
	}

	/** The player events that the screen sends (PlaybackController makes bookmarks of them). */
	public static class Sent {
		public final List<PlaybackActionRequest.PlaybackStatus> statuses = new CopyOnWriteArrayList<>();

		@Subscribe(threadMode = ThreadMode.POSTING)
		public void onEvent(PlaybackActionRequest request) {
			statuses.add(request.playbackStatus);
		}
	}

	private final Sent sent = new Sent();
	private ActivityController<VideoActivity> screen;

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	// The app as LaunchActivity starts it (the library set up, then ready), on a host that gives the
	// player SDK a native library folder. The test answers for the backend: the job queue keeps the
	// requests that the screen sends.
	@Before
	public void start() throws InterruptedException {
		EventDispatcher.postEvent(new ItemTypeList());
		for (int i = 0; i < 100 && !VodafoneTVLibApp.initialized; i++) {
			idle();
		}
		VodafoneTVLibApp.setReadyCheckVersion(true);
		RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
		EventDispatcher.getInstance().jobManager.stop();
		EventDispatcher.registerSubscriber(sent);
	}

	// The screen opened for the item; the backend's playback context answers its request
	private VideoActivity play(PlayableItem item, String context) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = IntentFactory.createPlaybackIntent(app, item, VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
		screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		VideoActivity activity = screen.get();
		PlaybackInfoRequest.handleResponse(new PlaybackInfoRequest(activity.pendingRequestIds.get(0), new PlaybackParams(), null),
				GsonUtils.fromStringClass(context, PlaybackInfo.class), false);
		idle();
		return activity;
	}

	// The user leaves the screen (back)
	private void leave() throws InterruptedException {
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
		idle();
	}

	@Test
	public void aChannelPlaysTheGrantedStreamAndItsPauseIsSent() throws InterruptedException {
		long now = System.currentTimeMillis() / 1000;
		Channel channel = GsonUtils.fromStringClass("{\"id\":7,\"epgId\":70,\"name\":\"One\",\"number\":1}", Channel.class);
		Program programme = GsonUtils.fromStringClass("{\"id\":700,\"epgId\":700,\"type\":\"Linear\",\"instanceType\":\"PROGRAM\",\"channelEpgId\":70,"
				+ "\"startDate\":" + (now - 600) + ",\"endDate\":" + (now + 600) + "}", Program.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":71,\"format\":\"HD\"}", AssetFile.class);
		VideoActivity activity = play(new LiveItem(programme, channel, file),
				"{\"sources\":[{\"url\":\"http://localhost:8480/play/playback/7.m3u8\",\"drm\":[]}],\"actions\":[]}");

		NMPVideoView view = ((VideoPlayerDorsafen) PlaybackSessionManager.session).videoView;
		assertEquals("http://localhost:8480/play/playback/7.m3u8", view.mUri.toString());
		NMPMediaPlayer decoder = view.mMediaPlayer;
		decoder.mEventHandler.obtainMessage(NMPMediaPlayer.MEDIA_PREPARED).sendToTarget();
		decoder.mEventHandler.obtainMessage(NMPMediaPlayer.MEDIA_INFO, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0).sendToTarget();
		idle();
		assertEquals("PLAYING", activity.playerViewModel.getCurrentState());

		activity.controlsOverlay.transportControls.playPauseButton.performClick();
		idle();
		assertEquals("PAUSED", activity.playerViewModel.getCurrentState());
		leave();
		assertEquals("[OnCreate, FirstPlay, Pause, OnDestroy]", sent.statuses.toString());
	}

	@Test
	public void aFilmStillToBuyIsRefusedWithTheBackendsMessage() throws InterruptedException {
		VodAsset film = GsonUtils.fromStringClass("{\"id\":500,\"internalId\":\"500\",\"type\":\"VodMovie\",\"instanceType\":\"VOD\",\"ratings\":{}}", VodAsset.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":2,\"format\":\"HD\"}", AssetFile.class);
		VideoActivity activity = play(new DownloadItem(film, file, AssetAccessType.PURCHASE),
				"{\"actions\":[{\"type\":\"BLOCK\"}],\"messages\":[{\"code\":\"NotEntitled\",\"message\":\"Not entitled\"}]}");

		AlertDialogFragment alert = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppAlertDialog");
		assertEquals(IntentFactory.getErrorMessage(ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorCode2.NotEntitled)), alert.message);
		assertEquals("ERROR", activity.playerViewModel.getCurrentState());
		assertNull(activity.playbackUrl);
		leave();
	}
}
