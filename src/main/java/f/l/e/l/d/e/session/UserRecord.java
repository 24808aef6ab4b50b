/*
 * Same keys as UserData, but domainId is read as an int, so a non-numeric m_domianID fails to
 * parse here.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public class UserRecord {
    @SerializedName("m_sSiteGUID")       public String          siteGuid;
    @SerializedName("m_domianID")        public int             domainId;
    /**
     * Boxed Boolean stays null when the key is missing.
     */
    @SerializedName("m_isDomainMaster")  public Boolean         isDomainMaster;
    @SerializedName("m_eUserState")      public int             userState;
    @SerializedName("m_nSSOOperatorID")  public int             ssoOperatorId;
    @SerializedName("m_oBasicData")      public UserBasicData   basicData;
    @SerializedName("m_oDynamicData")    public UserDynamicData dynamicData;
}
