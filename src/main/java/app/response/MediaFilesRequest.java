/*
 * Request for data on several media files, sending their ids with the shared initObj plus coupon,
 * country, language, device and user values.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.session.InitObjRequest;

public class MediaFilesRequest extends InitObjRequest {

    @SerializedName("nMediaFiles") public List<Integer> mediaFileIds;

    @SerializedName("sCouponCode") public String couponCode;

    /**
     * A primitive, so false is written even when unset.
     */
    @SerializedName("bOnlyLowest") public boolean onlyLowest;

    @SerializedName("sCountryCd2") public String countryCode2;

    @SerializedName("sLanguageCode3") public String languageCode3;

    @SerializedName("sDeviceName") public String deviceName;

    @SerializedName("sUserGUID") public String userGuid;

}
