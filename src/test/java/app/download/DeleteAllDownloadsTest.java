package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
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

import app.access.DownloadManager2;
import app.access.StorageHolder;
import app.settings.DownloadSettingsFragment;
import app.settings.SettingsDrawer;
import app.start.SignedIn;
import f.l.e.drm.download.DownloadState2;

/**
 * Settings, Downloads, Delete all downloads, confirmed, removes every download: two downloads made by touch (a Harbour
 * Lights episode and Paper Moons, both from Cinema Classic's catch-up) are Removed in the store, their files gone, and
 * My TV's Downloads rail, pulled to refresh a second time, shows its empty page (the first pull's refresh never ended, so
 * the second was ignored). A failed delete's open write transaction on the main
 * thread (DownloadManager2.deleteAssetData's ListEntry query) held every later write: only the first was Removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dorsafen.cpak.api")
public class DeleteAllDownloadsTest {

	Intent homeIntent;

	@Before
	public void signIn() throws Exception {
		homeIntent = DownloadToDeviceTest.signedIn();
	}

	@After
	public void stopApp() {
		DownloadManager2.instance = null;
	}

	static final List<DownloadState2> REMOVED = Collections.singletonList(DownloadState2.Removed);

	/** Programme info's Download tapped; the new download's row once completed (the first one queued until on Wi-Fi). */
	static DownloadAsset download(String link, List<String> ids) throws InterruptedException {
		Activity info = SignedIn.programmeInfo(link);
		DownloadToDeviceTest.tapDownload(info);
		List<String> id = null;
		for (int i = 0; i < 50 && id == null; i++) {
			DownloadToDeviceTest.run(100);
			for (DownloadAsset row : StorageHolder.getStorage().getDownloads(null, REMOVED)) {
				id = ids.contains(row.getDownloadAssetId()) ? id : Collections.singletonList(row.getDownloadAssetId());
			}
		}
		ids.add(id.get(0));
		if (ids.size() == 1) {
			// on the host's mobile connection (EDGE), slower than the configuration's restrictWwan: queued till on Wi-Fi
			assertEquals(DownloadState2.Queued, StorageHolder.getStorage().getDownloads(id, REMOVED).get(0).getState());
			DownloadToDeviceTest.run(2000);
			DownloadToDeviceTest.onWifi();
		}
		return DownloadToDeviceTest.completed(info, id).get(0);
	}

	@Test
	public void deleteAllDownloadsRemovesEveryDownload() throws Exception {
		// a Harbour Lights episode queued on the mobile connection, then Paper Moons, started at once on Wi-Fi
		DownloadManager2.getInstance();
		DownloadToDeviceTest.run(3000);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		List<String> ids = new ArrayList<>();
		List<File> files = new ArrayList<>();
		for (String link : Arrays.asList("media/30011", "media/2003")) {
			DownloadAsset done = download(link, ids);
			assertEquals(DownloadState2.Completed, done.getState());
			files.add(new File(done.getFilePath().substring("file://".length())));
			assertTrue(files.get(files.size() - 1).isFile());
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		assertTrue(SignedIn.tap(home, R.string.mytv_screen_title));
		SignedIn.myTvRail(home, R.string.mytv_category_downloads);
		// My TV pulled down a first time lists both downloads
		pull(home);
		assertTrue(SignedIn.myTvRail(home, R.string.mytv_category_downloads, "Paper Moons", true).contains("Paper Moons"));
		assertNotNull(SignedIn.shown(SignedIn.myTvRailView(home, R.string.mytv_category_downloads), "Harbour Lights"));

		// the toolbar's Settings, Downloads, Delete all downloads, Yes
		View settings = home.findViewById(R.id.action_show_settings);
		for (int i = 0; i < 100 && !(SignedIn.laidOut(settings) && settings.hasOnClickListeners()); i++) {
			SignedIn.idle();
		}
		SignedIn.tap(settings);
		DownloadSettingsFragment downloads = SettingsDrawer.open(home, R.id.settings_default_entry_download_to_play, DownloadSettingsFragment.class);
		SettingsDrawer.tap(downloads.getView().findViewById(R.id.settings_delete_all_downloads_entry));
		SettingsDrawer.tapText(SettingsDrawer.dialog(home, "AppAlertDialog"), R.string.common_button_yes);
		DownloadToDeviceTest.run(3000);
		for (File file : files) {
			assertFalse(file.exists());
		}
		assertEquals(Collections.emptyList(), StorageHolder.getStorage().getDownloads(ids, REMOVED));

		// the drawer closed by its back arrow; My TV pulled down: its Downloads rail shows its empty page, neither download
		SettingsDrawer.tap(downloads.getView().findViewById(R.id.iv_back_arrow));
		for (int i = 0; i < 100 && home.findViewById(R.id.navigation_drawer).isShown(); i++) {
			SignedIn.idle();
			SettingsDrawer.draw(home);
		}
		pull(home);
		View rail = null;
		for (int i = 0; i < 100 && (rail == null || SignedIn.shown(rail, home.getString(R.string.mytv_ftu_downloads_mobile_title)) == null); i++) {
			DownloadToDeviceTest.run(100);
			SettingsDrawer.draw(home);
			rail = SignedIn.myTvRailView(home, R.string.mytv_category_downloads);
		}
		assertNotNull(SignedIn.shown(rail, home.getString(R.string.mytv_ftu_downloads_mobile_title)));
		assertNull(SignedIn.shown(rail, "Paper Moons"));
		assertNull(SignedIn.shown(rail, "Harbour Lights"));
	}

	/** A finger pulls My TV down from its top (its rails scrolled back up first): a touch dragged down 200 px and lifted. */
	static void pull(HomeActivity home) throws InterruptedException {
		View area = SignedIn.myTvRailView(home, R.string.mytv_category_downloads);
		while (!(area instanceof ScrollView)) {
			area = (View) area.getParent();
		}
		area.scrollTo(0, 0);
		SignedIn.idle();
		int[] at = new int[2];
		area.getLocationInWindow(at);
		float x = at[0] + area.getWidth() / 2f;
		float y = at[1] + 20;
		long time = SystemClock.uptimeMillis();
		touch(area.getRootView(), time, 0, MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 20; step++) {
			touch(area.getRootView(), time, step, MotionEvent.ACTION_MOVE, x, y + step * 10);
		}
		touch(area.getRootView(), time, 21, MotionEvent.ACTION_UP, x, y + 200);
	}

	static void touch(View root, long down, int frame, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, down + frame * 16, action, x, y, 0);
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		root.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}
}
