package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.tracking.AppUtils;
import app.badge.AssetActions;
import app.device.chooser.AlertDialogFragment;
import app.programme.info.ProgrammeDetailsFragment;
import app.start.Backend;
import app.start.SignedIn;

/**
 * Purchases: a film of the stand-in's Cinema Pack, a subscription the household does not hold, offers
 * Subscribe in its programme info; the offer opens the subscription's screen, whose Subscribe button asks
 * for the PIN: a wrong one is refused, 1234 sends the purchase, which the stand-in leaves unpaid, and the
 * screen shows the refusal in its error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeUnpaidTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	@Test
	public void aSubscriptionTheBackendLeavesUnpaidShowsItsError() throws Exception {
		MobileOnDemandCategoryActivity screen = cinemaPack();
		View button = null;
		for (int i = 0; i < 100 && !SignedIn.laidOut(button); i++) {
			SignedIn.idle();
			button = screen.optionGroups.get(AssetActions.ButtonType.SUBSCRIBE);
		}
		assertEquals("Cinema Pack", screen.getFolder().title);
		assertTrue(button.isShown());

		SignedIn.tap(SignedIn.scrolledTo(button));
		View dialog = enterPin(screen, "9999");
		TextView refused = dialog.findViewById(R.id.ctv_dialog_error);
		for (int i = 0; i < 100 && refused.getText().length() == 0; i++) {
			SignedIn.idle();
		}
		assertTrue("a wrong PIN is refused", refused.getText().length() > 0);
		assertTrue(screen.getSupportFragmentManager().findFragmentByTag("AppAlertDialog") == null);
		// Try again
		SignedIn.tap(dialog.findViewById(R.id.ctv_dialog_button_left));
		unpaid(screen);
	}

	/** Signed in, the Cinema Pack film's programme info, its Subscribe, the offer: the subscription's screen. */
	public static MobileOnDemandCategoryActivity cinemaPack() throws Exception {
		SignedIn.signIn();
		SignedIn.openLink("https://tv.example/programInfoScreen/media/2004");
		MobileProgrammeInfoActivity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
				SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
		View subscribe = null;
		ExpandableListView offers = null;
		for (int i = 0; i < 300 && (offers == null || !SignedIn.laidOut(offers.getChildAt(0))); i++) {
			SignedIn.idle();
			ProgrammeDetailsFragment details = info.episodeListFragment;
			subscribe = details == null ? null : details.buttonViews.get(AssetActions.ButtonType.SUBSCRIBE);
			offers = subscribe == null ? null : subscribe.findViewById(R.id.el_seasons);
		}
		assertTrue(subscribe.isShown());
		// the button opens its offers: the subscription that holds the film
		SignedIn.tap(SignedIn.scrolledTo(offers.getChildAt(0)));
		SignedIn.idle();
		SignedIn.tap(SignedIn.scrolledTo(offers.getChildAt(1)));
		return Robolectric.buildActivity(MobileOnDemandCategoryActivity.class,
				SignedIn.started(MobileOnDemandCategoryActivity.class)).setup().get();
	}

	/** The PIN 1234 in the dialog that a Subscribe button opened sends the purchase; the screen shows the stand-in's refusal (unpaid). */
	public static void unpaid(FragmentActivity screen) throws InterruptedException {
		enterPin(screen, "1234");
		AlertDialogFragment error = null;
		for (int i = 0; i < 100 && error == null; i++) {
			SignedIn.idle();
			error = (AlertDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AppAlertDialog");
		}
		assertNotNull(error);
		assertEquals(String.format(AppUtils.getStringRes(R.string.error_code_xB2401), new app.model2.ErrorHolder("B2401", null).errorCode), error.message);
	}

	/** The PIN dialog that the Subscribe button opened, with the PIN typed and confirmed. */
	static View enterPin(FragmentActivity screen, String pin) throws InterruptedException {
		DialogFragment dialog = null;
		for (int i = 0; i < 50 && (dialog == null || dialog.getDialog() == null); i++) {
			SignedIn.idle();
			dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("InsertPinDialog");
		}
		View view = dialog.getDialog().getWindow().getDecorView();
		((EditText) view.findViewById(R.id.et_insert_pin)).setText(pin);
		SignedIn.tap(view.findViewById(R.id.ctv_dialog_button_ok));
		return view;
	}
}
