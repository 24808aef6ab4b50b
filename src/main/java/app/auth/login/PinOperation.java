/*
 * Three PIN actions: SET, TO_REMOVE and PIN, with no behavior attached.
 */
package app.auth.login;

public enum PinOperation {
    SET,
    TO_REMOVE,
    PIN
}
