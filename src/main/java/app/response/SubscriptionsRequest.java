/*
 * Request listing subscription codes together with coupon, country, language, device and user
 * values, sent alongside the shared initObj.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.session.InitObjRequest;

public class SubscriptionsRequest extends InitObjRequest {

    /**
     * Null by default; with default Gson settings an unset list is left out, and an empty list is
     * sent as [].
     */
    @SerializedName("sSubscriptions") public List<String> subscriptions;

    @SerializedName("sCouponCode") public String couponCode;

    @SerializedName("sCountryCd2") public String countryCode2;

    @SerializedName("sLanguageCode3") public String languageCode3;

    @SerializedName("sDeviceName") public String deviceName;

    @SerializedName("sUserGUID") public String userGuid;
}
