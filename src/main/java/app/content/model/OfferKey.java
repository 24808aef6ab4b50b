/*
 * Extends a content offer with up to four string keys. toString joins only primary and secondary,
 * so primary "a" and secondary "b" print "a-b". The copying constructor takes the offer's type,
 * asset, file, price, quality, entitlement, label and visibility. It does not take the channel,
 * item, action or children, which start null or empty.
 */
package app.content.model;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.model2.EntitlementState;
import app.model2.VideoQuality;

public class OfferKey extends ContentOffer {
    public OfferKey(String primary, String secondary, OfferType offerType, Asset asset, AssetFile assetFile,
                    ItemPrice price, VideoQuality pricing, EntitlementState state, String label, boolean visible) {
        super(offerType, asset, null, price, null, null, label, visible);
        this.primary = primary;
        this.secondary = secondary;
    }

    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;

    @NonNull
    @Override
    public String toString() {
        return String.format("%s-%s", this.primary, this.secondary);
    }

    public OfferKey(ContentOffer offer, String primary, String secondary, String tertiary, String quaternary) {
        super(offer.offerType, offer.asset, offer.assetFile, offer.price, offer.pricing, offer.billingType, offer.label, offer.visible);
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }
}
