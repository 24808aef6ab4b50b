package app.purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.badge.IntentFactory;
import app.search.SearchAssetsTest;
import app.start.Backend;
import app.start.SignedIn;
import app.start.StartApp;

/**
 * A title watched in its partner app (the stand-in's Kite Season, FlixGo's, with its link's file): search
 * finds it, its programme info offers watch on FlixGo, and with the app installed the tap starts the app
 * through the title's link. The handover ends at the host: the intent started is the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppWatchTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void aPartnerAppTitleWatchesInItsApp() throws Exception {
		SignedIn.signIn();
		FragmentActivity search = SearchAssetsTest.searchFor("Kite");
		View title = SignedIn.rested(() -> SignedIn.shown(search.getWindow().getDecorView(), "Kite Season"));
		assertTrue(StartApp.describe(search), title != null);
		SignedIn.tap(title);
		FragmentActivity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
				SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
		String watchOn = IntentFactory.formatString(info.getString(R.string.third_party_watch_on_title), "FlixGo");
		View watch = SignedIn.rested(() -> SignedIn.shown(info.getWindow().getDecorView(), watchOn));
		assertTrue(StartApp.describe(info), watch != null);
		PartnerAppTitleTest.handles(shadowOf(info.getPackageManager()), new ComponentName("nz.example.flixgo", "Main"), "flixgo");
		SignedIn.tap(SignedIn.scrolledTo(watch));
		SignedIn.idle();
		Intent app = shadowOf(info).getNextStartedActivity();
		assertTrue(String.valueOf(app), app != null && app.getDataString().startsWith("flixgo://open/title/2511"));
	}
}
