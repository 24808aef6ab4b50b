package app.filterpanel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.rail.FilterAdapter;

/**
 * The filter selector of a category screen: a tap on the filter bar slides the list of filters
 * down under it (the arrow turns up and the overlay dims the content; a tap on the overlay closes
 * it again). The bar's label shows the selected filter.
 */
public class FilterPanel extends SlidePanel {

    public final RecyclerView filterList;
    public final TextView filterLabel;
    public final ImageView arrow;
    public final View overlay;
    public FilterAdapter adapter;

    public FilterPanel(Context context, View root, RecyclerView filterList, TextView filterLabel, ImageView arrow,
                       View overlay, SlidePanel.Callback callback) {
        super(context, filterList, root);
        this.filterList = filterList;
        this.filterLabel = filterLabel;
        this.arrow = arrow;
        this.overlay = overlay;
        this.listener = callback;
        if (overlay != null) {
            overlay.setOnClickListener(v -> hide());
        }
    }

    public boolean isShowing() {
        return isVisible();
    }

    public void hide() {
        slide(false);
    }

    /** Closes the list, with the slide or at once. */
    public void collapse(boolean animate) {
        if (animate) {
            slide(false);
        } else if (isVisible() && !animating) {
            onHiding();
            if (listener != null) {
                listener.onHiding();
            }
            panel.setVisibility(View.GONE);
            onHidden();
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    public void onShowing() {
        if (arrow != null) {
            arrow.setRotation(180f);
        }
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHiding() {
        if (arrow != null) {
            arrow.setRotation(0f);
        }
    }

    @Override
    public void onHidden() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }
}
