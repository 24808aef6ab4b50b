/*
 * Asset rule kinds whose JSON strings are exactly their constant names, such as BLOCK or
 * APPLY_PLAYBACK_ADAPTER. Matching is case-sensitive, so any other spelling decodes to null.
 */
package app.rule;

import com.google.gson.annotations.SerializedName;

public enum AssetRuleType{

    @SerializedName("BLOCK")
    BLOCK,
    @SerializedName("START_DATE_OFFSET")
    START_DATE_OFFSET,
    @SerializedName("END_DATE_OFFSET")
    END_DATE_OFFSET,
    @SerializedName("USER_BLOCK")
    USER_BLOCK,
    @SerializedName("ALLOW_PLAYBACK")
    ALLOW_PLAYBACK,
    @SerializedName("BLOCK_PLAYBACK")
    BLOCK_PLAYBACK,
    @SerializedName("APPLY_DISCOUNT_MODULE")
    APPLY_DISCOUNT_MODULE,
    @SerializedName("APPLY_PLAYBACK_ADAPTER")
    APPLY_PLAYBACK_ADAPTER

}
