package app.ui.scroll.cast;

/**
 * Listener for component visibility
 */
public interface VisibilityListener {

    /**
     * Notify the component is shown (visible)
     */
    void show();

    /**
     * Notify the component is hidden (invisible)
     */
    void hide();
}
