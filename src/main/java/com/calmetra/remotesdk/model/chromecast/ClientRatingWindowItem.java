/*
 * Start and end time strings of one rating window, mapped by Gson under the keys shown.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

public class ClientRatingWindowItem extends BaseObject {

    @SerializedName("endTime")
    public String endTime;
    @SerializedName("startTime")
    public String startTime;

    /**
     * Takes start before end, the reverse of the field order.
     */
    public ClientRatingWindowItem(String startTime, String endTime) {
        this.endTime = endTime;
        this.startTime = startTime;
    }

}
