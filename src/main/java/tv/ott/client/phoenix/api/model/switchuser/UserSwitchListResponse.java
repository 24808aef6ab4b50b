/*
 * Switch-user response whose result parses as a LoginSession.
 */
package tv.ott.client.phoenix.api.model.switchuser;

import app.phoenix.model.ObjectResponse;
import user.LoginSession;

public class UserSwitchListResponse extends ObjectResponse<LoginSession> {

}
