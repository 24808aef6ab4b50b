/*
 * One saved playback position: which user, of which household type, stopped at which location
 * value.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public class BookmarkPosition {
    @SerializedName("m_eUserType") public HouseholdType userType;
    @SerializedName("m_nLocation") public int           location;
    @SerializedName("m_nUserID")   public int           userId;
}
