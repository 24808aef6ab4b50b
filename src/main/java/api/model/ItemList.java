/*
 * Request model that adds ordered items, an item type and a list type to the fields inherited from
 * InitObjRequest.
 */
package api.model;

import app.session.InitObjRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemList extends InitObjRequest {

    @SerializedName("itemObjects")
    public List<ItemOrder> items;

    @SerializedName("itemType")
    public ItemType itemType;

    @SerializedName("listType")
    public ListType listType;
}
