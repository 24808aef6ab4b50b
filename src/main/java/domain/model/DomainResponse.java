/*
 * Same shape as DomainDetails: domain info plus a status, where getResponseStatus maps a missing
 * status to UnKnown instead of returning null.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

public class DomainResponse {
    @SerializedName("m_oDomain")
    public DomainInfo domain;
    @SerializedName("m_oDomainResponseStatus")
    public DomainResponseStatus domainResponseStatus;

    public DomainResponseStatus getResponseStatus() {
        return (domainResponseStatus == null) ? DomainResponseStatus.UnKnown : domainResponseStatus;
    }
}
