/*
 * Status codes for session calls. Each constant's JSON string and its code field hold the same
 * number, and toString prints both, for example PinExpired(2004).
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

public enum StatusCode {
    @SerializedName("0")    OK(0), // OK
    @SerializedName("1")    Error(1), // Error
    @SerializedName("2")    InternalError(2), // Internal Error
    @SerializedName("1005")    UserNotInDomain(1005), // User Not In Domain
    @SerializedName("1011")    WrongPasswordOrUserName(1011), // Wrong password or user name
    @SerializedName("2003")    PinNotExists(2003), // Pin doesnt not exist
    @SerializedName("2004")    PinExpired(2004),
    @SerializedName("2005")    ValidPin(2005),
    @SerializedName("2006")    NoValidPin(2006),
    @SerializedName("2008")    SecretIsWrong(2008),
    @SerializedName("2009")    LoginViaPinNotAllowed(2009),
    /**
     * Gson matches by string, not by position, so this entry works even though 2001 sits after
     * 2009. A number absent from the list reads as null.
     */
    @SerializedName("2001")    UserSuspended(2001),
    @SerializedName("2015")    InsideLockTime(2015),
    @SerializedName("2016")    UserNotActivated(2016),
    @SerializedName("2017")    UserAllreadyLoggedIn(2017),
    @SerializedName("2018")    UserDoubleLogIn(2018),
    @SerializedName("2019")    DeviceNotRegistered(2019),
    @SerializedName("2021")    ErrorOnInitUser(2021), // Error On Init User
    @SerializedName("2023")    UserNotMasterApproved(2023),
    @SerializedName("2024")    UserWIthNoDomain(2024),
    @SerializedName("2025")    UserDoesNotExist(2025);

    public int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
    @Override
    public String toString() {
        return super.toString() + "(" + code + ")";
    }
}
