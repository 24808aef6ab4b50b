package app.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.access.EventDispatcher;
import app.badge.AssetActions;
import app.programme.info.ProgrammeDetailsFragment;
import app.start.Backend;
import app.start.SignedIn;
import response.vod.VodPricedAssetResponse;

/**
 * Purchases: a film's programme info offers Rent with the stand-in's price (its one rental option);
 * tapped and the PIN 1234 entered, the rental is sent; the backend stand-in takes no payment, so the answer
 * is a refusal with its error and no asset.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUnpaidTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	private volatile VodPricedAssetResponse answer;

	@Subscribe
	public void onAnswer(VodPricedAssetResponse response) {
		answer = response;
	}

	@Test
	public void aRentalTheBackendLeavesUnpaidIsRefusedWithItsError() throws Exception {
		SignedIn.signIn();
		EventDispatcher.registerSubscriber(this);
		MobileProgrammeInfoActivity info = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("media/2001");
		View rent = null;
		for (int i = 0; i < 300 && !SignedIn.laidOut(rent); i++) {
			SignedIn.idle();
			ProgrammeDetailsFragment details = info.episodeListFragment;
			View button = details == null ? null : details.buttonViews.get(AssetActions.ButtonType.RENT);
			rent = button == null ? null : button.findViewById(R.id.bt_button);
		}
		assertTrue(String.valueOf(((android.widget.TextView) rent).getText()), ((android.widget.TextView) rent).getText().toString().contains("NZ$5.74"));
		rent.requestRectangleOnScreen(new Rect(0, 0, rent.getWidth(), rent.getHeight()), true);
		SignedIn.idle();
		SignedIn.tap(rent);
		View pin = dialog(info, "InsertPinDialog");
		((EditText) pin.findViewById(R.id.et_insert_pin)).setText("1234");
		SignedIn.tap(pin.findViewById(R.id.ctv_dialog_button_ok));
		for (int i = 0; i < 100 && answer == null; i++) {
			SignedIn.idle();
		}
		assertNotNull(answer);
		assertFalse(answer.success);
		assertNotNull(answer.error);
		assertTrue(answer.assets.isEmpty());
	}

	/** The shown dialog of the given tag, as its window shows it. */
	static View dialog(MobileProgrammeInfoActivity screen, String tag) throws InterruptedException {
		DialogFragment dialog = null;
		for (int i = 0; i < 50 && (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()); i++) {
			SignedIn.idle();
			dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
		}
		return dialog.getDialog().getWindow().getDecorView();
	}
}
