/*
 * Bookmark record read from JSON whose keys carry the m_ prefix, holding a description, a status
 * string and the list of saved positions.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookmarkInfo {
    @SerializedName("m_sDescription") public String                 description;
    @SerializedName("m_sStatus")      public String                 status;
    @SerializedName("m_lPositions")   public List<BookmarkPosition> positions;
}
