package app.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.player.VideoActivity;

import java.util.Collections;
import java.util.List;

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
import app.start.SignedIn;
import app.util.GsonUtils;
import f.l.e.drm.download.DownloadState2;

/**
 * Offline: a film downloaded to the device plays from its copy there (the download's own playlist,
 * file://), not from the backend's address it was fetched from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dorsafen.cpak.api")
public class OfflinePlaybackTest {

	private DownloadErrorResponse added;

	@org.greenrobot.eventbus.Subscribe
	public void onAdded(DownloadErrorResponse response) {
		added = response;
	}

	@Test
	public void aDownloadedFilmPlaysFromTheDevice() throws Exception {
		SignedIn.signIn();
		for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
			SignedIn.idle();
		}
		ShadowStatFs.registerStats(CacheStorage.getCurrentStorageLocation().directory, 1 << 20, 1 << 19, 1 << 19);
		VodAsset film = GsonUtils.fromStringClass("{\"id\":2001,\"internalId\":\"2001\",\"title\":\"Silent Valley\",\"type\":\"VodMovie\",\"unhandledTags\":{}}", VodAsset.class);
		AssetFile file = GsonUtils.fromStringClass("{\"id\":20011,\"format\":\"HD\",\"coguid\":\"2001\"}", AssetFile.class);
		EventDispatcher.registerSubscriber(this);
		EventDispatcher.dispatchUpdate(new AddDownloadToPlayItemRequest("add", film, file));
		for (int i = 0; i < 50 && added == null; i++) {
			SignedIn.idle();
		}
		DownloadAsset download = added.asset;
		// as the programme page queues it, with the address the backend's playback context gives
		DownloadManager2 manager = DownloadManager2.getInstance();
		for (int i = 0; i < 5; i++) {
			SignedIn.idle();
		}
		download.setFileUrl("http://127.0.0.1:8480/play/download/2001.m3u8");
		manager.startDownloadWithUrl(download);
		List<DownloadAsset> listed = Collections.emptyList();
		for (int i = 0; i < 150 && (listed.isEmpty() || listed.get(0).getState() != DownloadState2.Completed); i++) {
			SignedIn.idle();
			listed = StorageHolder.getStorage().getDownloads(Collections.singletonList(download.getDownloadAssetId()), Collections.singletonList(DownloadState2.Removed));
		}

		// as the downloads' watch option opens the player
		DownloadAsset done = listed.get(0);
		Intent intent = IntentFactory.createPlaybackIntent(RuntimeEnvironment.getApplication(),
				new ChannelContentItem(done, AssetAccessType.DOWNLOAD, done.getAssetFile()), VideoActivity.PlaybackSource.TV_GUIDE, false, null, -1);
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
			SignedIn.idle();
		}
		assertEquals("PLAYING", player.playerViewModel.getCurrentState());
		assertEquals(done.getFilePath(), player.playbackUrl);
		DownloadManager2.instance = null;
	}
}
