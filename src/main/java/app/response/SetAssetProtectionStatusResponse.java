/*
 * Reply to setting an asset's protection status, carrying only a status and a message.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class SetAssetProtectionStatusResponse {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;

    /**
     * Output uses a different label, e.g. SetAssetProtectionStatusResponseEntity{status=OK,
     * msg='x'}.
     */
    @Override
    public String toString() {
        return "SetAssetProtectionStatusResponseEntity{" + "status=" + status + ", msg='" + msg + '\'' + '}';
    }
}
