/*
 * Token reply with snake_case keys for the refresh token and the access token.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.phoenix.ResponseBase;

public class TokenResponse extends ResponseBase {
    @SerializedName("refresh_token") public String refreshToken;
    @SerializedName("access_token") public String accessToken;
}
