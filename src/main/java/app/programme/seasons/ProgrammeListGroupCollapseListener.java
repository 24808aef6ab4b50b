/*
 * Shrinks a ProgrammeListAdapter's list view when a group collapses and tells its resize listener
 * how much height went away. The expanded height is rebuilt the same way the expand listener
 * computes it: one row per group and per child of the collapsed group, plus a divider for each.
 * With group height 100, 3 groups, 4 children and divider 2, that is 714, so onResize gets -614 at
 * the adapter's nest level and the list is set to 300. If the group has no children and
 * hideEmptyGroups is false, the collapse is reported through the child-click callback with
 * position -1 and the first group instead.
 */
package app.programme.seasons;

import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

public class ProgrammeListGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final ProgrammeListAdapter parent;

    public ProgrammeListGroupCollapseListener(ProgrammeListAdapter parent) {

        this.parent = parent;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

        if (parent.hideEmptyGroups || parent.getChildrenCount(groupPosition) > 0) {

            int children = parent.getChildrenCount(groupPosition);

            int totalSeasons = parent.getGroupCount();

            int totalSeasonsExpanded = parent.getGroupCount();

            int groupHeight = parent.groupHeight;

            int height = groupHeight * totalSeasons + groupHeight * children + parent.listView.getDividerHeight() * (totalSeasons + children);

            parent.resizeListener.onResize(groupHeight - height, parent.nestLevel);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.listView.getLayoutParams();

            layoutParams.height = totalSeasonsExpanded * groupHeight;

            parent.listView.setLayoutParams(layoutParams);

        } else {

            parent.childClickListener.onChildClick(null, -1, parent.getGroup(0));
        }
    }
}
