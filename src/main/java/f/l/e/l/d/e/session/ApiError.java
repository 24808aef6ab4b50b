/*
 * Status object in responses, pairing a StatusCode read from the code key with a message.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public class ApiError {
    @SerializedName("code")    public StatusCode statusCode;
    @SerializedName("message") public String     message;
}
