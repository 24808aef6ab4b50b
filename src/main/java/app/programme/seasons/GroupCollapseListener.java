/*
 * When a group of an ExpandableSeasonAdapter collapses, computes the height the expanded list was
 * using, reports the shrink to the adapter's resize listener and sets the list view back to one
 * row per group.
 */
package app.programme.seasons;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * Listener handling the change of state of a {@link ExpandableSeasonAdapter}
 */
public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final ExpandableSeasonAdapter adapter;

    public GroupCollapseListener(final ExpandableSeasonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGroupCollapse(final int groupPosition) {
        // calculate the expanded height that is removed
        int childCount = adapter.getChildrenCount(groupPosition);
        int groupCount = adapter.getGroupCount();
        int groupCountNow = adapter.getGroupCount();
        // Uses the same formula as on expand: each child and group row is groupHeight tall, plus
        // one divider per row. With groupHeight 100, no divider, 3 children and 1 group this gives
        // 400, reported as a delta of 100 - 400 = -300.
        int totalHeight = childCount * adapter.groupHeight + groupCount * adapter.groupHeight + (childCount + groupCount) * adapter.listView.getDividerHeight();
        adapter.resizeListener.onResize(adapter.groupHeight - totalHeight, adapter.nestLevel);

        // collapse list view view
        ViewGroup.LayoutParams params = adapter.listView.getLayoutParams();
        // groupCountNow equals groupCount, so a single-group list returns to 100 pixels.
        params.height = groupCountNow * adapter.groupHeight;
        adapter.listView.setLayoutParams(params);
    }
}
