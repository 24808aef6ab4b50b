package app.ui.scroll.cast;

import app.content.model.CategoryState;

/**
 * What an up-next overlay is anchored to: it loads more of a rail when the list nears its end.
 */
public interface Anchor {
    void loadMore(CategoryState state);
}
