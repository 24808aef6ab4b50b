/*
 * Gson model pairing an integer item with its orderNum position in a list.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Part of {@link ItemEntry#itemObjects}.
 */
public class ItemOrder {

    @SerializedName("item")
    public int item;

    @SerializedName("orderNum")
    public int orderNum;
}
