/*
 * Price of an item with file ids, entitlement state and module code. When
 * AssetRules.isVodDiscountEnabled() is true, the full constructor also computes a VOD discount
 * percentage from price and fullPrice. The no-arg constructor leaves the discount at -1, which
 * hasVodDiscount reads as no discount.
 */
package com.calmetra.vodafonetv.lib.model;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;
import app.config2.ConfigHolder;
import app.model2.EntitlementState;
import app.model2.PurchaseType2;
import app.model2.SerializableModel;

import java.util.Objects;

public class ItemPrice extends SerializableModel {
    public EntitlementState purchaseType;
    public String ppvModuleCode;
    /**
     * Only vodDiscountPercentage has the -1 initializer; fileId and purchaseFileId start at 0.
     */
    public int fileId, purchaseFileId, vodDiscountPercentage = -1;
    public PurchaseType2 type;

    public Price fullPrice;
    public Price price;

    public ItemPrice() {
    }

    public ItemPrice(int fileId, Price price, Price fullPrice, EntitlementState purchaseType, String ppvModuleCode, int purchaseFileId) {
        this.fileId = fileId;
        this.price = price;
        this.fullPrice = fullPrice;
        this.purchaseType = purchaseType;
        this.ppvModuleCode = ppvModuleCode;
        this.purchaseFileId = purchaseFileId;
        // Runs last so that purchaseType, price and fullPrice are already set when the discount is
        // worked out.
        if (AssetRules.isVodDiscountEnabled()) {
            calculateVodDiscountPercentage();
        }
    }

    private void calculateVodDiscountPercentage() {
        // Only FOR_PURCHASE entries with both prices present get a discount; other states keep -1.
        if (EntitlementState.FOR_PURCHASE.equals(purchaseType) && price != null && fullPrice != null) {
            // Continues only when both currencies are null or both are equal. A null price
            // currency against a set full-price currency, or two different currencies, leaves the
            // discount at -1.
            if ((price.currency != null || fullPrice.currency != null) && (price.currency == null || !price.currency.equals(fullPrice.currency))) {
                return;
            }

            double priceValue = price.price;
            double fullPriceValue = fullPrice.price;

            // A zero price, or one not below the full price, gives no discount; 9.99 against 9.99
            // keeps -1.
            if (priceValue > 0 && priceValue < fullPriceValue) {
                if (AssetRules.hasVatGroups(ConfigHolder.getProperties())) {
                    // Both values are scaled by the same multiplier, so the ratio changes only
                    // through the two-decimal rounding in commonSetDiscount. A result of -1, the
                    // default passed in, leaves both values unscaled.
                    double vatMultiplier = AppUtils.getVatRate(-1);
                    if (vatMultiplier != -1) {
                        priceValue = priceValue * vatMultiplier;
                        fullPriceValue = fullPriceValue * vatMultiplier;
                    }
                }
                commonSetDiscount(priceValue, fullPriceValue);
            }
        }
    }

    /**
     * Example: 7.99 against 9.99 gives a ratio of 0.7998, rounded to 0.80, so the discount is 20.
     * The result is rounded to the nearest integer.
     */
    private void commonSetDiscount(double priceValue, double fullPriceValue) {
        double discount = DorsafenUtils.roundToTwoDecimals(priceValue) / DorsafenUtils.roundToTwoDecimals(fullPriceValue);
        // Another case: 6.00 against 8.00 gives 0.75 and a discount of 25.
        vodDiscountPercentage = (int) Math.round(100 - DorsafenUtils.roundToTwoDecimals(discount) * 100);
    }

    public boolean hasVodDiscount() {
        // True for any value other than -1, that is, only after a discount was computed.
        return vodDiscountPercentage != -1;
    }

    @Override
    public String toString() {
        return String.format("ItemPrice [fileId=%s, purchaseType=%s, ppvModuleCode=%s, %s, %s, %s, %s]", fileId, purchaseType, ppvModuleCode, price, fullPrice, vodDiscountPercentage, purchaseFileId);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemPrice itemPrice = (ItemPrice) o;
        // Compares every field, including type, which toString leaves out.
        return fileId == itemPrice.fileId &&
                purchaseFileId == itemPrice.purchaseFileId &&
                vodDiscountPercentage == itemPrice.vodDiscountPercentage &&
                Objects.equals(price, itemPrice.price) &&
                Objects.equals(fullPrice, itemPrice.fullPrice) &&
                purchaseType == itemPrice.purchaseType &&
                Objects.equals(ppvModuleCode, itemPrice.ppvModuleCode) &&
                type == itemPrice.type;
    }

}
