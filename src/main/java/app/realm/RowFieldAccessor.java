/*
 * Contract for reading and writing a row's 22 properties, each with a matching getter and setter:
 * thirteen strings, three ints, four booleans read through is-prefixed getters, one long creation
 * time, and a nested AdSettings status.
 */
package app.realm;

import app.model3.AdSettings;

public interface RowFieldAccessor {
    int getAge();

    /**
     * Status is the only property typed as another model object, AdSettings, rather than a plain
     * value.
     */
    AdSettings getStatus();

    String getNickname();

    void setAge(int i);

    void setBio(String str);

    void setStatus(AdSettings adSettings);

    void setTag(String str);

    String getTitle();

    void setRank(int i);

    String getSlug();

    String getTag();

    int getRank();

    String getBio();

    String getPhone();

    String getSummary();

    boolean isVerified();

    String getTimezone();

    String getLocale();

    void setNickname(String str);

    void setTitle(String str);

    String getAvatarUrl();

    boolean isDeleted();

    String getEmail();

    void setCity(String str);

    void setPhone(String str);

    void setSlug(String str);

    void setVerified(boolean z);

    String getRegion();

    String getCity();

    int getVersion();

    void setCreatedAt(long j);

    void setSummary(String str);

    void setTimezone(String str);

    void setVersion(int i);

    boolean isActive();

    boolean isLocked();

    void setLocale(String str);

    void setRegion(String str);

    void setDeleted(boolean z);

    void setLocked(boolean z);

    void setEmail(String str);

    void setAvatarUrl(String str);

    /**
     * createdAt is the only long property; every other numeric property is an int.
     */
    long getCreatedAt();

    void setActive(boolean z);
}
