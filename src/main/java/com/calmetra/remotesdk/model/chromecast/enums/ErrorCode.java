/*
 * Pairs each error constant with a numeric code, which Gson writes and reads as the same digits in
 * string form. fromCode looks a constant up by that number. Codes sit in separate blocks, 1 to 7
 * and 600 to 1100.
 */
package com.calmetra.remotesdk.model.chromecast.enums;

import com.google.gson.annotations.SerializedName;

public enum ErrorCode {

    @SerializedName("600") UNKNOWN_ERROR(600),
    @SerializedName("601") INVALID_PARAMETER(601),
    @SerializedName("602") UNKNOWN_OPERATION(602),
    @SerializedName("620") PROXY_SERVER(620),
    @SerializedName("650") INTERNAL_ERROR(650),
    @SerializedName("651") PLAYER_UNKNOWN_ERROR(651),

    @SerializedName("701") MEDIA_LICENSE_FORMAT_NOT_AVAILABLE(701),
    @SerializedName("702") MEDIA_ID_NOT_FOUND(702),
    @SerializedName("703") GETTING_FILE_ID(703),
    @SerializedName("704") GETTING_LICENSE_LINK(704),

    @SerializedName("800") INVALID_REQUEST(800),

    @SerializedName("900") GETTING_MEDIA_INFO(900),
    @SerializedName("901") NO_FILES_AVAILABLE(901),
    @SerializedName("902") CONTENT_TAG_RESTRICTIONS(902),
    @SerializedName("903") BLACKOUT_RESTRICTIONS(903),
    @SerializedName("904") IN_HOME_RESTRICTIONS(904),
    @SerializedName("905") OUT_OF_HOME_RESTRICTIONS(905),
    @SerializedName("906") PARENTAL_CONTROLS(906),
    @SerializedName("907") GET_GEO_INFO(907),
    @SerializedName("908") GEO_RESTRICTIONS(908),
    @SerializedName("909") NETWORK_RULE_BLOCK(909),

    @SerializedName("1000") COULD_NOT_REFRESH_TOKEN(1000),

    @SerializedName("1100") CONCURRENT_STREAM(1100),

    @SerializedName("1") COULD_NOT_OPEN_APP(1),
    @SerializedName("2") COULD_NOT_STOP_APP(2),
    @SerializedName("3") COULD_NOT_SEND_MESSAGE(3),
    @SerializedName("4") CONNECTION_FAILED(4),
    @SerializedName("5") NO_CONNECTION(5),
    @SerializedName("6") NOT_SESSION_OWNER(6),
    @SerializedName("7") TIMEOUT(7);

    /**
     * Must equal the number in the constant's annotation, since Gson matches the annotation string
     * while fromCode matches this value.
     */
    public int id;

    ErrorCode(int id) {
        this.id = id;
    }

    /**
     * Scans values() in declaration order, one pass per lookup; fromCode(903) returns
     * BLACKOUT_RESTRICTIONS.
     */
    public static ErrorCode fromCode(int errorId) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.getCode() == errorId) {
                return errorCode;
            }
        }
        // Reached when no constant carries the code, as for 0 or 999, so callers must handle null.
        return null;
    }

    public int getCode() {
        return id;
    }
}
