/*
 * Session data returned with a login: the ks and refreshToken strings plus an expiry.
 */
package user;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.ObjectResponse;

@SuppressWarnings("unused")
public class LoginSession extends ObjectResponse.ResultBase {

    @SerializedName("ks")
    public String           ks;

    @SerializedName("refreshToken")
    public String           refreshToken;

    /**
     * Starts at -1, so a response without expiry keeps -1 rather than 0 when Gson builds the
     * object through the no-arg constructor.
     */
    @SerializedName("expiry")
    public long             expiry = -1;

    @Override
    public String toString() {
        return "KalturaLoginSession{" +
            "ks='" + ks + '\'' +
            ", refreshToken='" + refreshToken + '\'' +
            ", expiry=" + expiry +
            '}';
    }
}
