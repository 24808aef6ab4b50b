/*
 * Locale block inside InitObj2, holding language, country and device strings plus a user state.
 * Fields start as empty strings and UNKNOWN, so an unfilled locale still serializes every key.
 */
package app.session;

import com.google.gson.annotations.SerializedName;

public class Locale2 {

    @SerializedName("LocaleLanguage") public String languageCode = "";

    @SerializedName("LocaleCountry") public String country = "";

    @SerializedName("LocaleDevice") public String device = "";

    @SerializedName("LocaleUserState") public UserState userState = UserState.UNKNOWN;

    /**
     * Each constant's code equals its JSON name, so Gson reads and writes the same strings that
     * fromCode accepts.
     */
    public enum UserState {
        @SerializedName("Unknown") UNKNOWN("Unknown"),
        @SerializedName("Anonymous") ANONYMOUS("Anonymous"),
        @SerializedName("New") NEW("New"),
        @SerializedName("Sub") SUB("Sub"),
        @SerializedName("ExSub") EX_SUB("ExSub"),
        @SerializedName("PPV") PPV("PPV"),
        @SerializedName("ExPPV") EX_PPV("ExPPV");

        public String code;

        UserState(String code) {
            this.code = code;
        }

        /**
         * Case-sensitive match on the code; null, "sub" or any unknown string falls back to
         * UNKNOWN instead of null.
         */
        public static UserState fromCode(String str) {
            for (UserState state : values()) {
                if (state.getCode().equals(str)) {
                    return state;
                }
            }

            return UNKNOWN;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            // Shows the name and the code, e.g. EX_SUB(ExSub).
            return super.toString() + '(' + code + ')';
        }
    }

}
