/*
 * Gson-mapped payment method, paged by PaymentMethodList and wrapped by PaymentMethodListResponse.
 */
package household;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PaymentMethod {

    /**
     * The int ids read 0 and isDefault reads false when their keys are missing.
     */
    @SerializedName("id")
    public int                      paymentMethodId;

    @SerializedName("externalId")
    public String                   externalId;

    @SerializedName("paymentGatewayId")
    public int                      paymentGatewayId;

    /**
     * Kept as a raw string and not parsed further here.
     */
    @SerializedName("details")
    public String                   details;

    @SerializedName("isDefault")
    public boolean                  isDefault;

    @SerializedName("paymentMethodProfileId")
    public int                      paymentMethodProfileId;

}
