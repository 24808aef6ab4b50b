/*
 * Gson-mapped client version details. isForceUpdate is a boxed Boolean, so it stays null instead
 * of false when the JSON omits it.
 */
package auth.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @SerializedName("clientversion")
    public String clientVersion;
    
    @SerializedName("appname")
    public String appName;
    
    @SerializedName("platform")
    public int platform;
    
    @SerializedName("partnerid")
    public int partnerId;
    
    @SerializedName("isforceupdate")
    public Boolean isForceUpdate;
}
