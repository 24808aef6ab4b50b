/*
 * Gson model holding the session key, written as "ks", and the API version;
 * PhoenixRequest.applyInit copies both into a request.
 */
package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

public class InitObject {

    @SerializedName("ks")
    public String sessionKey;

    @SerializedName("apiVersion")
    public String apiVersion;

    @Override
    public String toString() {
        return "PhoenixInitObj{" +
                "ks='" + sessionKey + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                '}';
    }
}
