/*
 * Object type names used in JSON payloads. For every constant, the SerializedName text, the
 * constant's name and its value string are the same, so the text Gson writes or reads for a
 * constant equals what getValue returns.
 */
package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A list of object types used in the JSON payloads.
 */
public enum KalturaObjectType {

    @SerializedName("KalturaUserAssetRuleFilter")
    KalturaUserAssetRuleFilter("KalturaUserAssetRuleFilter"),

    @SerializedName("KalturaRecordingFilter")
    KalturaRecordingFilter("KalturaRecordingFilter"),

    @SerializedName("KalturaUserAssetRuleListResponse")
    KalturaUserAssetRuleListResponse("KalturaUserAssetRuleListResponse"),

    @SerializedName("KalturaRecordingListResponse")
    KalturaRecordingListResponse("KalturaRecordingListResponse"),

    @SerializedName("KalturaExternalRecording")
    KalturaExternalRecording("KalturaExternalRecording"),

    @SerializedName("KalturaUserAssetRule")
    KalturaUserAssetRule("KalturaUserAssetRule"),

    @SerializedName("KalturaStringValue")
    KalturaStringValue("KalturaStringValue"),

    @SerializedName("KalturaPpvFilter")
    KalturaPpvFilter("KalturaPpvFilter");

    /**
     * This duplicates the annotation text, so a constant that is added or renamed needs both kept
     * the same, or Gson and getValue will produce different strings.
     */
    public String value;

    KalturaObjectType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
