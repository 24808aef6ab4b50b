/*
 * Context block that InitObjRequest nests as initObj: API user and pass, device UDID, site and
 * user ids, domain id, platform, locale and token.
 */
package app.session;

import com.google.gson.annotations.SerializedName;

public class InitObj2 {

    @SerializedName("ApiUser") public String apiUser;

    @SerializedName("ApiPass") public String apiPass;

    @SerializedName("UDID") public String udid;

    @SerializedName("SiteGuid") public String siteGuid;

    @SerializedName("DomainID") public int domainId;

    @SerializedName("Platform") public String platform;

    @SerializedName("UserID") public String userId;

    @SerializedName("Locale") public Locale2 locale;

    @SerializedName("Token") public String accessToken;

    /**
     * Prints only siteGuid, domainId and the token, leaving the other fields out of the text.
     */
    @Override
    public String toString() {
        return "InitObj{" + "siteGuid='" + siteGuid + '\'' + ", domainId=" + domainId + ", accessToken='" + accessToken + '\'' + '}';
    }
}
