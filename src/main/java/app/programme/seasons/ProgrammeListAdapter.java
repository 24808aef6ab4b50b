/*
 * Drives a recursive, nested expandable list of ContentOffer entries whose list view height is set
 * explicitly in pixels. The constructor binds the adapter to the given ExpandableListView, forces
 * the list to one collapsed row, and installs expand, collapse and child-click handlers built
 * around this adapter. A child that has children of its own is drawn as a newly inflated list with
 * a fresh ProgrammeListAdapter one nest level deeper. A leaf child is a button row with a label, a
 * colour set by its visible flag and an optional channel logo. Size changes travel upward through
 * chained ChildResizeListener wrappers: each forwards to its parent, then grows its own list when
 * the change came from another level.
 */
package app.programme.seasons;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;

import app.badge.ImageLoader;
import app.content.model.ChannelContentItem;
import app.content.model.ChannelRecording;
import app.content.model.ContentOffer;
import app.model2.AssetAccessType;
import app.model2.ImageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Groups are the list given to the constructor, and each group's children list is what expands
 * under it. Only null lists are guarded, so positions passed to the accessors must be in range.
 */
public class ProgrammeListAdapter extends BaseExpandableListAdapter {
    public ChildClickListener childClickListener;
    public Context context;
    public List<ContentOffer> groups;
    public LayoutInflater inflater;
    public ExpandableListView listView;

    /**
     * When true, a group header always shows the expand arrow, even when it has zero children.
     */
    public boolean hideEmptyGroups;
    /**
     * Enables channel logos on leaf rows. When false, every logo view is hidden.
     */
    public boolean showChannelLogos;
    /**
     * Starts at the constructor's value and is incremented once for each nested list this adapter
     * inflates.
     */
    public int nestLevel;
    public int groupHeight;
    /**
     * Wrapper built in the constructor around the caller's listener. This wrapper, not the
     * caller's listener, is what nested adapters receive.
     */
    public ChildResizeListener resizeListener;

    public interface ChildResizeListener {
        /**
         * Callback for when child list change size when it expands
         *
         * @param difference the size delta in pixels when it expands or contracts
         * @param level      the nest level of the Expandable List view where this event happened
         */
        void onResize(int difference, int level);
    }

    /**
     * Receives the parent list, group position and resolved ContentOffer of a clicked child.
     * Nested adapters are given the same instance.
     */
    public interface ChildClickListener {
        /**
         * Callback method to be invoked when a child in this expandable list view has been clicked.
         */
        void onChildClick(ExpandableListView parent, int groupPosition, ContentOffer child);
    }

    /**
     * Constructor
     *
     * @param context       the context
     * @param list          the list view
     * @param groups        the list of {@link ContentOffer}
     * @param resizeListener the resize listener
     * @param nestLevel     the nesting level of the this list
     */
    public ProgrammeListAdapter(Context context, ExpandableListView list, List<ContentOffer> groups, ChildResizeListener resizeListener, int nestLevel, ChildClickListener listener, boolean hideEmptyGroups, boolean showChannelLogos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = list;
        this.childClickListener = listener;
        this.hideEmptyGroups = hideEmptyGroups;
        this.nestLevel = nestLevel;
        this.showChannelLogos = showChannelLogos;

        // Removes dividers so the list consists of rows only.
        list.setDivider(null);
        // Inside this anonymous class, resizeListener and nestLevel are the constructor
        // parameters, which shadow the fields, while listView is the field.
        this.resizeListener = new ChildResizeListener() {
            @Override
            public void onResize(int difference, int level) {
                // Forwards first, so an event climbs the whole chain of parent adapters. The
                // outermost adapter may have been given null, and the chain stops there.
                if (resizeListener != null) {
                    resizeListener.onResize(difference, level);
                }
                // A level 1 wrapper called with level 1 first forwards to the level 0 wrapper,
                // which adds the difference to the outer list's height. The level 1 wrapper then
                // skips its own list.
                if (level != nestLevel) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    params.height += difference;
                    listView.setLayoutParams(params);
                }
            }
        };

        this.groupHeight = context.getResources().getDimensionPixelSize(R.dimen.default_button_height);

        // force the list view to the collapsed size
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // The list starts one row tall whatever the group count. Its layout params must be
        // RelativeLayout.LayoutParams, or the cast above fails.
        params.height = groupHeight;
        listView.setLayoutParams(params);

