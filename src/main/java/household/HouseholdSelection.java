/*
 * One selectable entry, paged by HouseholdSelectionList; selectedBy decodes via SelectionScope,
 * and isDefault reads false when absent.
 */
package household;

import com.google.gson.annotations.SerializedName;

public class HouseholdSelection {

    @SerializedName("id")
    public int                      selectionId;

    @SerializedName("name")
    public String                   selectionName;

    @SerializedName("isDefault")
    public boolean                  isDefault;

    @SerializedName("selectedBy")
    public SelectionScope           selectedBy;
}
