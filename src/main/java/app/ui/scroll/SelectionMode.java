package app.ui.scroll;

/**
 * Enum to declare selection mode.
 */
public enum SelectionMode {
    /**
     * Select one item at a time.
     */
    Single,
    /**
     * Select multiple items at a time.
     */
    Multiple,
}
