package app.ui.scroll.selector;

/**
 * Receives the position of the item picked in a selector list.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
