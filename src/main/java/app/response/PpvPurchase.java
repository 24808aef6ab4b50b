/*
 * Gson-mapped purchase entry for one item, where each field is filled from the JSON key named in
 * its annotation. Prices, reason, coupon status and descriptions are decoded into their own mapped
 * types.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PpvPurchase {
    /**
     * Boolean fields default to false when their keys are missing.
     */
    @SerializedName("m_bSubscriptionOnly")
    public boolean subscriptionOnly;
    @SerializedName("m_oPrice")
    public PriceInfo price;
    @SerializedName("m_oFullPrice")
    public PriceInfo fullPrice;
    @SerializedName("m_PriceReason")
    public PriceReason priceReason;
    @SerializedName("m_sPPVModuleCode")
    public String ppvModuleCode;
    @SerializedName("m_relevantCol")
    public String relevantCol;
    @SerializedName("m_relevantPP")
    public String relevantPp;
    @SerializedName("m_oPPVDescription")
    public List<LanguageValue> ppvDescriptions;
    @SerializedName("m_couponStatus")
    public CouponStatus couponStatus;
    @SerializedName("m_sFirstDeviceNameFound")
    public String firstDeviceNameFound;
    @SerializedName("m_bCancelWindow")
    public boolean cancelWindow;
    @SerializedName("m_sPurchasedBySiteGuid")
    public String purchasedBySiteGuid;
    @SerializedName("m_lPurchasedMediaFileID")
    public int purchasedMediaFileId;
    /**
     * Related file ids arrive as boxed Integers, and a missing key leaves the list null rather
     * than empty.
     */
    @SerializedName("m_lRelatedMediaFileIDs")
    public List<Integer> relatedMediaFileIds;
    /**
     * Start and end dates stay raw strings, so any parsing happens in the callers.
     */
    @SerializedName("m_dtStartDate")
    public String startDate;
    @SerializedName("m_dtEndDate")
    public String endDate;
}
