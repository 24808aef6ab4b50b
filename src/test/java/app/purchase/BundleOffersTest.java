/*
 * Checks the bundle offers of a film that belongs to two bundles, and how bundle responses are
 * stored. The first test goes from Drama Double's screen to Red Signal's programme info and taps
 * its bundle-buy button. It then reads the two rows of the "PurchaseAlertDialog" list, and
 * choosing the second row starts the category screen of Night Shift. The second test calls
 * MediaBundleRequest.handleBundleResponse directly for two asset/file pairs, each with a
 * one-bundle payload built by payload. It checks that bundlesByKey keeps an entry for each pair.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.calmetra.vodafonetv.category.MobileOnDemandCategoryActivity;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics.tracking.AppUtils;
import app.badge.AssetActions.ButtonType;
import app.bundle.request.MediaBundleRequest;
import app.phoenix.model.bundle.BundlePayload;
import app.phoenix.model.bundle.PhoenixBundle;
import app.programme.info.ProgrammeDetailsFragment;
import app.start.SignedIn;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A film in two bundles to buy (Red Signal, in Drama Double and Night Shift), opened from a bundle's
 * screen: its programme info's bundle button lists both offers at their prices, and the chosen one opens
 * its bundle's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleOffersTest {

	@Test
	public void aFilmInTwoBundlesListsBothOffers() throws Exception {
		MobileOnDemandCategoryActivity screen = BundleBuyTest.bundle("Drama Double");
		// Waiting for the Buy button ensures the bundle screen has loaded its content before its
		// film rows are searched.
		BundleBuyTest.button(screen, ButtonType.BUNDLE_BUY);
		SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> SignedIn.shown(screen.getWindow().getDecorView(), "Red Signal"))));
		MobileProgrammeInfoActivity info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
				SignedIn.started(MobileProgrammeInfoActivity.class)).setup().get();
		// The fragment and its BUNDLE_BUY button appear later, so the lambda returns null until
		// both exist.
		View own = SignedIn.rested(() -> {
			ProgrammeDetailsFragment details = info.episodeListFragment;
			View button = details == null ? null : details.buttonViews.get(ButtonType.BUNDLE_BUY);
			return button == null ? null : button.findViewById(R.id.bt_button);
		});
		SignedIn.tap(SignedIn.scrolledTo(own));
		DialogFragment offers = null;
		// Both conditions are needed: the fragment can be found by its tag before getDialog
		// returns a dialog.
		for (int i = 0; i < 50 && (offers == null || offers.getDialog() == null); i++) {
			SignedIn.idle();
			offers = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("PurchaseAlertDialog");
		}
		// its two offers, at their bundles' prices; the second one chosen opens its bundle
		ListView list = offers.getDialog().findViewById(R.id.lv_list);
		// Two rows, one per bundle; row 0 holds 14.99 and row 1 holds 6.99.
		assertEquals(2, list.getChildCount());
		assertNotNull(SignedIn.shown(list.getChildAt(0), "Modal rent value title $ 14.99"));
		assertNotNull(SignedIn.shown(list.getChildAt(1), "Modal rent value title $ 6.99"));
		// A row is selected first, and the dialog's Choose button then acts on it.
		SignedIn.tap(list.getChildAt(1));
		SignedIn.tap(SignedIn.shown(offers.getDialog().getWindow().getDecorView(), info.getString(R.string.common_button_choose)));
		MobileOnDemandCategoryActivity night = Robolectric.buildActivity(MobileOnDemandCategoryActivity.class,
				SignedIn.started(MobileOnDemandCategoryActivity.class)).setup().get();
		assertEquals("Night Shift", night.getFolder().title);
	}

	/** Asset 1's file 23 and asset 12's file 3 keep their own bundles. */
	@Test
	public void twoFilesKeepTheirOwnBundles() {
		MediaBundleRequest request = new MediaBundleRequest(AppUtils.getAppKeyName(), new ArrayList<>());
		MediaBundleRequest.handleBundleResponse(request, 1, 23, payload("COL-DRAMA"));
		MediaBundleRequest.handleBundleResponse(request, 12, 3, payload("COL-NIGHT"));
		// The pairs (1, 23) and (12, 3) join to the same digits "123", so a key built without a
		// separator would merge them into one entry.
		assertEquals(2, request.bundlesByKey.size());
	}

	/**
	 * Only the bundle id is set; handleBundleResponse receives a payload whose list holds this
	 * single bundle.
	 */
	private static BundlePayload payload(String collectionId) {
		PhoenixBundle bundle = new PhoenixBundle();
		bundle.id = collectionId;
		BundlePayload payload = new BundlePayload();
		payload.bundles = Collections.singletonList(bundle);
		return payload;
	}
}
