/*
 * Plain reply holding a status code and a message string.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;

}
