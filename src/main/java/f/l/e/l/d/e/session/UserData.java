/*
 * User profile from a login reply: GUID, domain, master flag, state, SSO operator, and basic and
 * dynamic data.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("m_sSiteGUID")      public String          siteGuid;
    /**
     * Kept as a string here; the JSON key must stay spelled m_domianID to match.
     */
    @SerializedName("m_domianID")       public String          domainId;
    /**
     * Boxed, so it is null when the key is absent, unlike the int fields, which default to 0.
     */
    @SerializedName("m_isDomainMaster") public Boolean         isDomainMaster;
    @SerializedName("m_eUserState")     public int             userState;
    @SerializedName("m_nSSOOperatorID") public int             ssoOperatorId;
    @SerializedName("m_oBasicData")     public UserBasicData   basicData;
    @SerializedName("m_oDynamicData")   public UserDynamicData dynamicData;
}
