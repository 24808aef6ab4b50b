/*
 * Declares paired getters and setters for a notification record: five string fields, a long send
 * date and two int fields. Each value can be both read and written through the implementation.
 */
package app.realm;

public interface NotificationRealmInterface {
    public String getIdentifier();
    public void setIdentifier(String value);
    public String getSeriesId();
    public void setSeriesId(String value);
    public long getSendDate();
    public void setSendDate(long value);
    public String getType();
    public void setType(String value);
    public String getKey();
    public void setKey(String value);
    public String getNotificationType();
    public void setNotificationType(String value);
    public int getUniqueId();
    public void setUniqueId(int value);
    public int getVersion();
    public void setVersion(int value);
}
