package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.tracking.AppUtils;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.category.SubscribeOrBuyCallback;
import app.device.chooser.AlertDialogFragment;
import app.start.Backend;
import app.start.SignedIn;

/**
 * Purchases: subscribing to a subscription folder as its screen does once the PIN is entered; the
 * folder's price comes from the backend stand-in, which takes no payment, so the screen shows the
 * refusal in its error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeUnpaidTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void aSubscriptionTheBackendLeavesUnpaidShowsItsError() throws Exception {
		SignedIn.signIn();
		Subscription folder = new Subscription();
		folder.title = "Cinema Pack";
		folder.subscriptionId = "SUB-CINEMA";
		folder.subscriptionType = Folder.SubscriptionType.VOD;
		// the folder's screen as a subscribe offer opens it, and its price from the backend
		MobileOnDemandCategoryActivity screen = Robolectric.buildActivity(MobileOnDemandCategoryActivity.class,
				IntentFactory.createCategoryIntent(RuntimeEnvironment.getApplication(), new FolderCategoryUI(folder),
						true, true, folder.title, null, null)).setup().get();
		screen.loadFolderBundleData();
		for (int i = 0; i < 100 && screen.getFolder().subscriptionPrice == null; i++) {
			SignedIn.idle();
		}
		assertTrue(screen.getFolder().isSubscribable());

		new SubscribeOrBuyCallback(screen, AssetActions.ButtonType.SUBSCRIBE, screen.getFolder(), null).onPinSucceeded();
		AlertDialogFragment error = null;
		for (int i = 0; i < 100 && error == null; i++) {
			SignedIn.idle();
			error = (AlertDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AppAlertDialog");
		}
		assertNotNull(error);
		assertEquals(String.format(AppUtils.getStringRes(R.string.error_code_xB2401), new app.model2.ErrorHolder("B2401", null).errorCode), error.message);
	}
}
