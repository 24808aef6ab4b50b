/*
 * Status codes known only by their JSON strings. No numeric field exists, and a code not listed
 * here deserializes to null.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public enum GenericStatusCode {
    @SerializedName("0")      OK,
    @SerializedName("1")      Error,
    @SerializedName("1006")   DomainDoesNotExist,
    @SerializedName("6008")   PaymentGatewayDoesNotExist,
    @SerializedName("6016")   ExternalIdentifierIsRequired,
    @SerializedName("6026")   ChargeIdNotSetToHousehold;

}
