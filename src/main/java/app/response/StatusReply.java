/*
 * Another status-and-message reply, with the same keys as SimpleStatusResponse.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class StatusReply {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;
}
