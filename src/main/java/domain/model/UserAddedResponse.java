/*
 * Extends InitObjRequest with a single string field read from the AddedUserGuid JSON key.
 */
package domain.model;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class UserAddedResponse extends InitObjRequest {
    @SerializedName("AddedUserGuid")
    public String addedUserGuid;
}
