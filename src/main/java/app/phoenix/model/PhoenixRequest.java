package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

/**
 * PhoenixRequest is the parent object for all data structures to be sent to Phoenix.
 * The fields are common in all requests. This has fields that also come from the initObj.
 */
public class PhoenixRequest {

    /** The api version. */
    @SerializedName("apiVersion")
    public String apiVersion;

    /** The session key provided by Phoenix. */
    @SerializedName("ks")
    public String sessionKey;

    /** Indicates the language of the current user. */
    @SerializedName("language")
    public String language;

    public PhoenixRequest() {
    }

    /**
     * Apply the phoenix initObj to the current request and inherit the relevant fields.
     *
     * @param initObj The Phoenix InitObj object.
     */
    public void applyInit(InitObject initObj) {
        // A null object leaves the current fields as they are. The language field is never changed
        // here.
        if (initObj != null) {
            this.sessionKey = initObj.sessionKey;
            this.apiVersion = initObj.apiVersion;
        }
    }
}
