package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.badge.AssetActions;
import app.start.Backend;
import app.start.SignedIn;

/**
 * A title of a partner app (the stand-in's Night Market, in its partner-app list's FlixGo): programme
 * info's Rent names the app ("rent ... via FlixGo") and its tap hands over to the app. Not installed,
 * the app's store dialog shows and its store button opens the store page; once installed, the tap
 * starts the app through its link. The handover ends at the host: the intent started is the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppTitleTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void aPartnerAppTitleRentsInItsAppOrItsStorePage() throws Exception {
		SignedIn.signIn();
		MobileProgrammeInfoActivity info = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2501");
		TextView rent = (TextView) SignedIn.rested(() -> {
			View button = info.episodeListFragment == null ? null : info.episodeListFragment.buttonViews.get(AssetActions.ButtonType.RENT);
			return button == null ? null : button.findViewById(R.id.bt_button);
		});
		assertEquals("Purchase rent third party text SD FlixGo", rent.getText().toString());
		// the device has a store (a browser) for web links, but not the partner app yet
		ShadowPackageManager packages = shadowOf(info.getPackageManager());
		handles(packages, new ComponentName("nz.example.store", "Store"), "https");
		SignedIn.tap(SignedIn.scrolledTo(rent));
		View dialog = PurchaseUnpaidTest.dialog(info, "AppAlertDialog");
		SignedIn.tap(SignedIn.shown(dialog, info.getString(R.string.third_party_download_button_playstore)));
		Intent store = shadowOf(info).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=nz.example.flixgo", store.getDataString());
		// installed, the app takes its link
		handles(packages, new ComponentName("nz.example.flixgo", "Main"), "flixgo");
		SignedIn.tap(SignedIn.scrolledTo(rent));
		for (int i = 0; i < 10; i++) {
			SignedIn.idle();
		}
		Intent app = shadowOf(info).getNextStartedActivity();
		assertTrue(String.valueOf(app), app.getDataString().startsWith("flixgo://open"));
	}

	/** An activity of the device that opens VIEW links of the scheme. */
	public static void handles(ShadowPackageManager packages, ComponentName activity, String scheme) throws Exception {
		packages.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		packages.addIntentFilterForActivity(activity, filter);
	}
}
