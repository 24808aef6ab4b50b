/*
 * Declares eight login outcomes: Success, six named failure reasons, and Unknown.
 */
package app.model2;

public enum LoginResult {
    Success,
    WrongCredentials,
    NotActivated,
    NotRegistered,
    NotMasterApproved,
    NotInDomain,
    WrongDMS,
    Unknown
}
