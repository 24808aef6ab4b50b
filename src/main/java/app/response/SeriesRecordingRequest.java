/*
 * Request naming a series recording by id, with a version string and the shared initObj.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class SeriesRecordingRequest extends InitObjRequest {

    @SerializedName("seriesRecordingId") public String seriesRecordingId;

    @SerializedName("version") public String version;
}
