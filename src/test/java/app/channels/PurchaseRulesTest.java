package app.channels;

import static org.junit.Assert.assertEquals;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.prices.PriceLoader;
import app.config.loader.ContentMapper;
import app.content.model.PlayableItem;
import app.model2.ProfileType;
import app.model2.PurchaseType2;
import app.purchase.check.AssetPurchaseRequest;
import app.util.GsonUtils;
import product.price.ProductPricePagedResponse;

/**
 * Purchases: the backend's prices of a film's files, applied as the purchase check applies them,
 * decide which files the programme page offers to watch; a file still to be bought is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

	// The price reader keeps the currency in the app's store (opened on the app's context) and asks
	// the TV's access rules whether discounts are on
	@Before
	public void startApp() {
		VodafoneTVLibApp app = new VodafoneTVLibApp() {
			{
				attachBaseContext(RuntimeEnvironment.getApplication());
			}

			@Override
			public void setUpPlatform() {
			}
		};
		VodafoneTVLibApp.instance = app;
		VodafoneTVLibApp.deviceType = ProfileType.TV;
	}

	private static String price(int fileId, String module, String status, String amount) {
		return "{\"objectType\":\"KalturaPpvPrice\",\"productId\":\"p" + fileId + "\",\"fileId\":" + fileId
				+ ",\"ppvModuleId\":\"" + module + "\",\"purchaseStatus\":\"" + status + "\","
				+ "\"price\":{\"amount\":\"" + amount + "\",\"currency\":\"NZD\"}}";
	}

	/** Files 1.. of one film, priced by the JSON list; module "11" is a rental, "12" a purchase. */
	private static List<Asset> pricedFilm(int files, String... prices) {
		// A film as the app restores a stored asset (NotificationJobService), with one HD file per price
		StringBuilder hd = new StringBuilder();
		for (int id = 1; id <= files; id++) {
			hd.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"format\":\"HD\",\"path\":\"f").append(id).append("\"}");
		}
		Asset film = GsonUtils.fromStringClass("{\"id\":500,\"internalId\":\"500\",\"type\":\"VodMovie\",\"streams\":{\"HD\":[" + hd + "]}}",
				VodAsset.class);
		List<Asset> assets = new ArrayList<Asset>(Collections.singletonList(film));
		ProductPricePagedResponse response = GsonUtils.fromString(
				"{\"objects\":[" + String.join(",", prices) + "]}", ProductPricePagedResponse.class);
		AssetPurchaseRequest.applyPrices(new AssetPurchaseRequest("s", assets), ContentMapper.itemPrices(response));
		Map<String, PurchaseType2> types = new HashMap<>();
		types.put("11", PurchaseType2.RENTAL);
		types.put("12", PurchaseType2.PURCHASE);
		new PurchaseManager().applyPriceModules(assets, new PriceLoader().new PriceTypeResult(types));
		return assets;
	}

	private static String describe(List<PlayableItem> items) {
		StringBuilder s = new StringBuilder();
		for (PlayableItem item : items) {
			s.append(item.assetFile.id).append(':').append(item.type).append(' ');
		}
		return s.toString().trim();
	}

	// As ProgrammeInfoFragment.refreshWatchButtons joins them
	private static List<PlayableItem>[] watchOptions(List<Asset> assets) {
		List<PlayableItem> all = f.f.a.b.d.l.s.WatchOptions.allOptions(assets, new ArrayList<>(), null, null, assets, null, null,
				null, null, false);
		return new List[]{all, f.f.a.b.d.l.s.WatchOptions.watchButtonOptions(all, false, false, false)};
	}

	@Test
	public void aBoughtOrRentedFilePlaysWhileFilesStillToBuyAreOnlyOffered() {
		List<PlayableItem>[] options = watchOptions(pricedFilm(3,
				price(1, "11", "ppv_purchased", "3.99"),
				price(2, "12", "for_purchase", "3.99"),
				price(3, "12", "for_purchase", "0")));

		assertEquals("1:RENTAL 2:PURCHASE 3:PURCHASE", describe(options[0]));
		assertEquals("1:RENTAL", describe(options[1]));
	}

	@Test
	public void aSubscriptionFileNeedsTheSubscriptionAndAPriceWithoutAmountOffersNothing() {
		List<PlayableItem>[] options = watchOptions(pricedFilm(3,
				price(1, "", "for_purchase_subscription_only", "4.99"),
				price(2, "", "subscription_purchased", "4.99"),
				price(3, "12", "for_purchase", "n/a")));

		assertEquals("1:SUBSCRIPTION 2:SUBSCRIPTION", describe(options[0]));
		assertEquals("2:SUBSCRIPTION", describe(options[1]));
	}
}
