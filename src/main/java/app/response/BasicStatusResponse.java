/*
 * Reply holding only a status code and a message; an unrecognized status string reads as null.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class BasicStatusResponse {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;
}
