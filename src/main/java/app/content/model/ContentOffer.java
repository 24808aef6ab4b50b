/*
 * Describes one choice offered for an asset, tagged by offerType. Each constructor fills only the
 * fields its kind of offer needs and leaves the rest null. The priced form sets asset, file,
 * price, quality and entitlement; the item form wraps a PlayableItem; the recording form adds a
 * channel and a RecordingOperation. visible defaults to true, and children starts as an empty
 * list, so nested offers can be appended without a null check.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ItemPrice;

import app.model2.EntitlementState;
import app.model2.VideoQuality;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer available for an asset, such as a purchase, subscription or recording
 */
public class ContentOffer {

	public OfferType offerType;
	public Asset asset;
	public Channel channel;
	public AssetFile assetFile;
	public PlayableItem item;
	public RecordingOperation action;

	public ItemPrice price;
	public VideoQuality pricing;
	public EntitlementState billingType;
	public String label;
	public boolean visible = true;

	public List<ContentOffer> children = new ArrayList<>();

	public enum OfferType
	{
		BUNDLE_BUY, BUNDLE_RENT, SUBSCRIBE, RENT, BUY, RECORD_SERIES, RECORD_SINGLE, SWOOSH
	}

	/**
	 * Bare offer of the given type; every other reference field stays null.
	 */
	public ContentOffer(OfferType offerType) {
		this.offerType = offerType;
	}

	public ContentOffer(OfferType offerType, Asset asset, AssetFile assetFile, ItemPrice price,
			VideoQuality pricing, EntitlementState state, String label, boolean visible) {
		this.offerType = offerType;
		this.asset = asset;
		this.assetFile = assetFile;
		this.price = price;
		this.pricing = pricing;
		this.billingType = state;
		this.label = label;
		this.visible = visible;
	}

	public ContentOffer(OfferType offerType, PlayableItem item, String label, boolean visible)
	{
		this.offerType = offerType;
		this.item = item;
		this.label = label;
		this.visible = visible;
	}

	public ContentOffer(OfferType offerType, Asset asset, Channel channel,
			RecordingOperation action, String label) {
		this.offerType = offerType;
		this.asset = asset;
		this.channel = channel;
		this.action = action;
		this.label = label;
	}
}
