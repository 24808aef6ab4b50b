/*
 * Checks that the shared Gson reads a list of product prices into ProductBase subclasses chosen by
 * each element's objectType. Pay-per-view prices become PurchasedProduct with price and file id,
 * subscription prices become ProductEntryWithEndDate, and collection prices become plain
 * ProductEntry. Lower-case status and type strings map onto the PurchaseStatus and EntitlementType
 * constants. An element without a recognised objectType gives null.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entitlement.EntitlementType;
import app.util.GsonUtils;
import product.price.ProductBase;
import product.price.ProductEntry;
import product.price.ProductEntryWithEndDate;
import product.price.PurchasedProduct;
import tv.ott.client.phoenix.api.model.status.PurchaseStatus;

/** Purchases: product prices are read as the kind of product that the backend names. */
@RunWith(RobolectricTestRunner.class)
public class ProductPriceParsingTest {

	@Test
	public void eachPriceBecomesTheProductKindItsObjectTypeNames() {
		// Each of the three elements names a different objectType, and only the first carries a
		// price object and fileId, so the test sees which fields each kind keeps.
		String json = "[{\"objectType\":\"KalturaPpvPrice\",\"productId\":\"42\",\"productType\":\"ppv\","
				+ "\"price\":{\"amount\":\"3.99\",\"currency\":\"NZD\"},\"purchaseStatus\":\"for_purchase\",\"fileId\":7},"
				+ "{\"objectType\":\"KalturaSubscriptionPrice\",\"productId\":\"sub1\",\"productType\":\"subscription\","
				+ "\"purchaseStatus\":\"subscription_purchased\",\"endDate\":1800000000},"
				+ "{\"objectType\":\"KalturaCollectionPrice\",\"productId\":\"col\",\"purchaseStatus\":\"not_for_purchase\"}]";
		List<ProductBase> list = GsonUtils.fromString(json, new TypeToken<List<ProductBase>>() {}.getType());

		assertEquals(3, list.size());
		assertTrue(list.get(0) instanceof PurchasedProduct);
		PurchasedProduct ppv = (PurchasedProduct) list.get(0);
		assertEquals("42", ppv.productId);
		// "ppv" maps onto the enum constant of the same spelling, while purchaseStatus
		// "for_purchase" maps to FOR_PURCHASE, so status values are matched across case.
		assertEquals(EntitlementType.ppv, ppv.productType);
		assertEquals("3.99", ppv.price.amount);
		assertEquals(PurchaseStatus.FOR_PURCHASE, ppv.purchaseStatus);
		assertEquals(7, ppv.fileId);

		assertTrue(list.get(1) instanceof ProductEntryWithEndDate);
		assertEquals(PurchaseStatus.SUBSCRIPTION_PURCHASED, list.get(1).purchaseStatus);
		// endDate keeps the raw number 1800000000 as a long.
		assertEquals(1800000000L, ((ProductEntryWithEndDate) list.get(1)).endDate);

		// Exact class equality: the collection price must become ProductEntry itself, not one of
		// its subclasses.
		assertEquals(ProductEntry.class, list.get(2).getClass());
	}

	@Test
	public void aPriceWithoutAKnownObjectTypeIsDropped() {
		// Both a missing objectType and an unrecognised one give null rather than a bare
		// ProductBase.
		assertNull(GsonUtils.fromString("{\"productId\":\"1\",\"purchaseStatus\":\"free\"}", ProductBase.class));
		assertNull(GsonUtils.fromString("{\"objectType\":\"KalturaOtherPrice\",\"productId\":\"1\"}", ProductBase.class));
	}
}
