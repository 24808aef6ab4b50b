package app.response;

import com.google.gson.annotations.SerializedName;

/**
 * Dates are kept as the raw strings sent by the server.
 */
public class SubscriptionEntitlement {

    /** Subscription code. */
    @SerializedName("m_sSubscriptionCode") public String subscriptionCode;
    /** End date of entitlement. */
    @SerializedName("m_dEndDate") public String endDate;
    /** Purchase date of entitlement. */
    @SerializedName("m_dPurchaseDate") public String purchaseDate;
}
