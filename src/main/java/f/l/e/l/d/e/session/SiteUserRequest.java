/*
 * Request pairing a site GUID with basic user data, such as the name fields, to send.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class SiteUserRequest extends InitObjRequest {
    @SerializedName("sSiteGuid")      public String        siteGuid;
    @SerializedName("userBasicData")  public UserBasicData basicData;
}
