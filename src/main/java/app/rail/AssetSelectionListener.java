/*
 * Relays rail interaction events from a row to the owning TabletRailAdapter's clickListener,
 * adding selection behaviour on top. In selection mode a tap toggles the row's delete checkbox
 * instead of being forwarded. Checkbox changes are mirrored into the owner's selectedItems list
 * before they are reported.
 */
package app.rail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.model.CategoryUI;

import app.ui.scroll.category.CategoryListener;

public class AssetSelectionListener implements CategoryListener {
    public final TabletRailAdapter owner;
    public final View view;

    public AssetSelectionListener(TabletRailAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onCategoryRemoved(CategoryUI category) {
        if (owner.clickListener != null) {
            owner.clickListener.onCategoryRemoved(category);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        if (owner.clickListener != null) {
            owner.clickListener.onQueryChanged(query);
        }
    }

    @Override
    public void onCategorySelected(CategoryUI category) {
    }

    @Override
    public void onContentMoved(BaseContentObject asset, CategoryUI category) {
        // While the owner is in selection mode, a tap flips the banner row's delete checkbox and
        // the move event is not forwarded. Rows without a banner_item view are left unchanged.
        if (owner.selectionMode) {
            RelativeLayout bannerItem = (RelativeLayout) view.findViewById(R.id.banner_item);
            if (bannerItem != null) {
                CheckBox checkBox = (CheckBox) bannerItem.findViewById(R.id.checkbox_delete);
                checkBox.setChecked(!checkBox.isChecked());
            }
        } else {
            if (owner.clickListener != null) {
                owner.clickListener.onContentMoved(asset, category);
            }
        }
    }

    @Override
    public void onContentToggled(BaseContentObject asset, boolean isChecked) {
        // When everything is already selected, toggles are ignored entirely: selectedItems is not
        // touched and the listener is not told.
        if (!owner.allSelected) {
            if (isChecked) {
                // The contains checks keep selectedItems free of duplicates, so checking the same
                // asset twice adds it only once.
                if (!owner.selectedItems.contains(asset)) {
                    owner.selectedItems.add(asset);
                }
            } else {
                if (owner.selectedItems.contains(asset)) {
                    owner.selectedItems.remove(asset);
                }
            }

            if (owner.clickListener != null) {
                owner.clickListener.onContentToggled(asset, isChecked);
            }
        }
    }
}
