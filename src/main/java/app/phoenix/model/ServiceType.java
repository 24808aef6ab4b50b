package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * ServiceType represents the different services called by Phoenix.
 * The service is serialized using the value provided by the annotation.
 */
public enum ServiceType {

    /** Recording service. */
    @SerializedName("recording")
    RECORDING("recording"),

    /** Asset service. */
    @SerializedName("asset")
    ASSET("asset"),

    /** Personal list service. */
    @SerializedName("personalList")
    PERSONAL_LIST("personalList"),

    /** User asset rule service. */
    @SerializedName("userassetrule")
    USER_ASSET_RULE("userassetrule"),;

    /**
     * This value matches the SerializedName annotation. Note that USER_ASSET_RULE is all lower
     * case.
     */
    public String value;

    ServiceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
