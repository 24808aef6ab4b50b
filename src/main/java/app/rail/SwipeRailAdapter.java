/*
 * Shows title rows, content rows and a loader row from items, with swipe-to-reveal buttons,
 * optional delete checkboxes and a select-all mode. onBindViewHolder wires each holder to the
 * shared SwipeManager and records its SwipeLayout for closeAllSwipes. It then switches on the item
 * type three times: to enable swiping, to bind content through the base bindItem, and to set view
 * visibility. Each row's RailItemListener reads items, showCheckboxes, swipeable and allSelected
 * from this adapter, so changes to these fields show once the rows are rebound.
 */
package app.rail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.swipe_item.SwipeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.asset.list.AssetDownloadStatusResponse;
import app.badge.RailViewUtils;
import app.content.model.ListItem;
import app.swipe.SwipeManager;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeRailAdapter extends RailAdapter {
    /**
     * Rows in display order; RailItemListener writes each content item's selected flag here, so a
     * rebind shows the current checkbox state.
     */
    public List<ListItem> items = new ArrayList<>();
    public ItemSelectListener itemSelectListener;

    public interface ItemSelectListener {
        void onItemSelected(Asset asset);
    }

    public boolean showCheckboxes = false;
    public boolean swipeable = false;
    /**
     * When true, every content row shows a checked box whatever its own selected flag, and toggles
     * are ignored.
     */
    public boolean allSelected = false;

    /**
     * Built with this adapter during field initialisation; an openPosition of -1 means no row is
     * swiped open.
     */
    public SwipeManager swipeHelper = new SwipeManager(this);

    /**
     * Does nothing unless a row is open; otherwise it closes every layout recorded by
     * onBindViewHolder, not just the open one.
     */
    public final void closeAllSwipes() {
        if (swipeHelper.openPosition != -1) {
            for (SwipeLayout l : swipeHelper.swipeLayouts) {
                l.close(true, true);
            }
        }
    }

    /**
     * Installed only for items whose content is an Asset, so the cast holds; itemSelectListener
     * must be non-null by the time a button is tapped.
     */
    public void onItemClicked(ListItem item, View view) {
        itemSelectListener.onItemSelected((Asset) item.content);
    }

    public SwipeRailAdapter(Activity activity,
                            CategoryListener listener,
                            boolean asRail,
                            ItemSelectListener itemSelectListener) {
        super(activity, listener, asRail, new AssetDownloadStatusResponse(null));
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Adds a title view for title rows and the swipe layout whose pulled-out buttons sit in
     * ll_swipe_button; swiping starts enabled and is set per item on each bind.
     */
    public class SwipeRailViewHolder extends RailViewHolder {
        public SwipeLayout swipeLayout;
        public TextView titleView;
        public LinearLayout swipeButtons;
        public SwipeLayout.SwipeListener swipeListener = null;
        public SwipeLayout.OnLayoutListener dragListener = null;

        public SwipeRailViewHolder(View itemView, CategoryListener listener) {
            super(itemView, listener);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_category_title);
            this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.recyclerview_swe);
            this.swipeButtons = (LinearLayout) swipeLayout.findViewById(R.id.ll_swipe_button);
            swipeLayout.enableSwipe();
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder itemHolder, int position) {
        SwipeRailViewHolder holder = (SwipeRailViewHolder)itemHolder;

        // Attach the swipe listeners once per holder, then keep their position up to date
        SwipeManager swipeHelper = this.swipeHelper;
        if (holder.swipeListener == null) {
            // If the position fields were not updated below, a recycled holder's swipe events
            // would report the row it was first bound to.
            holder.swipeListener = swipeHelper.new PositionSwipeListener(position);
            SwipeManager.SwipeStateSync dragListener =
                    (SwipeManager.SwipeStateSync) (holder.dragListener = swipeHelper.new SwipeStateSync(position));
            holder.swipeLayout.dragListeners.add(dragListener);
            SwipeLayout layout = holder.swipeLayout;
            SwipeLayout.SwipeListener swipeListener = holder.swipeListener;
            if (layout.swipeListeners == null) {
                layout.swipeListeners = new ArrayList<>();
            }
            layout.swipeListeners.add(swipeListener);
        }
        SwipeLayout swipeLayout = holder.swipeLayout;
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        swipeHelper.swipeLayouts.add(swipeLayout);
        ((SwipeManager.SwipeStateSync) holder.dragListener).position = position;
        ((SwipeManager.PositionSwipeListener) holder.swipeListener).position = position;

        // A position past the end of items yields null; the row then only has swiping disabled and
        // is otherwise left unbound.
        ListItem item = items != null && items.size() > position ? items.get(position) : null;
        if (null == item) {
            holder.swipeLayout.disableSwipe();
        } else {
            // Item type ordinals: 0 category title, 1 content, 2 loader
            switch (item.type.ordinal()) {
                // These switches use ordinals, so reordering ListItemType's constants would change
                // which case each type takes.
                case 0:
                    holder.swipeLayout.disableSwipe();
                    break;
                case 1:
                    // Content rows swipe only in swipeable mode. Their buttons then open the item
                    // through onItemClicked, and non-Asset content has its click listener cleared
                    // so a recycled row drops the previous one.
                    if (swipeable) {
                        holder.swipeLayout.enableSwipe();
                        if (item.content instanceof Asset) {
                            //noinspection Convert2MethodRef
                            holder.swipeButtons.setOnClickListener(view -> onItemClicked(item, view));
                        } else {
                            holder.swipeButtons.setOnClickListener(null);
                        }
                    } else {
                        holder.swipeLayout.disableSwipe();
                        holder.swipeLayout.disableSwipe();
                    }
                    break;
                case 2:
                    holder.swipeLayout.disableSwipe();
                    break;
            }

            switch (item.type.ordinal()) {
                case 0:
                    holder.titleView.setText(item.title);
                    break;
                case 1:
                    BaseContentObject content = item.content;

                    // Tagged on both the inner root and the whole item view, so code reading
                    // either view finds the content.
                    holder.root.setTag(R.string.rails_tag_asset, content);
                    holder.itemView.setTag(R.string.rails_tag_asset, content);

                    if (content instanceof Asset) {
                        super.bindItem(holder, (Asset) content, null, false);

                        // Select-all forces the checkbox checked and visible. Otherwise it mirrors
                        // item.selected in checkbox mode and is hidden outside it. For example,
                        // allSelected false, showCheckboxes true and selected false give a
                        // visible, unchecked box.
                        if (allSelected) {
                            holder.listCheckbox.setChecked(true);
                            holder.listCheckbox.setVisibility(View.VISIBLE);
                        } else {
                            if (showCheckboxes) {
                                holder.listCheckbox.setChecked(item.selected);
                                holder.listCheckbox.setVisibility(View.VISIBLE);
                            } else {
                                holder.listCheckbox.setVisibility(View.GONE);
                            }
                        }

                        holder.listImage.requestLayout();
                        holder.root.requestLayout();
                    }
                    break;
                case 2:
                    break;
            }

            // Title rows hide the content root, and content rows hide the title; the loader reuses
            // the content root and lets applyVisibility set it up for the LOADER slot.
            switch (item.type.ordinal()) {
                case 0:
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.root.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.titleView.setVisibility(View.GONE);
                    holder.root.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.titleView.setVisibility(View.GONE);
                    holder.root.setVisibility(View.VISIBLE);
                    applyVisibility(holder, RailViewUtils.ImageSlot.LOADER);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same layout, and onBindViewHolder switches between its title
        // and content parts by visibility.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_rail_item, parent, false);

        // Each row gets its own listener bound to its item view, so a tap in checkbox mode flips
        // that row's checkbox.
        return new SwipeRailViewHolder(itemView, new RailItemListener(this, itemView));
    }
}
