/*
 * Same fields and keys as RecordingStatusResponse: a status, a message and the recordingID value.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class RecordingStatusResult {
    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;

    @SerializedName("recordingID") public String recordingId;
}
