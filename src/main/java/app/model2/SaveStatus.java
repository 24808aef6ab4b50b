/*
 * Three outcomes of a save: Saved, UnknownError or UserDoesNotExist.
 */
package app.model2;

public enum SaveStatus {
    Saved,
    UnknownError,
    UserDoesNotExist
}
