/*
 * Request that sends one refresh token under the key refreshToken.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class TokenRefreshRequest extends InitObjRequest {
    @SerializedName("refreshToken") public String refreshToken;
}
