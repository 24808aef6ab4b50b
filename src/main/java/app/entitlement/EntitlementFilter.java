/*
 * Filter for entitlement queries whose object type name is fixed by the constructor, with
 * entityReference starting as household and expired as false.
 */
package app.entitlement;

import com.google.gson.annotations.SerializedName;

import app.filter.BaseFilter;

public class EntitlementFilter extends BaseFilter {

    @SerializedName("entityReferenceEqual") public String entityReference = "household";

    /**
     * productType and orderBy stay null unless set, and default Gson settings leave null fields
     * out of the JSON.
     */
    @SerializedName("productTypeEqual") public String productType;

    @SerializedName("isExpiredEqual") public boolean expired = false;

    @SerializedName("orderBy") public String orderBy;

    public EntitlementFilter() {
        super("KalturaEntitlementFilter");
    }
}
