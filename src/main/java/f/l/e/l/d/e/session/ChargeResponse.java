/*
 * Charge result with a charge ID and a nested status holding a code and a message.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class ChargeResponse extends InitObjRequest {
    @SerializedName("status")        public ChargeStatus status;
    @SerializedName("charge_Id")     public String       chargeId;

    /**
     * Falls back to Error when no status object arrived; a status whose code Gson could not match
     * still returns null.
     */
    public GenericStatusCode getStatusCode() {
        return status != null ? status.code : GenericStatusCode.Error;
    }

    public class ChargeStatus {
        @SerializedName("code")      public GenericStatusCode code;
        @SerializedName("message")   public String            message;
    }
}