        // Until groups is assigned below, every accessor treats the data as empty.
        // notifyDataSetChanged then makes the list read the real groups.
        listView.setAdapter(this);
        listView.setGroupIndicator(null);
        this.groups = groups;
        notifyDataSetChanged();
        listView.setOnGroupExpandListener(new ProgrammeListGroupExpandListener(this));
        listView.setOnGroupCollapseListener(new ProgrammeListGroupCollapseListener(this));
        listView.setOnChildClickListener(new ChildClickForwarder(this));
    }

    @Override
    public ContentOffer getChild(int groupPosition, int childPosition) {
        // Returns null when the group list, the group or its children list is null. An index
        // outside a non-null list is not guarded.
        return groups == null ||
                groups.get(groupPosition) == null ||
                groups.get(groupPosition).children == null
                ? null
                : groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public ContentOffer getGroup(int groupPosition) {
        return groups != null
                ? groups.get(groupPosition)
                : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ContentOffer child = getChild(groupPosition, childPosition);
        GroupViewHolder holder = null;
        View v = view;

        // A null child produces a null view rather than a row.
        if (child == null) {
            return null;
        }

        // A child with a non-empty children list is drawn as its own expandable list. Otherwise it
        // is a leaf button row.
        boolean nested = child.children != null && !child.children.isEmpty();
        // A recycled view is reused only when it fits. A nested view is reused only if its tag is
        // this exact child object, and a leaf only if its tag is a GroupViewHolder. For example, a
        // recycled leaf row offered for a nested child is dropped and a fresh list is inflated.
        if (v == null || (nested ? v.getTag() != child : !(v.getTag() instanceof GroupViewHolder))) {
            if (child.children == null || child.children.isEmpty()) {

                v = inflater.inflate(R.layout.programme_information_button_item, parent, false);
                holder = new GroupViewHolder(v);
                v.setTag(holder);
                holder.root.setBackground(ContextCompat.getDrawable(context, R.drawable.default_item_list_selector));
            } else {
                v = inflater.inflate(R.layout.programme_information_season_episode_list_fragment, parent, false);
                // Tagging the nested view with its ContentOffer is what lets the reuse check above
                // recognise it later.
                v.setTag(child);
                // The nested adapter gets a one-item group list holding this child, the wrapper
                // resizeListener so its size changes reach this list, and nestLevel incremented
                // first. At level 0, the first nested child gets level 1 and a second one gets 2.
                ExpandableListView listView = v.findViewById(R.id.el_seasons);

                // create a recursive instance of the expandable season list adapter
                new ProgrammeListAdapter(
                        context,
                        listView,
                        new ArrayList<>(Collections.singletonList(child)),
                        resizeListener,
                        ++nestLevel,
                        childClickListener,
                        hideEmptyGroups,
                        showChannelLogos);
            }

        } else {
            // A reused nested view leaves holder null, so it is returned unchanged with its
            // existing inner adapter.
            if (v.getTag() instanceof GroupViewHolder) {
                holder = (GroupViewHolder) v.getTag();
            }
        }

        // Only leaf rows reach this block: label, hidden arrow, text colour from the visible flag,
        // then the optional channel logo.
        if (holder != null) {
            holder.title.setText(child.label);
            holder.arrow.setVisibility(View.GONE);
            PressedChannelLogoImageView channelLogo = holder.channelLogo;
            if (child.visible) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.secondary_color1));
            }

            if (channelLogo != null) {
                // A logo is attempted only when logos are enabled and the child's item has a type.
                // Otherwise the logo view is hidden.
                if (showChannelLogos && child.item != null && child.item.type != null) {
                    channelLogo.setVisibility(View.VISIBLE);
                    String url = null;

                    int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_width);
                    int height = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_height);

                    // The picture request uses the icon width and height dimensions and the logo
                    // view's own image source.
                    ImageType source = channelLogo.getSource();
                    // A direct channel takes priority. Failing that, a catch-up item is read as a
                    // ChannelRecording for its linkedChannel, and a download as a
                    // ChannelContentItem for channel2. Each cast assumes the type matches that
                    // class.
                    if (child.item.channel != null) {
                        url = child.item.channel.getPicture(source, width, height);
                    } else if (child.item.type.equals(AssetAccessType.VOD_CATCHUP)){
                        ChannelRecording cr = (ChannelRecording) child.item;
                        if (cr.linkedChannel != null) {
                            url = cr.linkedChannel.getPicture(source, width, height);
                        }
                    } else if (child.item.type.equals(AssetAccessType.DOWNLOAD)){
                        ChannelContentItem cci = (ChannelContentItem) child.item;
                        if (cci.channel2 != null) {
                            url = cci.channel2.getPicture(source, width, height);
                        }
                    }

                    // A found URL is loaded with the fallback placeholder. Without a URL, the
                    // listed access types still show the placeholder at icon size, and any other
                    // type hides the logo.
                    if (url != null) {
                        ImageLoader.loadUriWithVectorFallback(
                                context,
                                Uri.parse(url),
                                channelLogo,
                                ImageLoader.fallbackPlaceholder);
                    } else if (child.item.type.equals(AssetAccessType.VOD_CATCHUP) ||
                            child.item.type.equals(AssetAccessType.RENTAL) ||
                            child.item.type.equals(AssetAccessType.SUBSCRIPTION) ||
                            child.item.type.equals(AssetAccessType.PURCHASE) ||
                            child.item.type.equals(AssetAccessType.VIDEOCLUB) ||
                            child.item.type.equals(AssetAccessType.DOWNLOAD)) {
                        // show a placeholder for these types when no channel logo is available
                        ImageLoader.loadResourceWithScale(
                                context, ImageLoader.fallbackPlaceholder, width, height,
                                ImageLoader.fallbackPlaceholder,
                                ImageLoader.ScaleType.CENTER_INSIDE, channelLogo);
                    } else {
                        channelLogo.setVisibility(View.GONE);
                    }
                } else {
                    channelLogo.setVisibility(View.GONE);
                }
            }
        }

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero for a null group list, a null group or a null children list.
        return groups == null ||
                groups.get(groupPosition) == null ||
                groups.get(groupPosition).children == null
                ? 0
                : groups.get(groupPosition).children.size();
    }

    @Override
    public int getGroupCount() {
        return groups != null
                ? groups.size()
                : 0;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View v = convertView;

        // A recycled header must carry a GroupViewHolder tag, which every view inflated here gets.
        if (v == null) {
            v = inflater.inflate(R.layout.programme_information_button_item, parent, false);
            holder = new GroupViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (GroupViewHolder) v.getTag();
            holder.arrow.setVisibility(View.VISIBLE);
        }

        ContentOffer groupItem = getGroup(groupPosition);
        if (groupItem != null) {
            holder.title.setText(groupItem.label);
            // The arrow, a start-aligned title and the up/down icon chosen by isExpanded appear
            // when hideEmptyGroups is set or the group has children. For example, with
            // hideEmptyGroups false and zero children, the arrow is hidden and the title is
            // centred.
            if (hideEmptyGroups || getChildrenCount(groupPosition) >= 1) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                int arrowImage = isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
                holder.arrow.setImageResource(arrowImage);
            } else {
                holder.arrow.setVisibility(View.GONE);
                holder.title.setGravity(Gravity.CENTER);
            }
        }

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true when the group list, group or children list is null. Otherwise it follows
        // the child's visible flag.
        return groups == null ||
                groups.get(groupPosition) == null ||
                groups.get(groupPosition).children == null ||
                groups.get(groupPosition).children.get(childPosition).visible;
    }

    /**
     * Views of one programme_information_button_item row, looked up once and kept in the row's
     * tag.
     */
    public class GroupViewHolder {
        public RelativeLayout root;
        public TextView title;
        public ImageView arrow;
        public PressedChannelLogoImageView channelLogo;

        /**
         * The layout must contain iv_arrow_icon, since arrow is used without a null check.
         * iv_channel_logo may be absent, which getChildView checks for.
         */
        public GroupViewHolder(View view) {
            root = (RelativeLayout) view.findViewById(R.id.rl_root);
            title = (TextView) view.findViewById(R.id.bt_button);
            arrow = (ImageView) view.findViewById(R.id.iv_arrow_icon);
            channelLogo = (PressedChannelLogoImageView) view.findViewById(R.id.iv_channel_logo);
            arrow.setVisibility(View.VISIBLE);
        }
    }
}
