/*
 * Gson maps the JSON keys "keyId" and "usage" onto two strings. toString quotes keyId but not
 * usage.
 */
package f.l.e.n.model.session;

import com.google.gson.annotations.SerializedName;

public class SessionKey {

    @SerializedName("keyId")
    public String keyId;

    @SerializedName("usage")
    public String usage;

    @Override
    public String toString() {
        return "SessionKey{"
                + "keyId='" + keyId + '\''
                + ", usage=" + usage
                + '}';
    }
}
