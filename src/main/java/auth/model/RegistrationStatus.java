/*
 * Registration states that Gson decodes from lowercase JSON strings such as "registered"; an
 * unmatched string yields null.
 */
package auth.model;

import com.google.gson.annotations.SerializedName;

public enum RegistrationStatus {
    @SerializedName("unknown")
    Unknown,
    @SerializedName("registered")
    Registered,
    @SerializedName("unregistered")
    Unregistered,
    @SerializedName("forbidden")
    Forbidden,
    @SerializedName("error")
    Error,
    @SerializedName("illegalparams")
    IllegalParams
}
