/*
 * Gson model for one element of ItemListCollection: a siteGuid and ordered items, typed by list
 * and item kind.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemEntry {

    @SerializedName("siteGuid")
    public String siteGuid;

    /**
     * The JSON key is itemObj here.
     */
    @SerializedName("itemObj")
    public List<ItemOrder> itemObjects;

    @SerializedName("listType")
    public ListType listType;

    @SerializedName("itemType")
    public ItemType itemType;
}
