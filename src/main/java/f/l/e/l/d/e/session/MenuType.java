/*
 * Menu placement codes 1 and 2, read from JSON strings and kept in the code field.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.response.RecordingType;

public enum MenuType {
    @SerializedName("1")      MENU(1),
    @SerializedName("2")      FOOTER(2);

    public int code;

    MenuType(int code) {
        this.code = code;
    }

    public static RecordingType fromCode(int code) {
        for (RecordingType type: RecordingType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return this.code;
    }
    /**
     * Shows the name and the number, for example FOOTER(2).
     */
    @Override
    public String toString() {
        return super.toString() + "(" + code + ")";
    }
}
