package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

/**
 * Login result codes 0 to 24, all sequential. Wire strings must match the code field. Names such
 * as UserNotIndDomain and UserAllreadyLoggedIn are referenced as written.
 */
public enum LoginStatus {
    @SerializedName("0")    OK(0), // OK
    @SerializedName("1")    UserExists(1), // User Exists
    @SerializedName("2")    UserDoesNotExist(2), // User Does Not Exist
    @SerializedName("3")    WrongPasswordOrUserName(3), // Wrong password or user name
    @SerializedName("4")    InsideLockTime(4),
    /**
     * A server code outside 0 to 24 gives a null loginStatus after parsing, so callers must handle
     * null.
     */
    @SerializedName("5")    NotImplementedYet(5),
    @SerializedName("6")    UserNotActivated(6),
    @SerializedName("7")    UserAllreadyLoggedIn(7),
    @SerializedName("8")    UserDoubleLogIn(8),
    @SerializedName("9")    SessionLoggedOut(9),
    @SerializedName("10")    DeviceNotRegistered(10),
    @SerializedName("11")    ErrorOnSendingMail(11), // Error On Sending Mail
    @SerializedName("12")    UserEmailAlreadyExists(12), // User Email Already Exists
    @SerializedName("13")    ErrorOnUpdatingUserType(13),
    @SerializedName("14")    UserTypeNotExist(14), // User Type Not Exist
    @SerializedName("15")    UserNotMasterApproved(15),
    @SerializedName("16")    ErrorOnInitUser(16), // Error On Init User
    @SerializedName("17")    ErrorOnSaveUser(17), // Error On Save User
    @SerializedName("18")    UserNotIndDomain(18),
    @SerializedName("19")    TokenNotFound(19), // Token Not Found
    @SerializedName("20")    UserAlreadyMasterApproved(20), // User Already Master Approved
    @SerializedName("21")    UserWithNoDomain(21), // User With No Domain
    @SerializedName("22")    InternalError(22), // Internal Error
    @SerializedName("23")    LoginServerDown(23), // Login Server Down
    @SerializedName("24")    UserSuspended(24);

    public int code;

    LoginStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
    /**
     * Prints name and code, for example "SessionLoggedOut(9)".
     */
    @Override
    public String toString() {
        return super.toString() + "(" + code + ")";
    }
}
