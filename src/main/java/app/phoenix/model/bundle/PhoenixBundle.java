package app.phoenix.model.bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.phoenix.model.channel.ChannelItem;
import product.price.ProductPolicy;

/**
 * A bundle (collection) as the collection service returns it; BundleRequestBase.toBundleData maps
 * it to a KalturaBundleData.
 */
public class PhoenixBundle {

    @SerializedName("id")
    public String id;

    @SerializedName("externalId")
    public String externalId;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("startDate")
    public long startDate;

    @SerializedName("endDate")
    public long endDate;

    @SerializedName("priceDetailsId")
    public int priceDetailsId;

    /** Usage rules of the bundle; its full life cycle tells a purchase from a rental. */
    @SerializedName("usageModule")
    public ProductPolicy policy;

    /** The channels the bundle is made of. */
    @SerializedName("channels")
    public List<ChannelItem> channels;
}
