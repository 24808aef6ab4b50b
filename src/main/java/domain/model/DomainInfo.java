/*
 * Gson-mapped household record. It holds ids, name and description, limits on users, devices and
 * concurrency, lists of user ids by role, device families, status fields and action-frequency
 * strings.
 */
package domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DomainInfo {
    @SerializedName("m_nDomainID")
    public int domainId;
    @SerializedName("m_nGroupID")
    public int groupId;
    @SerializedName("m_sName")
    public String name;
    @SerializedName("m_sDescription")
    public String description;
    @SerializedName("m_sCoGuid")
    public String coGuid;
    /**
     * Counts, limits and flags are plain ints, so an absent key leaves 0.
     */
    @SerializedName("m_nLimit")
    public int limit;
    @SerializedName("m_nDeviceLimit")
    public int deviceLimit;
    @SerializedName("m_nConcurrentLimit")
    public int concurrentLimit;
    @SerializedName("m_nStatus")
    public int status;
    @SerializedName("m_nIsActive")
    public int isActive;
    @SerializedName("m_UsersIDs")
    public ArrayList<Integer> userIds;
    
    @SerializedName("m_masterGUIDs")
    public ArrayList<Integer> masterGuids;
    @SerializedName("m_PendingUsersIDs")
    public ArrayList<Integer> pendingUserIds;
    @SerializedName("m_DefaultUsersIDs")
    public ArrayList<Integer> defaultUserIds;
    @SerializedName("m_deviceFamilies")
    public ArrayList<DeviceFamily> deviceFamilies;
    @SerializedName("m_DomainStatus")
    public int domainStatus;
    @SerializedName("m_frequencyFlag")
    public int frequencyFlag;
    @SerializedName("m_NextActionFreq")
    public String nextActionFreq;
    @SerializedName("m_NextUserActionFreq")
    public String nextUserActionFreq;
    @SerializedName("m_nSSOOperatorID")
    public int ssoOperatorId;
    @SerializedName("m_DomainRestriction")
    public int domainRestriction;
    /**
     * Home networks are kept as untyped objects, so Gson fills them with its generic maps and
     * lists for JSON objects and arrays.
     */
    @SerializedName("m_homeNetworks")
    public ArrayList<Object> homeNetworks;
    /**
     * Starts at -1 through the field initializer. When the JSON omits this key the value stays -1
     * rather than 0, which keeps an absent limit distinct from a real zero.
     */
    @SerializedName("m_nUserLimit")
    public int userLimit = -1;
}
