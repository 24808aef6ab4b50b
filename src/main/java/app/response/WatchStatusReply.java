/*
 * Reply holding a status code and a message.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class WatchStatusReply {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;
}
