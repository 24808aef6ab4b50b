/*
 * Status reply that also returns a recording id, read from the recordingID key.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class RecordingStatusResponse {

    @SerializedName("status") public ResponseCode status;

    @SerializedName("msg") public String msg;

    @SerializedName("recordingID") public String recordingId;
}
