/*
 * Request naming one recording by id, sent with the shared initObj context.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class RecordingIdRequest extends InitObjRequest {

    @SerializedName("recordingId") public String recordingId;
}
