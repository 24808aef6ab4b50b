/*
 * Request for a recording's context by recording id and media file id, with a link type from
 * GetNpvrLicensedLinkRequest and a referrer string.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;
import app.session2.GetNpvrLicensedLinkRequest;

public class RecordingContextRequest extends InitObjRequest {

    @SerializedName("recordingId") public String recordingId;

    @SerializedName("mediaFileID") public int mediaFileId;

    @SerializedName("contextType") public GetNpvrLicensedLinkRequest.NpvrLinkType contextType;

    @SerializedName("referrer") public String referrer;
}
