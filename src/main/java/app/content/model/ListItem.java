/*
 * Describes one list row: a category header, a content entry or a loading placeholder. Equality is
 * chosen per row type so that ListDiffCallback can match rows across updates.
 */
package app.content.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calmetra.vodafonetv.lib.model.BaseContentObject;

/**
 * Holder for an item to display in a list
 */
public class ListItem {

    public boolean selected = false;

    public String title;

    public String categoryName;

    public BaseContentObject content;

    public ListItemType type;

    public ListItem(ListItemType type) {
        this.type = type;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ListItem && type == ((ListItem) obj).type) {
            switch (type) {
                // Any two loading rows are equal, whatever their other fields hold.
                case LOADING: return true;
                case CONTENT: return content != null && content.equals(((ListItem) obj).content);
                // Headers match by name. An empty or null name never matches, not even when a
                // header is compared with itself.
                case CATEGORY_HEADER: return !TextUtils.isEmpty(categoryName)
                        && categoryName.equals(((ListItem) obj).categoryName);
                default: return super.equals(obj);
            }
        }

        return super.equals(obj);
    }

    /**
     * Allowed types for an item
     */
    public enum ListItemType {
        CATEGORY_HEADER,
        CONTENT,
        LOADING
    }
}
