/*
 * Domain operation outcomes with codes 0 to 27. Each code is carried both as the Gson numeric
 * string and as the code field, and the two are kept equal so JSON decoding and fromCode agree.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

public enum DomainResponseStatus {
    /**
     * Code 0 is LimitationPeriod while OK is 10, so a zero or default int does not mean success.
     */
    @SerializedName("0")
    LimitationPeriod(0),
    /**
     * UnKnown (1) is also the fallback that getResponseStatus in DomainResponse and DomainDetails
     * returns for a missing status.
     */
    @SerializedName("1")
    UnKnown(1),
    @SerializedName("2")
    Error(2),
    @SerializedName("3")
    DomainAlreadyExists(3),
    @SerializedName("4")
    ExceededLimit(4),
    @SerializedName("5")
    DeviceTypeNotAllowed(5),
    @SerializedName("6")
    DeviceNotInDomain(6),
    @SerializedName("7")
    DeviceNotExists(7),
    @SerializedName("8")
    DeviceAlreadyExists(8),
    @SerializedName("9")
    UserNotExistsInDomain(9),
    @SerializedName("10")
    OK(10),
    @SerializedName("11")
    ActionUserNotMaster(11),
    @SerializedName("12")
    UserNotAllowed(12),
    @SerializedName("13")
    ExceededUserLimit(13),
    @SerializedName("14")
    NoUsersInDomain(14),
    @SerializedName("15")
    UserExistsInOtherDomains(15),
    @SerializedName("16")
    DomainNotExists(16),
    @SerializedName("17")
    HouseholdUserFailed(17),
    @SerializedName("18")
    DeviceExistsInOtherDomains(18),
    @SerializedName("19")
    DomainNotInitialized(19),
    @SerializedName("20")
    RequestSent(20),
    @SerializedName("21")
    DeviceNotConfirmed(21),
    @SerializedName("22")
    RequestFailed(22),
    @SerializedName("23")
    InvalidUser(23),
    @SerializedName("24")
    ConcurrencyLimitation(24),
    @SerializedName("25")
    MediaConcurrencyLimitation(25),
    @SerializedName("26")
    DomainSuspended(26),
    @SerializedName("27")
    UserAlreadyInDomain(27);

    public int code;

    DomainResponseStatus(int code) {
        this.code = code;
    }

    /**
     * Scans values() for a matching code and returns null for any number outside 0 to 27. For
     * example, fromCode(10) is OK and fromCode(28) is null.
     */
    public static DomainResponseStatus fromCode(int code) {
        for (DomainResponseStatus item : values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }
}
