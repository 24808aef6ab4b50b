package api.model;

/**
 * Part of {@link ItemList} and {@link ItemEntry}
 */
public enum ListType {
    /**
     * Serialized by constant name, so renaming a constant changes the wire value.
     */
    All,
    Watch,
    Purchase
}
