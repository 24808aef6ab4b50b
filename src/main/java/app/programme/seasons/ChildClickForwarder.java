/*
 * Relays child taps from an ExpandableListView to the owning ProgrammeListAdapter's child-click
 * callback, passing that adapter's list view, the group position and the item that adapter's
 * getChild returns for the tapped position.
 */
package app.programme.seasons;

import android.view.View;
import android.widget.ExpandableListView;

public class ChildClickForwarder implements ExpandableListView.OnChildClickListener {

    public final ProgrammeListAdapter parent;

    public ChildClickForwarder(ProgrammeListAdapter parent) {
        this.parent = parent;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View child, int groupPosition, int childPosition, long id) {

        this.parent.childClickListener
                .onChildClick(this.parent.listView, groupPosition, this.parent.getChild(groupPosition, childPosition));

        // Returning false reports the tap as not consumed by this listener.
        return false;
    }
}
