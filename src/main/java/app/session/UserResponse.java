/*
 * Same keys as LoginUserResponse, but the m_user object is read into UserRecord instead of
 * UserData.
 */
package app.session;

import com.google.gson.annotations.SerializedName;

import f.l.e.l.d.e.session.LoginStatus;
import f.l.e.l.d.e.session.UserRecord;

public class UserResponse {

    @SerializedName("m_RespStatus") public LoginStatus respStatus;

    @SerializedName("m_userInstanceID") public String userInstanceId;

    @SerializedName("m_user") public UserRecord user;
}
