/*
 * Request that adds a single media ID, sent under the key mediaID.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class MediaIdRequest extends InitObjRequest {
    @SerializedName("mediaID") public int mediaId;
}
