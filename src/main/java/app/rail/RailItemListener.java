/*
 * Handles toggles and taps from one row of a SwipeRailAdapter, created once per row view. A toggle
 * updates the matching ListItem's selected flag and is then forwarded to the adapter's listener. A
 * tap flips the row's delete checkbox, closes an open swipe, or is forwarded, depending on the
 * adapter's current mode flags.
 */
package app.rail;

import android.view.View;
import android.widget.CheckBox;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;

import app.content.model.ListItem;
import app.ui.scroll.category.CategoryListener;

public class RailItemListener implements CategoryListener {
    public final SwipeRailAdapter owner;
    public final View view;
    public RailItemListener(SwipeRailAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onContentToggled(BaseContentObject item, boolean selected) {
        // While everything is selected, toggles are ignored entirely: no flag changes and nothing
        // is forwarded.
        if (!owner.allSelected) {
            if (item != null && owner.items != null) {
                // Only the first CONTENT item equal to the toggled object is updated; if none
                // matches, the toggle is still forwarded.
                for (ListItem listItem : owner.items) {
                    if (listItem.type == ListItem.ListItemType.CONTENT) {
                        if (item.equals(listItem.content)) {
                            listItem.selected = selected;
                            break;
                        }
                    }
                }
            }

            if (owner.listener != null) {
                owner.listener.onContentToggled(item, selected);
            }
        }
    }

    @Override
    public void onContentMoved(BaseContentObject item, CategoryUI category) {
        // In checkbox mode a tap flips this row's own checkbox instead of being forwarded.
        if (owner.showCheckboxes) {
            final CheckBox cbView = (CheckBox) view.findViewById(R.id.checkbox_delete);
            if (cbView != null) {
                cbView.setChecked(!cbView.isChecked());
            }
        } else {
            if (owner.listener != null) {
                // With a swipe open the tap only closes swipes and is not forwarded; with no
                // listener set, neither happens.
                if (owner.swipeable && owner.swipeHelper.openPosition != -1) {
                    owner.closeAllSwipes();
                } else {
                    owner.listener.onContentMoved(item, category);
                }
            }
        }
    }

    @Override
    public void onCategorySelected(CategoryUI category) {
    }

    @Override
    public void onCategoryRemoved(CategoryUI category) {
    }

    @Override
    public void onQueryChanged(String query) {
    }
}
