/*
 * The listener holds a width computed when it is created. After each layout change of the view it
 * is attached to, it passes that width to the fragment's moveAllocatedLabel, so the label is
 * placed again.
 */
package app.settings;

import android.view.View;

/**
 * Places the allocated-storage label of StorageUsageFragment once the bar's widths are known.
 */
public final class StorageBarLayoutListener implements View.OnLayoutChangeListener {

    public final StorageUsageFragment fragment;
    public final double progressWidth;

    public StorageBarLayoutListener(StorageUsageFragment fragment, double progressWidth) {
        this.fragment = fragment;
        this.progressWidth = progressWidth;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The new and old bounds are ignored; only the stored width is used.
        fragment.moveAllocatedLabel(progressWidth);
    }
}
