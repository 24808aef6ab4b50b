/*
 * Request marking a recording by id with an int alreadyWatched value, which is always written and
 * is 0 when unset.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class WatchedRequest extends InitObjRequest {

    @SerializedName("recordingId") public String recordingId;

    @SerializedName("alreadyWatched") public int alreadyWatched;
}
