/*
 * Opens a folder screen through a shared helper and waits for its disclaimer icon to show. It then
 * taps the icon, checks that this started the disclaimer screen, and checks that this screen,
 * built from that intent, shows the folder's text.
 */
package app.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.ondemand.DisclaimerActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.purchase.SubscribeUnpaidTest;
import app.start.Backend;
import app.start.SignedIn;

/**
 * A folder's disclaimer: the stand-in's Cinema Pack carries one; its screen's toolbar shows the (i),
 * which opens the disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderDisclaimerTest {

	/**
	 * Runs once before every test of the class, so the backend answers before any screen loads.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void theFolderToolbarOpensItsDisclaimer() throws Exception {
		MobileOnDemandCategoryActivity screen = SubscribeUnpaidTest.cinemaPack();
		View info = null;
		// The icon is looked up again on each idle round, up to 100, because it may only show once
		// the folder's data arrives.
		for (int i = 0; i < 100 && (info == null || !info.isShown()); i++) {
			SignedIn.idle();
			info = screen.findViewById(R.id.iv_disclaimer_info);
		}
		SignedIn.tap(info);
		Intent disclaimer = SignedIn.started(DisclaimerActivity.class);
		assertNotNull(disclaimer);
		// Builds the screen from the intent that the tap started.
		DisclaimerActivity shown = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
		assertEquals("Titles stay in the pack for at least a month.", shown.disclaimerView.getText().toString());
	}
}
