package user;

import app.phoenix.model.ObjectResponse;

/**
 * Binds ObjectResponse to LoginResponse for Gson's type resolution.
 */
public class LoginResponseListResponse extends ObjectResponse<LoginResponse> {

    // This class exists only to generate the correct parameterized type
}
