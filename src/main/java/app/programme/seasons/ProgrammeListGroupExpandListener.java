/*
 * Grows a ProgrammeListAdapter's list view when a group expands so every group row and every child
 * of that group fit without scrolling, and reports the added height to the resize listener at the
 * adapter's nest level. The height counts one group-height row per group and per child, each
 * followed by a divider. With group height 100, 3 groups, 4 children and divider 2, the list
 * becomes 714 tall and onResize receives 614, the growth measured from a single group row.
 */
package app.programme.seasons;

import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

public class ProgrammeListGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final ProgrammeListAdapter parent;

    public ProgrammeListGroupExpandListener(ProgrammeListAdapter parent) {

        this.parent = parent;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // A group with no children is not expanded in place; the tapped group is passed to the
        // child-click callback with position -1 instead.
        if (parent.hideEmptyGroups || parent.getChildrenCount(groupPosition) > 0) {

            int children = parent.getChildrenCount(groupPosition);

            int totalSeasons = parent.getGroupCount();

            int groupHeight = parent.groupHeight;

            int height = groupHeight * totalSeasons + groupHeight * children + parent.listView.getDividerHeight() * (totalSeasons + children);

            parent.resizeListener.onResize(height - groupHeight, parent.nestLevel);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.listView.getLayoutParams();

            layoutParams.height = height;

            parent.listView.setLayoutParams(layoutParams);

        } else {

            parent.childClickListener.onChildClick(null, -1, parent.getGroup(groupPosition));
        }
    }
}
