package app.ui.scroll.tag;

/**
 * Marker type with no members.
 */
public interface StateMarker {
}
