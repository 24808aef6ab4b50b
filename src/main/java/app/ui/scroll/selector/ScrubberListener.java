package app.ui.scroll.selector;

/**
 * Receives the adapter position of the tapped time slot and the width of its view.
 */
public interface ScrubberListener {
    void onSlotSelected(int position, int width);
}
