/*
 * Result holding the user's site GUID under the key sSiteGuid.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class SiteGuidResult extends InitObjRequest {
    @SerializedName("sSiteGuid")  public String siteGuid;
}
