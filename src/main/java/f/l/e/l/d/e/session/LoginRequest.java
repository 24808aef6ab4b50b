/*
 * Login request with user name, password and provider ID, all sent as strings along with the
 * inherited fields.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class LoginRequest extends InitObjRequest {
    @SerializedName("userName")   public String userName;
    @SerializedName("password")   public String password;
    @SerializedName("providerID") public String providerId;
}
