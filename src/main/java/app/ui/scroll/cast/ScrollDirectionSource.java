/*
 * Declares no methods, only the nested Direction enum with UP, DOWN and STALE.
 */
package app.ui.scroll.cast;

public interface ScrollDirectionSource {

    enum Direction {
        UP,
        DOWN,
        STALE,
    }

}
