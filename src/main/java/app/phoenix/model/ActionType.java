package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * ActionType represents the different actions to be executed by Phoenix.
 * The action is serialized using the value provided by the annotation.
 */
public enum ActionType {

    /** List action value. */
    @SerializedName("list")
    list("list"),

    /** Get action value. */
    @SerializedName("get")
    get("get");

    /**
     * Holds the same text as the SerializedName annotation. Keep the two the same when you add a
     * constant.
     */
    public String value;

    ActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
