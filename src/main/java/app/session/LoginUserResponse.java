/*
 * Login reply that reads the m_RespStatus, m_userInstanceID and m_user keys into a LoginStatus, an
 * instance id string and a UserData.
 */
package app.session;

import com.google.gson.annotations.SerializedName;

import f.l.e.l.d.e.session.LoginStatus;
import f.l.e.l.d.e.session.UserData;

public class LoginUserResponse {

    @SerializedName("m_RespStatus") public LoginStatus respStatus;

    @SerializedName("m_userInstanceID") public String userInstanceId;

    @SerializedName("m_user") public UserData user;
}
