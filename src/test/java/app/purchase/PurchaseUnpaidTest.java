package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;



import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.access.EventDispatcher;
import app.catalog.store.sync.RealmHelper;
import app.config.loader.ContentMapper;
import app.entitlement.EntitlementType;
import app.menu.request.PurchaseMenuLoader;
import app.start.Backend;
import app.start.SignedIn;
import app.util.GsonUtils;
import product.price.ProductPricePagedResponse;
import response.vod.VodPricedAssetResponse;

/**
 * Purchases: renting a film's file as the programme page does once the PIN is entered; the
 * backend stand-in takes no payment, so the answer is a refusal with its error and no asset.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUnpaidTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.ensureRunning();
	}

	private VodPricedAssetResponse answer;

	@Subscribe
	public void onAnswer(VodPricedAssetResponse response) {
		answer = response;
	}

	@Test
	public void aRentalTheBackendLeavesUnpaidIsRefusedWithItsError() throws Exception {
		// the start, signed in as demo/demo
		SignedIn.signIn();
		VodAsset film = GsonUtils.fromStringClass("{\"id\":2001,\"internalId\":\"2001\",\"title\":\"Silent Valley\",\"type\":\"VodMovie\",\"unhandledTags\":{}}",
				VodAsset.class);
		// the film file's price as the backend lists it (productprice/list)
		ItemPrice price = ContentMapper.itemPrices(GsonUtils.fromString("{\"objects\":[{\"objectType\":\"KalturaPpvPrice\","
				+ "\"productId\":\"PPV-20011\",\"productType\":\"ppv\",\"fileId\":20011,\"ppvModuleId\":\"PPV-20011\","
				+ "\"purchaseStatus\":\"for_purchase\",\"price\":{\"amount\":\"4.99\",\"currency\":\"EUR\"}}]}",
				ProductPricePagedResponse.class)).get(0);
		EventDispatcher.registerSubscriber(this);
		String request = ((PurchaseMenuLoader) RealmHelper.getPageRequester()).purchaseAsset(EntitlementType.ppv, film, price);
		for (int i = 0; i < 100 && answer == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(answer);
		assertEquals(request, answer.message);
		assertFalse(answer.success);
		assertNotNull(answer.error);
		assertTrue(answer.assets.isEmpty());
	}
}
