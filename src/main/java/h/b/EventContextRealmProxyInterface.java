/*
 * Declares fourteen string-valued properties as getter and setter pairs, so every implementing
 * class exposes the same set; the interface holds no state and requires no call order.
 */
package h.b;

/**
 * The fields of the stored EventContext (ErrorDataRealm), as its model class and its generated proxy implement them.
 */
public interface EventContextRealmProxyInterface {
    String getPlatform();
    void setPlatform(String value);
    void setUserId(String value);
    String getUserId();
    void setTrigger(String value);
    String getTrigger();
    void setSoftwareVersion(String value);
    String getSoftwareVersion();
    void setAppVersion(String value);
    String getAppVersion();
    void setSessionId(String value);
    String getSessionId();
    /**
     * householdId is a String here, while ProfileEntityRealmProxyInterface holds its householdId
     * as an int.
     */
    void setHouseholdId(String value);
    String getHouseholdId();
    /**
     * The API request and response are each held as a single String.
     */
    void setApiRequest(String value);
    String getApiRequest();
    void setApiResponse(String value);
    String getApiResponse();
    void setProgramName(String value);
    String getProgramName();
    void setContentType(String value);
    String getContentType();
    void setMediaId(String value);
    String getMediaId();
    void setProgramEpgId(String value);
    String getProgramEpgId();
    void setEpgIdentifier(String value);
    String getEpgIdentifier();
}
