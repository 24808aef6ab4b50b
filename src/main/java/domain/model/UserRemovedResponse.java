/*
 * Extends InitObjRequest with a single string field mapped from the userGuidToRemove JSON key.
 */
package domain.model;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

public class UserRemovedResponse extends InitObjRequest {
    @SerializedName("userGuidToRemove")
    public String userGuidToRemove;
}
