/*
 * Gives each on-demand grid cell its span count from the adapter's picture format: two spans for
 * the format with ordinal 1, otherwise one. The host argument is not stored.
 */
package app.dashboard;

import androidx.recyclerview.widget.GridLayoutManager;

import app.dashboard.rail.AssetRailAdapter;

public class OnDemandSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final AssetRailAdapter itemTypes;

    public OnDemandSpanSizeLookup(TabletDashboardFragment host, AssetRailAdapter itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public int getSpanSize(int position) {
        int ret = 1;

        // Items of the second picture format take two spans
        if (itemTypes.getPictureFormat(position).ordinal() == 1) {
            ret = 2;
        }

        return ret;
    }
}
