package api.model;

import java.util.ArrayList;

/**
 * List of {@link ItemEntry}, as a concrete type for Gson deserialization.
 */
public class ItemListCollection extends ArrayList<ItemEntry> {
}
