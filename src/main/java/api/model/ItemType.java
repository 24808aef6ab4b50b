package api.model;

/**
 * Part of {@link ItemList} and {@link ItemEntry}
 */
public enum ItemType {
    /**
     * Serialized by constant name, so renaming a constant changes the wire value.
     */
    All,
    Media
}
