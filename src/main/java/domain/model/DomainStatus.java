/*
 * Domain statuses that Gson decodes from the JSON string in each annotation. Three constants
 * differ from their strings (DeviceTypeAllowed, DeviceNotInDomain and
 * DomainCreatedWithoutNPVRAccount), so code switches on the constant while the JSON keeps the
 * annotated spelling. Strings outside the set become null.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

public enum DomainStatus {
    @SerializedName("OK")
    OK,
    @SerializedName("DomainAlreadyExists")
    DomainAlreadyExists,
    @SerializedName("ExceededLimit")
    ExceededLimit,
    @SerializedName("DeviceTypeNotAllowed")
    DeviceTypeAllowed,
    @SerializedName("UnKnown")
    UnKnown,
    @SerializedName("Error")
    Error,
    @SerializedName("DeviceNotInDomin")
    DeviceNotInDomain,
    @SerializedName("MasterEmailAlreadyExists")
    MasterEmailAlreadyExists,
    @SerializedName("UserNotInDomain")
    UserNotInDomain,
    @SerializedName("DomainNotExists")
    DomainNotExists,
    @SerializedName("HouseholdUserFailed")
    HouseholdUserFailed,
    @SerializedName("DomainCreatedWithouNPVRAccount")
    DomainCreatedWithoutNPVRAccount,
    @SerializedName("DomainSuspended")
    DomainSuspended
}
