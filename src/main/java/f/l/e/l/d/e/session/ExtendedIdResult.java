/*
 * Adds nothing to LoginUserResponse; it only gives that response a separate type.
 */
package f.l.e.l.d.e.session;

import app.session.LoginUserResponse;

public class ExtendedIdResult extends LoginUserResponse {

}
