/*
 * Price of one subscription code: the nested price and the reason code that explains it.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPrice2 {

    @SerializedName("m_sSubscriptionCode") public String subscriptionCode;

    @SerializedName("m_oPrice") public PriceInfo price;

    @SerializedName("m_PriceReason") public PriceReason priceReason;
}
