/*
 * Gson-mapped member entry of a domain device list, with user and domain ids and a status that
 * Gson decodes by name into DomainStatus.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

public class DomainMember {
    @SerializedName("SiteGuid")
    public String siteGuid;
    @SerializedName("DomainName")
    public String domainName;
    @SerializedName("DomainID")
    public int domainId;
    @SerializedName("DefaultUser")
    public String defaultUser;
    @SerializedName("DomainStatus")
    public DomainStatus domainStatus;
}
