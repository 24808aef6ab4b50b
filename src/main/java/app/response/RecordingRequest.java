/*
 * Same shape as RecordingIdRequest: the initObj context plus one recordingId string.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class RecordingRequest extends InitObjRequest {

    @SerializedName("recordingId") public String recordingId;
}
