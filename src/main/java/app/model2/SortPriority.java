package app.model2;

/**
 * Identifies the priority order to be applied on assets.
 *
 */
public enum SortPriority {
    /**
     * Ascending priority order
     */
    PRIORITY_ASC("META_ASC"),

    /**
     * Descending priority order
     */
    PRIORITY_DESC("META_DESC");

    public String value;

    SortPriority(String value) {
        this.value = value;
    }

    /**
     * Retrieves the SortPriority value.
     *
     * @return the priority order to be applied on assets
     */
    public String getValue() {
        return value;
    }
}
