package app.ui.scroll.cast;

/**
 * Listener for dismiss actions.
 */
public interface DismissListener {

    /**
     * Called when the component is dismissed.
     */
    void onDismiss();

}
