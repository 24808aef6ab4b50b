/*
 * Login reply giving the LoginStatus, the user's site GUID, the numeric domain ID and the full
 * user data.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.phoenix.ResponseBase;

public class LoginResponse extends ResponseBase {
    @SerializedName("LoginStatus") public LoginStatus   loginStatus;
    @SerializedName("SiteGuid")    public String        siteGuid;
    @SerializedName("DomainID")    public int           domainId;
    @SerializedName("UserData")    public UserData      userData;
}
