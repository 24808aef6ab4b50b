/*
 * Error codes that each carry a string identical to their name, with a reverse lookup from text
 * and no Gson annotations.
 */
package app.rule;

public enum ErrorCode2 {
    ServiceNotAllowed("ServiceNotAllowed"),
    NotEntitled("NotEntitled"),
    NoFilesFound("NoFilesFound"),
    NetworkRuleBlock("NetworkRuleBlock"),
    MediaConcurrencyLimitation("MediaConcurrencyLimitation"),
    DeviceTypeNotAllowed("DeviceTypeNotAllowed"),
    ConcurrencyLimitation("ConcurrencyLimitation");

    public String getValue() {
        return this.value;
    }

    /**
     * Case-insensitive scan, so "notentitled" gives NotEntitled; a null or unknown string matches
     * nothing and returns null.
     */
    public static ErrorCode2 fromString(String value) {
        for (ErrorCode2 type : ErrorCode2.values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    private ErrorCode2(String value) {
        this.value = value;
    }

    public String value;
}
