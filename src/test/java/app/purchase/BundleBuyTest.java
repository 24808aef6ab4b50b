package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.ixvoza.vtv.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.tracking.AppUtils;
import app.badge.AssetActions.ButtonType;
import app.device.chooser.AlertDialogFragment;
import app.model2.ErrorHolder;
import app.ondemand.rail2.OnDemandRailFragment;
import app.ondemand.rail2.OnDemandRailsTest;
import app.start.SignedIn;
import app.start.StartApp;

/**
 * Bundles on a phone: home's On demand tab shows the stand-in's Bundles rail, whose bundle (Drama Double)
 * opens its screen with its Buy (its price) and its films; Buy asks for the PIN, refuses a wrong one and
 * sends the purchase with 1234, which the stand-in leaves unpaid: the screen shows the failed payment.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleBuyTest {

	@Test
	public void aBundleBoughtWithThePinIsLeftUnpaid() throws Exception {
		MobileOnDemandCategoryActivity screen = bundle("Drama Double");
		TextView buy = button(screen, ButtonType.BUNDLE_BUY);
		String shown = StartApp.describe(screen);
		assertTrue(shown, buy.getText().toString().contains("NZ$17.24"));
		assertTrue(shown, shown.contains("\n   Silent Valley\n   Red Signal"));
		SignedIn.tap(SignedIn.scrolledTo(screen.optionGroups.get(ButtonType.BUNDLE_BUY)));
		View dialog = SubscribeUnpaidTest.enterPin(screen, "9999");
		TextView refused = dialog.findViewById(R.id.ctv_dialog_error);
		for (int i = 0; i < 100 && refused.getText().length() == 0; i++) {
			SignedIn.idle();
		}
		assertTrue("a wrong PIN is refused", refused.getText().length() > 0);
		// Try again
		SignedIn.tap(dialog.findViewById(R.id.ctv_dialog_button_left));
		unpaid(screen);
	}

	/** 1234 in the Buy button's PIN dialog sends the purchase; the screen shows the stand-in's refusal (unpaid: its payment failed for no known reason). */
	static void unpaid(FragmentActivity screen) throws InterruptedException {
		SubscribeUnpaidTest.enterPin(screen, "1234");
		AlertDialogFragment error = null;
		for (int i = 0; i < 100 && error == null; i++) {
			SignedIn.idle();
			error = (AlertDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AppAlertDialog");
		}
		assertNotNull(error);
		assertEquals(String.format(AppUtils.getStringRes(R.string.error_code_xB1901), new ErrorHolder("B1923", null).errorCode), error.message);
	}

	/** The screen of the bundle of the given name, opened from home's Bundles rail. */
	static MobileOnDemandCategoryActivity bundle(String name) throws Exception {
		OnDemandRailFragment tab = OnDemandRailsTest.onDemandTab();
		View rail = null;
		for (CategoryUI category : tab.categoryViews.keySet()) {
			rail = "Bundles".equals(category.title) ? tab.categoryViews.get(category).findViewById(R.id.rv_list) : rail;
		}
		SignedIn.tap(SignedIn.scrolledTo(SignedIn.shown(rail, name)));
		return Robolectric.buildActivity(MobileOnDemandCategoryActivity.class,
				SignedIn.started(MobileOnDemandCategoryActivity.class)).setup().get();
	}

	/** The text of the bundle screen's button of the type, once it shows. */
	static TextView button(MobileOnDemandCategoryActivity screen, ButtonType type) throws InterruptedException {
		View button = null;
		for (int i = 0; i < 100 && !SignedIn.laidOut(button); i++) {
			SignedIn.idle();
			button = screen.optionGroups.get(type);
		}
		assertTrue(StartApp.describe(screen), SignedIn.laidOut(button));
		return button.findViewById(R.id.tv_button_text);
	}
}
