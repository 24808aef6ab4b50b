/*
 * Lists the three reasons a session may end.
 */
package app.auth.login;

public enum SignOutReason {
    INVALID_SESSION, USER_LOGGED_OUT, STOP_AUTO_SIGN_IN
}
