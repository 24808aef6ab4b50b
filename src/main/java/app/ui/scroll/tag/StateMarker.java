package app.ui.scroll.tag;

/**
 * Told which country row was chosen.
 */
public interface StateMarker {
    void positionChanged(int position);
}
