/*
 * Contract for reading and writing one record's thirteen properties, each with a matching getter
 * and setter: eight strings, two long values, two ints, and a nested BasicProgramEntity state.
 */
package app.realm;

import app.model3.BasicProgramEntity;

public interface RecordFieldAccessor {
    String getCode();

    String getMessage();

    String getLabel();

    long getExpiresAt();

    int getCount();

    String getHost();

    /**
     * State is the only property typed as another model object rather than a plain value.
     */
    void setState(BasicProgramEntity basicProgramEntity);

    void setHost(String str);

    void setPath(String str);

    BasicProgramEntity getState();

    void setToken(String str);

    void setCode(String str);

    void setUpdatedAt(long j);

    String getPath();

    String getNote();

    String getSecret();

    String getToken();

    void setNote(String str);

    void setMessage(String str);

    long getUpdatedAt();

    void setExpiresAt(long j);

    int getLevel();

    void setSecret(String str);

    void setCount(int i);

    void setLevel(int i);

    void setLabel(String str);
}
