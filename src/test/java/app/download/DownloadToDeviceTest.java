package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import app.access.DownloadManager2;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.CacheStorage;
import app.badge.IntentFactory;
import app.content.model.ChannelContentItem;
import app.download.error.DownloadErrorResponse;
import app.download.retrieve.AddDownloadToPlayItemRequest;
import app.model2.AssetAccessType;
import app.model2.RemovalReason;
import app.start.SignedIn;
import app.util.GsonUtils;
import f.l.e.drm.download.DownloadState2;

/**
 * Downloads: a film is added as the programme page adds it, fetched from the backend stand-in into
 * the download folder by the download manager and its engine, found in the store as completed,
 * played from the device's copy, then deleted. The host has no DRM agent (dorsafen.cpak.api is
 * instrumented: no native library).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dorsafen.cpak.api")
public class DownloadToDeviceTest {

	@Before
	public void signIn() throws Exception {
		// sign-in leaves in the store what the download manager builds its engine from; the player needs the ready app
		SignedIn.signIn();
		for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
			SignedIn.idle();
		}
		ShadowStatFs.registerStats(CacheStorage.getCurrentStorageLocation().directory, 1 << 20, 1 << 19, 1 << 19);
	}

	@After
	public void stopApp() {
		DownloadManager2.instance = null;
	}

	private static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			SignedIn.idle();
		}
	}

	private final DownloadErrorResponse[] added = new DownloadErrorResponse[1];

	@org.greenrobot.eventbus.Subscribe
	public void onAdded(DownloadErrorResponse response) {
		added[0] = response;
	}

	@Test
	public void aFilmIsDownloadedListedPlayedFromTheDeviceAndDeleted() throws Exception {
		VodAsset film = GsonUtils.fromStringClass("{\"id\":2001,\"internalId\":\"2001\",\"title\":\"Silent Valley\",\"type\":\"VodMovie\",\"unhandledTags\":{}}",
				VodAsset.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":20011,\"format\":\"HD\",\"coguid\":\"2001\"}", AssetFile.class);
		EventDispatcher.registerSubscriber(this);
		EventDispatcher.dispatchUpdate(new AddDownloadToPlayItemRequest("add", film, file));
		for (int i = 0; i < 50 && added[0] == null; i++) {
			run(100);
		}
		assertTrue(added[0].success);
		DownloadAsset download = added[0].asset;
		List<String> id = Collections.singletonList(download.getDownloadAssetId());

		// as the programme page queues it, with the address the backend's playback context gives
		DownloadManager2 manager = DownloadManager2.getInstance();
		run(500);
		download.setFileUrl("http://127.0.0.1:8480/play/download/2001.m3u8");
		manager.startDownloadWithUrl(download);
		List<DownloadAsset> listed = null;
		for (int i = 0; i < 120 && (listed == null || listed.get(0).getState() != DownloadState2.Completed); i++) {
			run(500);
			listed = StorageHolder.getStorage().getDownloads(id, Collections.singletonList(DownloadState2.Removed));
		}
		assertEquals(DownloadState2.Completed, listed.get(0).getState());
		File index = new File(listed.get(0).getFilePath().substring("file://".length()));
		assertTrue(index.isFile());

		// as the downloads' watch option opens the player: it plays the device's copy (file://), not the backend's
		DownloadAsset done = listed.get(0);
		Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(),
				new ChannelContentItem(done, AssetAccessType.DOWNLOAD, done.getAssetFile()), VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
			SignedIn.idle();
		}
		assertEquals("PLAYING", player.playerViewModel.getCurrentState());
		assertEquals(done.getFilePath(), player.playbackUrl);

		manager.deleteAsset(listed.get(0), RemovalReason.USER, false);
		run(2000);
		assertFalse(index.exists());
		assertTrue(StorageHolder.getStorage().getDownloads(id, Collections.singletonList(DownloadState2.Removed)).isEmpty());
	}
}
