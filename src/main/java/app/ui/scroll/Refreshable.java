package app.ui.scroll;

/**
 * Interface for components that support refresh.
 */
public interface Refreshable {

    /**
     * The component is refreshing its content.
     */
    void refresh();

}
