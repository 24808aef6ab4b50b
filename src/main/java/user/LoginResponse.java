/*
 * Login result pairing a HouseholdUser with its LoginSession; LoginResponseListResponse wraps it
 * in the ObjectResponse envelope.
 */
package user;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.ObjectResponse;

@SuppressWarnings("unused")
public class LoginResponse extends ObjectResponse.ResultBase {

    @SerializedName("user")
    public HouseholdUser          user;

    @SerializedName("loginSession")
    public LoginSession           loginSession;

}
