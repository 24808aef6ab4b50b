/*
 * Says whether program IDs are internal or external; JSON uses the upper-case names.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum ProgramIdType {
    @SerializedName("INTERNAL") Internal,
    @SerializedName("EXTERNAL") External
}
