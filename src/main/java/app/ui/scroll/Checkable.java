package app.ui.scroll;

/**
 * Interface used to check if views are checked or not.
 */
public interface Checkable {

    /**
     * Returns information if the view is checked or not.
     *
     * @return TRUE if is checked, FALSE otherwise.
     */
    boolean isChecked();

}
