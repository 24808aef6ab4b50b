/*
 * User name and first name, read and written with m_s keys.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public class UserBasicData {
    @SerializedName("m_sUserName")  public String userName;
    @SerializedName("m_sFirstName") public String firstName;
}
