package app.programme.seasons;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;

import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.content.model.ContentOffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class which encapsulates the adapter which is able to display nested expandable lists
 */
public abstract class ExpandableSeasonAdapter extends BaseExpandableListAdapter {
    /**
     * Interface definition for a callback to be invoked when a child is selected.
     */
    public interface ChildSelectListener {
        /**
         * Callback method to be invoked when a child has been selected.
         */
        void onChildSelected(ContentOffer child);
    }

    /**
     * Listener through which a nested list reports a change in its height, so the enclosing list
     * can grow or shrink by the same amount.
     */
    public interface ResizeListener {
        /**
         * Callback for when child list change size when it expands
         *
         * @param difference the size delta in pixels when it expands or contracts
         * @param level      the nest level of the Expandable List view where this event happened
         */
        void onResize(int difference, int level);
    }

    public List<ContentOffer> groups;
    public LayoutInflater inflater;
    public Context context;
    public ExpandableListView listView;
    public ResizeListener resizeListener;
    public ChildSelectListener childSelectListener;

    public int nestLevel;
    public int groupHeight;
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            ChildSelectListener listener = childSelectListener;
            if (listener != null) {
                listener.onChildSelected(getChild(groupPosition, childPosition));
            }
            return false;
        }
    };

    /**
     * Default constructor for the adapter
     *
     * @param context            the context
     * @param list               the list view associated
     * @param groups             a list of {@link ContentOffer} associated with the groups
     * @param nestLevel          the nest level associated in the expandable list
     * @param childSelectListener the listener associated
     */
    public ExpandableSeasonAdapter(Context context, ExpandableListView list, List<ContentOffer> groups, int nestLevel, ChildSelectListener childSelectListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = list;
        this.nestLevel = nestLevel;
        // Dividers are removed, yet the height sums in the group listeners still add
        // getDividerHeight() for every row.
        list.setDivider(null);
        resizeListener = new ResizeListener() {
            @Override
            public void onResize(int difference, int level) {
                // Only changes reported from another nesting level resize this list; a change at
                // this list's own level is applied by the group listeners.
                if (level != nestLevel) {
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    params.height += difference;
                    listView.setLayoutParams(params);
                }
            }
        };
        this.childSelectListener = childSelectListener;

        // there are no groups when the list is initiated
        // here we have to save the height of a closed group
        this.groupHeight = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_height);

        // force the list view to the collapsed size
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list starts as tall as one closed group row, and the expand and collapse listeners
        // change it from there.
        params.height = groupHeight;
        listView.setLayoutParams(params);

        // Groups are assigned after the adapter is attached, so notifyDataSetChanged is needed for
        // the list to pick them up.
        listView.setAdapter(this);
        listView.setGroupIndicator(null);
        this.groups = groups;
        notifyDataSetChanged();
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));

        listView.setOnChildClickListener(childClickListener);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups == null ||
                groups.get(groupPosition) == null ||
                groups.get(groupPosition).children == null ? 0 : groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null ? groups.get(groupPosition) : null;
    }

    @Override
    public ContentOffer getChild(int groupPosition, int childPosition) {
        return groups == null ||
                groups.get(groupPosition) == null ||
                groups.get(groupPosition).children == null ? null : groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ButtonViewHolder holder;
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.programme_information_button_item, parent, false);
            holder = new ButtonViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ButtonViewHolder) v.getTag();
            // A recycled group view may come from a child row that hid its arrow.
            holder.arrow.setVisibility(View.VISIBLE);
        }

        ContentOffer group = groups != null ? groups.get(groupPosition) : null;
        if (group != null) {
            holder.button.setText(group.label);
        }

        int arrowImage = isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
        holder.arrow.setImageResource(arrowImage);
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ButtonViewHolder holder;
        View v = convertView;
        ContentOffer child = getChild(groupPosition, childPosition);

        if (child == null) {
            // A null child means the group or its children list is missing.
            return null;
        }

        boolean leaf = child.children == null || child.children.isEmpty();
        if (v == null || !leaf || !(v.getTag() instanceof SourceAdapter.SourceViewHolder)) {
            // A leaf child gets a recording row; a child that has its own children gets a nested
            // expandable list built from that child alone.
            if (child.children == null || child.children.isEmpty()) {
                v = inflater.inflate(R.layout.programme_information_button_recording_item, parent, false);
                // This only works when this adapter is a SourceAdapter; the same cast
                // appears again below.
                holder = ((SourceAdapter) this).new SourceViewHolder(v);
                v.setTag(holder);
                holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.default_item_list_selector));
            } else {
                // is a nested season view
                v = inflater.inflate(R.layout.programme_information_season_episode_list_fragment, parent, false);
                // The level is raised on this adapter before the nested adapter is made, so its
                // later resize reports carry the new level.
                nestLevel++;
                ExpandableListView listView = ExpandableListView.class.cast(v.findViewById(R.id.el_seasons));

                // create a recursive instance of the expandable season list adapter
                new SourceAdapter(context, listView, new ArrayList<>(Collections.singletonList(child)), childSelectListener);
                // A nested list row has no ButtonViewHolder, so the label and logo steps below are
                // skipped.
                holder = null;
            }
        } else if (v.getTag() instanceof ButtonViewHolder) {
            holder = (ButtonViewHolder) v.getTag();
        } else {
            holder = null;
        }

        if (holder != null) {
            if (holder.button != null) {
                holder.button.setText(child.label);
                holder.button.setTextColor(ContextCompat.getColor(context, child.visible ? R.color.primary_color2 : R.color.secondary_color1));
            }
            if (holder.arrow != null) {
                holder.arrow.setVisibility(View.GONE);
            }
            SourceAdapter adapter = (SourceAdapter) this;
            SourceAdapter.SourceViewHolder recordingHolder = (SourceAdapter.SourceViewHolder) holder;
            // the text is only shown when no logo can be loaded
            recordingHolder.button.setVisibility(View.INVISIBLE);
            // Width is used for both logo dimensions, so the requested picture is square.
            Uri uri = IntentFactory.toUri(child.channel.getPicture(recordingHolder.logoView.getSource(),
                    adapter.context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_width),
                    adapter.context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_width)));
            if (uri != null) {
                ImageLoader.loadUriWithListener(adapter.context, uri, recordingHolder.logoView, new ShowViewCallback(adapter, recordingHolder));
            } else {
                recordingHolder.button.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // A missing group or children list makes the child selectable; otherwise the child's
        // visible flag decides.
        return groups == null ||
                groups.get(groupPosition) == null ||
                groups.get(groupPosition).children == null ||
                groups.get(groupPosition).children.get(childPosition).visible;
    }

    public class ButtonViewHolder {
        public View root;
        public TextView button;
        public ImageView arrow;

        public ButtonViewHolder(View view) {
            root = view.findViewById(R.id.rl_root);
            // use the whole view if the root cannot be found
            if (root == null) {
                root = view;
            }
            button = findButton(view);
            arrow = (ImageView) view.findViewById(R.id.iv_arrow_icon);
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }
        }

        public TextView findButton(View view) {
            return (TextView) view.findViewById(R.id.bt_button);
        }
    }
}
