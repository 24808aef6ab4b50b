/*
 * Quota reply with total and occupied amounts as longs, plus a status and a message.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class NpvrQuotaResponse {

    @SerializedName("totalQuota") public long totalQuota;

    @SerializedName("occupiedQuota") public long occupiedQuota;

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;

    /**
     * Prints all four fields under a different label, e.g.
     * GetNPVRQuotaResponseEntity{totalQuota=10, occupiedQuota=4, status=OK, msg='done'}.
     */
    @Override
    public String toString() {
        return "GetNPVRQuotaResponseEntity{" + "totalQuota=" + totalQuota + ", occupiedQuota=" + occupiedQuota + ", status=" + status + ", msg='" + msg + '\'' + '}';
    }
}
