package app.download;

import static app.download.DownloadToDeviceTest.completed;
import static app.download.DownloadToDeviceTest.downloadTapped;
import static app.download.DownloadToDeviceTest.onWifi;
import static app.download.DownloadToDeviceTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.access.DownloadManager2;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.start.SignedIn;
import app.wishlist.WishlistAddTest;
import f.l.e.drm.download.DownloadState2;

/**
 * Downloads: a downloaded episode deleted by its programme info's Delete download leaves the store writable: a
 * film added to the wish list afterwards (its programme info's Add wishlist) reaches the backend stand-in, its
 * button turns to Remove, and My TV's Wish list rail lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dorsafen.cpak.api")
public class DeleteDownloadTest {

	Intent homeIntent;

	@Before
	public void signIn() throws Exception {
		homeIntent = DownloadToDeviceTest.signedIn();
	}

	@After
	public void stopApp() {
		DownloadManager2.instance = null;
	}

	@Test
	public void aFilmAddedToTheWishListAfterADeleteIsSentAndListed() throws Exception {
		Activity info = downloadTapped("media/30011");
		List<String> id = Collections.singletonList(DownloadManager2.getInstance().queuedAssets.keySet().iterator().next());
		// the download's information dialog over programme info, agreed to
		SignedIn.tap(dialogButton(info, R.string.common_button_agree));
		onWifi();
		assertEquals(DownloadState2.Completed, completed(info, id).get(0).getState());

		// the downloaded episode's Delete download, tapped on its programme info, removes the download
		WishlistAddTest.tap(info, R.string.programme_information_button_delete_download);
		List<DownloadAsset> left = null;
		for (int i = 0; i < 100 && (left == null || !left.isEmpty()); i++) {
			run(100);
			left = StorageHolder.getStorage().getDownloads(id, Collections.singletonList(DownloadState2.Removed));
		}
		assertTrue(String.valueOf(left), left.isEmpty());
		assertNotNull(SignedIn.button(info, R.string.programme_information_button_download));

		// then a film's Add wishlist: its button turns to Remove wishlist, and the stand-in holds the film in the wish list
		Activity film = SignedIn.programmeInfo("media/2004");
		WishlistAddTest.tap(film, R.string.programme_information_button_add_wishlist);
		assertNotNull(SignedIn.button(film, R.string.programme_information_button_remove_wishlist));
		String wishlist = "";
		for (int i = 0; i < 50 && !wishlist.contains("media_id='2004'"); i++) {
			SignedIn.idle();
			wishlist = standInWishlist();
		}
		assertTrue(wishlist, wishlist.contains("media_id='2004'"));

		// home's My TV lists the film on its Wish list rail
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		assertTrue(SignedIn.tap(home, R.string.mytv_screen_title));
		List<String> rail = SignedIn.myTvRail(home, R.string.mytv_category_wishlist, "Deep Blue North", true);
		assertTrue(String.valueOf(rail), rail.contains("Deep Blue North"));
	}

	/** The button of that text on the dialog that shows over the screen, once it shows. */
	static View dialogButton(Activity screen, int text) throws InterruptedException {
		View button = null;
		for (int i = 0; i < 100 && !SignedIn.laidOut(button); i++) {
			run(100);
			Dialog shown = ShadowDialog.getLatestDialog();
			button = shown == null || !shown.isShowing() ? null : SignedIn.shown(shown.getWindow().getDecorView(), screen.getString(text));
		}
		assertNotNull(screen.getString(text) + " shows on no dialog", button);
		return button;
	}

	/** The signed-in profile's personal lists as the backend stand-in holds them (its answer's text). */
	static String standInWishlist() throws Exception {
		HttpURLConnection asked = (HttpURLConnection) new URL("http://127.0.0.1:8480/api_v3/service/personallist/action/list").openConnection();
		asked.setDoOutput(true);
		asked.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = asked.getOutputStream()) {
			out.write(("{\"initObj\":{\"SiteGuid\":\"" + AppUtils.getProfileSiteGuid() + "\"}}").getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner answer = new Scanner(asked.getInputStream(), "UTF-8")) {
			return answer.useDelimiter("\\A").hasNext() ? answer.next() : "";
		}
	}
}
