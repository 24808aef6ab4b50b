/*
 * Keeps one category's items together with its overlay load state, error status and UI model.
 * Items are appended with addContent and read through getContent, which never returns null. reset
 * empties the list in place, returns the state to LOADING, clears status and resets the UI model.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;

import java.util.ArrayList;
import java.util.List;

import app.badge.RailViewUtils;
import app.model2.ErrorHolder;

/**
 * Holder of a category's content and loading state
 */
public class CategoryState {

    public RailViewUtils.OverlayState loadState = RailViewUtils.OverlayState.LOADING;

    public boolean loaded;

    public String categoryId;

    public CategoryUI categoryUi;

    public ErrorHolder status;

    public List<BaseContentObject> content;

    public List<BaseContentObject> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }

        return content;
    }

    public void reset() {
        getContent().clear();
        loadState = RailViewUtils.OverlayState.LOADING;
        status = null;

        if (categoryUi != null) {
            categoryUi.reset();
        }
    }

    public void addContent(List<BaseContentObject> content) {
        // An empty list is swapped for a new one, so a list handed out earlier by getContent while
        // it was empty stops seeing later additions.
        if (this.content == null || this.content.isEmpty()) {
            this.content = new ArrayList<>();
        }

        if (content != null) {
            this.content.addAll(content);
        }
    }
}
