package app.ui.scroll.cast;

/**
 * Marker type with no members.
 */
public interface CastAnchor {
}
