/*
 * Gson-mapped record of one purchased media file, holding its ids, product code and the list of
 * purchase entries for each item.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaPurchase {
    @SerializedName("m_nMediaFileID")
    public int mediaFileId;
    @SerializedName("m_lPurchasedMediaFileID")
    public int purchasedMediaFileId;
    @SerializedName("m_sProductCode")
    public String productCode;
    @SerializedName("m_oItemPrices")
    public List<PpvPurchase> itemPrices;
}
