/*
 * Declares three authentication error constants: UNAUTHORIZED, FORBIDDEN and UNKNWON.
 */
package app.model2;

public
enum AuthError {
    UNAUTHORIZED,
    FORBIDDEN,
    UNKNWON
}
