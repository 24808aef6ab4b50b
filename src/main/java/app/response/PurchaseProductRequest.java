/*
 * Purchase request sending subscription and payment method ids, a coupon code, an encrypted CVV,
 * extra parameters, a price and a currency with the shared initObj.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class PurchaseProductRequest extends InitObjRequest {
    @SerializedName("sSubscriptionID") public String subscriptionId;

    @SerializedName("sPaymentMethodID") public String paymentMethodId;

    @SerializedName("sCouponCode") public String couponCode;

    @SerializedName("sEncryptedCVV") public String encryptedCvv;

    @SerializedName("sExtraParameters") public String extraParameters;

    /**
     * A primitive double, so 0.0 is sent when unset, and a price such as 4.99 may not be exact in
     * binary.
     */
    @SerializedName("iPrice") public double price;

    @SerializedName("sCurrency") public String currency;
}
