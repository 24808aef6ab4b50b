/*
 * PIN reply with an ApiError status and, inside a wrapper, the user.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.phoenix.ResponseBase;

public class PinResponse extends ResponseBase {
    @SerializedName("status") public ApiError  status;
    @SerializedName("result") public UserWrapper result;
}
