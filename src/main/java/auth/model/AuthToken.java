/*
 * Gson-mapped token holding a key string and a numeric validity value stored as a long.
 */
package auth.model;

import com.google.gson.annotations.SerializedName;

public class AuthToken {
    @SerializedName("key")
    public String key;

    @SerializedName("valid")
    public long valid;
}
