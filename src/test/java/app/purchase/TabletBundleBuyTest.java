package app.purchase;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.category.TabletFolderCategoryActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.badge.AssetActions.ButtonType;
import app.start.SignedIn;
import app.start.StartApp;

/**
 * Bundles on a tablet: the dashboard's On demand button opens the On demand rails, whose Bundles rail
 * opens the tablet's folder screen of Drama Double with its Buy (its price) and its films; Buy asks for
 * the PIN, refuses a wrong one, and with 1234 the stand-in leaves the purchase unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletBundleBuyTest {

	@Test
	public void aBundleBoughtWithThePinIsLeftUnpaid() throws Exception {
		SignedIn.signIn();
		FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
		for (int i = 0; i < 50 && !SignedIn.laidOut(home.findViewById(R.id.bt_ondemand_button)); i++) {
			SignedIn.idle();
		}
		SignedIn.tap(SignedIn.scrolledTo(home.findViewById(R.id.bt_ondemand_button)));
		FragmentActivity top = Robolectric.buildActivity(TopLevelActivity.class, SignedIn.started(TopLevelActivity.class)).setup().get();
		View bundle = null;
		for (int i = 0; i < 100 && !SignedIn.laidOut(bundle); i++) {
			SignedIn.idle();
			bundle = SignedIn.shown(top.getWindow().getDecorView(), "Drama Double");
		}
		SignedIn.tap(SignedIn.scrolledTo(bundle));
		TabletFolderCategoryActivity screen = Robolectric.buildActivity(TabletFolderCategoryActivity.class,
				SignedIn.started(TabletFolderCategoryActivity.class)).setup().get();
		View buy = null;
		for (int i = 0; i < 100 && !SignedIn.laidOut(buy); i++) {
			SignedIn.idle();
			buy = screen.buttonViews.get(ButtonType.BUNDLE_BUY);
		}
		String shown = StartApp.describe(screen);
		assertTrue(shown, ((TextView) buy.findViewById(R.id.tv_button_text)).getText().toString().contains("NZ$17.24"));
		// its films show as poster tiles, each named by its description
		ViewGroup films = screen.findViewById(R.id.rv_list);
		assertTrue(shown, films.getChildCount() == 2 && "Silent Valley".contentEquals(films.getChildAt(0).getContentDescription())
				&& "Red Signal".contentEquals(films.getChildAt(1).getContentDescription()));
		SignedIn.tap(SignedIn.scrolledTo(buy));
		View dialog = SubscribeUnpaidTest.enterPin(screen, "9999");
		TextView refused = dialog.findViewById(R.id.ctv_dialog_error);
		for (int i = 0; i < 100 && refused.getText().length() == 0; i++) {
			SignedIn.idle();
		}
		assertTrue("a wrong PIN is refused", refused.getText().length() > 0);
		SignedIn.tap(dialog.findViewById(R.id.ctv_dialog_button_left));
		BundleBuyTest.unpaid(screen);
	}
}
