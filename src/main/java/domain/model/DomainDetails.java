/*
 * Pairs domain info with its response status. getResponseStatus substitutes UnKnown when the
 * status is absent, so callers get a non-null value.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

public class DomainDetails {
    @SerializedName("m_oDomain")
    public DomainInfo domain;
    @SerializedName("m_oDomainResponseStatus")
    public DomainResponseStatus domainResponseStatus;

    public DomainResponseStatus getResponseStatus() {
        return (domainResponseStatus == null) ? DomainResponseStatus.UnKnown : domainResponseStatus;
    }
}
