package app.phoenix.model;

/**
 * Enumeration to hold different error codes for requests that follow a user.
 */
public enum FollowErrorCode {
    /** error when getting follow action when not following */
    USER_NOT_FOLLOWING("8012"),
    /** error when following actions when already following */
    USER_ALREADY_FOLLOWING("8013"),
    /** error when getting follow action when user doesn't exist */
    INVALID_USER("1026"),
    /** an error representing the blocked status for a subscriber */
    BLOCKED_HOUSEHOLD("2061");

    /**
     * Phoenix sends error codes as strings, so compare these with code values using equals.
     */
    public String code;

    FollowErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
