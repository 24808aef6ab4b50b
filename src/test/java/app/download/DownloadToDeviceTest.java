package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.ixvoza.vtv.nz.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import app.access.DownloadManager2;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheStorage;
import app.model2.RemovalReason;
import app.player.zapper.PlaybackSessionManager;
import app.jobs.DownloadJob;
import app.start.SignedIn;
import f.l.e.drm.download.DownloadState2;

/**
 * Downloads: programme info's Download, tapped on a mobile connection slower than restrictWwan, leaves
 * the episode queued; once on Wi-Fi the download job starts it, and it is fetched from the backend stand-in into
 * the download folder by the download manager and its engine, found in the store as completed,
 * listed on My TV's Downloads rail, opened from it and played from the device's copy, then deleted.
 * The host has no DRM agent (dorsafen.cpak.api is instrumented: no native library).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dorsafen.cpak.api")
public class DownloadToDeviceTest {

	Intent homeIntent;

	@Before
	public void signIn() throws Exception {
		homeIntent = signedIn();
	}

	/** The app started and signed in, ready, with no download in its store; the intent that starts its home. */
	static Intent signedIn() throws Exception {
		// a rerun in this JVM starts as a new process does: the app not ready (a static that the first attempt set), so its
		// start loads the configuration and its download settings again
		VodafoneTVLibApp.ready = false;
		// the player SDK's library, as the app loads it before a player session
		AppUtils.initContext(RuntimeEnvironment.getApplication());
		// sign-in leaves in the store what the download manager builds its engine from; the player needs the ready app
		SignedIn.signIn();
		Intent homeIntent = SignedIn.started(HomeActivity.class);
		for (int i = 0; i < 100 && !VodafoneTVLibApp.isReady(); i++) {
			SignedIn.idle();
		}
		ShadowStatFs.registerStats(CacheStorage.getCurrentStorageLocation().directory, 1 << 20, 1 << 19, 1 << 19);
		// a rerun in this JVM starts from a clean store: an earlier attempt's download is cleared, as the app's delete clears
		// a download's row (DownloadManager2.deleteAssetData)
		StorageHolder.getStorage().clearDownloads(StorageHolder.getStorage().getDownloads(null, null));
		return homeIntent;
	}

	@After
	public void stopApp() {
		DownloadManager2.instance = null;
		// a new process has no player: the last test's one, its platform gone with its sandbox, can't be cleaned
		PlaybackSessionManager.session = null;
	}

	// the SDK's clock is the host's, which stands still between idles: in 10 ms steps a segment's fetch (50 ms) takes time
	static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The download manager started; programme info of the link, its Download tapped, once the manager has queued it. */
	static Activity downloadTapped(String link) throws InterruptedException {
		DownloadManager2 manager = DownloadManager2.getInstance();
		run(3000);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity info = SignedIn.programmeInfo(link);
		tapDownload(info);
		for (int i = 0; i < 50 && manager.queuedAssets.isEmpty(); i++) {
			run(100);
		}
		return info;
	}

	/** Taps programme info's Download, below the watch buttons: a finger swipes the page up to reach it. */
	static void tapDownload(Activity info) throws InterruptedException {
		View button = SignedIn.button(info, R.string.programme_information_button_download);
		for (int i = 0; i < 50 && !SignedIn.laidOut(button); i++) {
			run(100);
		}
		button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
		run(100);
		SignedIn.tap(button);
	}

	/** The connection becomes Wi-Fi; the download job runs as the platform's job service runs it. */
	static void onWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		JobRequest request = JobManager.instance().getAllJobRequestsForTag(DownloadJob.TAG).iterator().next();
		new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
	}

	/** The Pause button that programme info showed while {@link #completed} waited, or null. */
	static View paused;

	/**
	 * The download's row, waited for as long as the download takes (a busy machine starts it late): while it moves on,
	 * its state or its progress changing within a minute; programme info shows Pause while it is fetched.
	 */
	static List<DownloadAsset> completed(Activity info, List<String> id) throws InterruptedException {
		paused = null;
		List<DownloadAsset> listed = null;
		String moved = "";
		for (int still = 0; still < 600 && (listed == null || listed.get(0).getState() != DownloadState2.Completed); still++) {
			run(100);
			paused = paused != null ? paused : SignedIn.shown(info.getWindow().getDecorView(), info.getString(R.string.programme_information_button_pause_download));
			listed = StorageHolder.getStorage().getDownloads(id, Collections.singletonList(DownloadState2.Removed));
			String now = listed.get(0).getState() + " " + listed.get(0).getProgress();
			still = now.equals(moved) ? still : 0;
			moved = now;
		}
		return listed;
	}

	/**
	 * Home's My TV, its Downloads rail showing just the given texts (the first, the download's name), its first item touched,
	 * and its programme info's Watch: the player once playing.
	 */
	static VideoActivity playedFromMyTv(Intent homeIntent, List<String> items) throws InterruptedException {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		assertTrue(SignedIn.tap(home, R.string.mytv_screen_title));
		assertEquals(items, SignedIn.myTvRail(home, R.string.mytv_category_downloads, items.get(0), true));
		SignedIn.tap(((ViewGroup) SignedIn.myTvRailView(home, R.string.mytv_category_downloads).findViewById(R.id.rv_list)).getChildAt(0));
		Activity opened = Robolectric.buildActivity(MobileProgrammeInfoActivity.class, SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
		assertTrue(SignedIn.tap(opened, R.string.programme_information_button_watch));
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
		for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
			SignedIn.idle();
		}
		assertEquals("PLAYING", player.playerViewModel.getCurrentState());
		return player;
	}

	@Test
	public void anEpisodeIsDownloadedListedPlayedFromTheDeviceAndDeleted() throws Exception {
		// on the host's mobile connection (EDGE), slower than the configuration's restrictWwan (3G)
		Activity info = downloadTapped("media/30011");
		DownloadManager2 manager = DownloadManager2.getInstance();
		assertNotNull(SignedIn.button(info, R.string.programme_information_button_cancel_download));
		run(2000);
		assertEquals(1, manager.queuedAssets.size());
		DownloadAsset download = manager.queuedAssets.values().iterator().next();
		assertEquals(DownloadState2.Queued, download.getState());
		List<String> id = Collections.singletonList(download.getDownloadAssetId());

		onWifi();
		List<DownloadAsset> listed = completed(info, id);
		assertNotNull(paused);
		assertEquals(DownloadState2.Completed, listed.get(0).getState());
		File index = new File(listed.get(0).getFilePath().substring("file://".length()));
		assertTrue(index.isFile());

		// home, shown after the download, lists it on My TV's Downloads rail; its touch opens its programme info, whose
		// watch option (the download's only one) plays the device's copy (file://), not the backend's
		assertEquals(listed.get(0).getFilePath(), playedFromMyTv(homeIntent, Collections.singletonList("Harbour Lights")).playbackUrl);

		manager.deleteAsset(listed.get(0), RemovalReason.USER, false);
		run(2000);
		assertFalse(index.exists());
		assertTrue(StorageHolder.getStorage().getDownloads(id, Collections.singletonList(DownloadState2.Removed)).isEmpty());
	}

	@Test
	public void aChannelsFilmIsDownloadedAndPlayedFromTheDevice() throws Exception {
		// Paper Moons, a film of Cinema Classic's (provider 4): its download looks its channel up by provider, with no ids
		Activity info = downloadTapped("media/2003");
		DownloadManager2 manager = DownloadManager2.getInstance();
		assertEquals(1, manager.queuedAssets.size());
		List<String> id = Collections.singletonList(manager.queuedAssets.values().iterator().next().getDownloadAssetId());

		onWifi();
		List<DownloadAsset> listed = completed(info, id);
		assertEquals(DownloadState2.Completed, listed.get(0).getState());

		// listed on My TV's Downloads rail; its programme info's Watch plays the device's copy (file://)
		assertTrue(listed.get(0).getFilePath().startsWith("file://"));
		assertEquals(listed.get(0).getFilePath(), playedFromMyTv(homeIntent, Arrays.asList("Paper Moons", "Icon badge download completed")).playbackUrl);
	}
}
