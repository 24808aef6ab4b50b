/*
 * Recording kinds, each with an int code that matches its JSON string "0" to "2".
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public enum RecordingType {

    @SerializedName("0") CATCHUP(0),
    @SerializedName("1") START_OVER(1),
    @SerializedName("2") LIVE_PAUSE(2);

    RecordingType(int i) {
        this.code = i;
    }

    public int code;

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over values(); a code with no match, such as 3, returns null.
     */
    public static RecordingType fromCode(int i) {
        for (RecordingType record : values()) {
            if (record.getCode() == i) {
                return record;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Appends the code to the constant name, e.g. LIVE_PAUSE(2).
        return super.toString() + '(' + code + ')';
    }
}
