/*
 * Turns clicks and checkbox changes on rail rows into CategoryListener calls, working out what
 * happened from the tags stored on the view. A click is routed by which tag is present, in a fixed
 * order of priority. A checkbox change reports the asset tagged on the row's root view.
 */
package app.rail;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.model.CategoryUI;

import app.ui.scroll.category.CategoryListener;

public class ItemClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public CategoryListener listener;

    public ItemClickViewHolder(View view, CategoryListener listener) {
        super(view);
        this.listener = listener;
    }

    /**
     * Returns the asset stored under rails_tag_asset, or null when the view is null or the tag is
     * missing or of another type.
     */
    public final Asset getAssetTag(View anchorView) {
        Asset asset = null;

        if ((anchorView != null && anchorView.getTag(R.string.rails_tag_asset) != null) && (anchorView.getTag(R.string.rails_tag_asset) instanceof Asset)) {
            asset = Asset.class.cast(anchorView.getTag(R.string.rails_tag_asset));
        }

        return asset;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The asset comes from itemView, not from the checkbox, so the toggle applies to the row's
        // asset whichever child view changed.
        Asset asset = getAssetTag(this.itemView);

        if (asset != null) {
            listener.onContentToggled(asset, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        Asset tappedAsset = getAssetTag(v);

        Channel tappedChannel = null;
        if ((v.getTag(R.string.rails_tag_channel) != null) && (v.getTag(R.string.rails_tag_channel) instanceof Channel)) {
            tappedChannel = Channel.class.cast(v.getTag(R.string.rails_tag_channel));
        }

        CategoryUI tappedCategory = null;
        if ((v.getTag(R.string.rails_tag_category) != null) && (v.getTag(R.string.rails_tag_category) instanceof CategoryUI)) {
            tappedCategory = CategoryUI.class.cast(v.getTag(R.string.rails_tag_category));
        }

        CategoryUI tappedDisclaimer = null;
        if ((v.getTag(R.string.rails_tag_disclaimer) != null) && (v.getTag(R.string.rails_tag_disclaimer) instanceof CategoryUI)) {
            tappedDisclaimer = CategoryUI.class.cast(v.getTag(R.string.rails_tag_disclaimer));
        }

        String tappedQuery = null;
        if ((v.getTag() != null) && (v.getTag() instanceof String)) {
            tappedQuery = String.class.cast(v.getTag());
        }

        // Priority is asset, channel, category, plain-string query, then disclaimer. A view tagged
        // with an asset and a category reports a content move with that category. A view tagged
        // with only a category, as the more button is, reports onCategoryRemoved. A view with none
        // of these tags does nothing.
        if (tappedAsset != null) {
            this.listener.onContentMoved(tappedAsset, tappedCategory);
        } else if (tappedChannel != null) {
            this.listener.onContentMoved(tappedChannel, tappedCategory);
        } else if (tappedCategory != null) {
            this.listener.onCategoryRemoved(tappedCategory);
        } else if (!TextUtils.isEmpty(tappedQuery)) {
            this.listener.onQueryChanged(tappedQuery);
        } else if (tappedDisclaimer != null) {
            this.listener.onCategorySelected(tappedDisclaimer);
        }
    }
}
