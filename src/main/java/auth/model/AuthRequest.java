/*
 * Gson-mapped authentication request body that bundles the raw request parameters, token,
 * registration status, device udid and client version info.
 */
package auth.model;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {
    @SerializedName("params")
    public RequestParams params;
    
    @SerializedName("token")
    public AuthToken token;
    
    @SerializedName("status")
    public RegistrationStatus status;
    
    @SerializedName("udid")
    public String udid;
    
    @SerializedName("version")
    public VersionInfo version;
}
