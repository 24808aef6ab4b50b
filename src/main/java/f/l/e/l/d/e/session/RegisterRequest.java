/*
 * Registration request with a password, an affiliate code and the user's basic and dynamic data,
 * each nested under its own key.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class RegisterRequest extends InitObjRequest {
    @SerializedName("sPassword")          public String          password;
    @SerializedName("sAffiliateCode")     public String          affiliateCode;
    @SerializedName("userBasicData")      public UserBasicData   basicData;
    @SerializedName("userDynamicData")    public UserDynamicData dynamicData;
}
