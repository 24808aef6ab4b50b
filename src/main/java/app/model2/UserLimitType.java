package app.model2;

/**
 * The app a profile-limit entry of the profileConfig list applies to (ParentalConfigMapper,
 * KidsConfigMapper); each app applies only its own entry.
 */
public enum UserLimitType {
    APP,
    KIDS,
    TV,
    UNKNOWN;

    /**
     * The type whose name matches the entry key, ignoring case; UNKNOWN when none does, so the
     * mappers skip the entry.
     */
    public static UserLimitType val(String key) {
        for (UserLimitType type : values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
