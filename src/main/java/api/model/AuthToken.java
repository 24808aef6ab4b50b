/*
 * Gson model holding an access token and a refresh token, each with its own expiration value, read
 * from snake_case JSON keys.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Access and refresh tokens with their expiration times.
 */
public class AuthToken {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("expiration_time")
    public long expirationTime;

    @SerializedName("refresh_expiration_time")
    public long refreshExpirationTime;
}
