package app.phoenix;

import com.google.gson.annotations.SerializedName;

/**
 * PhoenixErrorResponse is the mapping model for errors specified by Phoenix services.
 */
public class PhoenixErrorResponse {

    /** Error code returned by Phoenix. */
    @SerializedName("code")
    public String code;

    /** Detailed message for the error described by the code. */
    @SerializedName("message")
    public String message;

    public PhoenixErrorResponse() { }

    @Override
    public String toString() {
        // Fields that are null are printed as the text 'null' and are not left out.
        return "PhoenixErrorResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
