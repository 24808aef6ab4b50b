/*
 * Gson-mapped wrapper that holds only the status field of a response.
 */
package auth.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    public ResponseStatus status;
}
