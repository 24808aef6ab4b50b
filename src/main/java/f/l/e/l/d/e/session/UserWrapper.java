/*
 * Wrapper that maps the JSON key user to a UserResponse.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.UserResponse;

public class UserWrapper {
    @SerializedName("user") public UserResponse user;
}
