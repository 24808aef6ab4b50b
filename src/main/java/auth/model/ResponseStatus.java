/*
 * Response statuses that Gson decodes from lowercase JSON strings. A string outside this set
 * becomes null rather than Unknown.
 */
package auth.model;

import com.google.gson.annotations.SerializedName;

public enum ResponseStatus {
    @SerializedName("unknown")
    Unknown,
    @SerializedName("success")
    Success,
    @SerializedName("versionnotfound")
    VersionNotFound,
    @SerializedName("versionerror")
    VersionError,
    @SerializedName("alreadyregistered")
    AlreadyRegistered,
    @SerializedName("error")
    Error,
    @SerializedName("illegalparams")
    IllegalParams
}
