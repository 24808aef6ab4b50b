/*
 * Request model adding a siteGuid to the fields inherited from InitObjRequest.
 */
package api.model;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class SiteInfo extends InitObjRequest {

    @SerializedName("siteGuid")
    public String siteGuid;
}
