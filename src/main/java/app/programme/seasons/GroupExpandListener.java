/*
 * When a group of an ExpandableSeasonAdapter expands, sizes the list view to fit every group row
 * plus the expanded group's children, and reports the growth to the adapter's resize listener.
 */
package app.programme.seasons;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * Listener handling the change of state of a {@link ExpandableSeasonAdapter}
 */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final ExpandableSeasonAdapter adapter;

    public GroupExpandListener(final ExpandableSeasonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGroupExpand(final int groupPosition) {
        // calculate the expanded height
        int childCount = adapter.getChildrenCount(groupPosition);
        int groupCount = adapter.getGroupCount();
        // With groupHeight 100, no divider, 3 children and 1 group this is 400, and the delta
        // passed on is 400 - 100 = 300.
        int totalHeight = childCount * adapter.groupHeight + groupCount * adapter.groupHeight + (childCount + groupCount) * adapter.listView.getDividerHeight();
        // The adapter's own listener ignores a level equal to its nestLevel, so this list's height
        // is set directly below.
        adapter.resizeListener.onResize(totalHeight - adapter.groupHeight, adapter.nestLevel);

        // expand list view view
        ViewGroup.LayoutParams params = adapter.listView.getLayoutParams();
        params.height = totalHeight;
        adapter.listView.setLayoutParams(params);
    }
}
