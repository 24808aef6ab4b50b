/*
 * Entitlement to one media file: its ids, use counts, end, current and purchase dates, purchase
 * method, device, and a cancel-window flag.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.model.api.PaymentMethod;

public class MediaFileEntitlement {

    @SerializedName("m_nMediaID") public int mediaId;

    @SerializedName("m_nMediaFileID") public int mediaFileId;

    /**
     * Absent counts read as 0, so a missing maxUses cannot be told apart from 0.
     */
    @SerializedName("m_nMaxUses") public int maxUses;

    @SerializedName("m_nCurrentUses") public int currentUses;

    /**
     * The three dates stay raw strings that nothing here parses, so their format is whatever the
     * server sends.
     */
    @SerializedName("m_dEndDate") public String endDate;

    @SerializedName("m_dCurrentDate") public String currentDate;

    @SerializedName("m_dPurchaseDate") public String purchaseDate;

    @SerializedName("m_purchaseMethod") public PaymentMethod purchaseMethod;

    @SerializedName("m_sDeviceUDID") public String deviceUdid;

    @SerializedName("m_sDeviceName") public String deviceName;

    @SerializedName("m_bCancelWindow") public boolean cancelWindow;
}
