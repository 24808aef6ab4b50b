/*
 * Filter selecting user asset rules by asset id and asset type, both passed as strings and written
 * as assetIdEqual and assetTypeEqual.
 */
package app.filter;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.KalturaObjectType;

public class UserAssetRuleFilter extends BaseFilter {

    /**
     * Static and therefore not serialized; the constructor hands it to BaseFilter, which keeps its
     * getValue() string.
     */
    public static final KalturaObjectType filterType = KalturaObjectType.KalturaUserAssetRuleFilter;

    @SerializedName("assetIdEqual") public String assetId;

    @SerializedName("assetTypeEqual") public String assetType;

    public UserAssetRuleFilter(String assetId, String assetType) {
        super(filterType);
        this.assetId = assetId;
        this.assetType = assetType;
    }

}
