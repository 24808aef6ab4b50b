/*
 * Shows the channel list for manual sorting: one row per Channel with name, profile number, logo
 * and a drag icon, and a number badge that toggles selection. Selection lives in selectedChannels
 * and is shared by bind and the click handler. Bind derives the badge style from that list, and a
 * click flips membership and restyles the badge in place. The listener passed in must be a
 * ChannelSortingFragment, because the click handler casts it to that type to report each change.
 * showChannelCount is an extra hook that swaps a row's logo for a channel-count caption.
 */
package app.settings.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.analytics.tracking.AppUtils;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.settings.ChannelSortingFragment;
import app.tvguide.time.FontCache;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChannelSortingAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Backing list, empty after construction; getItemCount still treats null as zero rows.
     */
    public List<Channel> channels;
    /**
     * Channels marked by the user, matched with contains/remove and therefore by Channel equality
     * rather than by position.
     */
    public List<Channel> selectedChannels = new ArrayList<>();
    /**
     * Logo size in pixels, used both to request the image URL and as the target size for the
     * loader.
     */
    public int logoWidth;
    public int logoHeight;

    public ChannelSortingListener listener;

    public static class ChannelSortingViewHolder extends RecyclerView.ViewHolder {

        public PressedChannelLogoImageView logoView;
        public TextView nameText;
        public TextView dragIcon;
        public TextView numberText;
        public ChannelSortingViewHolder(View v) {
            super(v);
            logoView = v.findViewById(R.id.iv_channel_logo);
            nameText = v.findViewById(R.id.tv_channel_name);
            dragIcon = v.findViewById(R.id.iv_drag_icon);
            numberText = v.findViewById(R.id.tv_channel_number);
            View divider = v.findViewById(R.id.divider);
        }
    }

    /**
     * Interface to allow custom handling of the click actions
     */
    public interface ChannelSortingListener {
    }

    /**
     * Constructor
     * @param context Application context
     * @param listener Callbacks
     */
    public ChannelSortingAdapter(Context context, ChannelSortingListener listener) {

        this.context = context;
        this.listener = listener;
        channels = new ArrayList<>();
        // getDimension returns a float in pixels and the cast drops the fraction, so a 40.5px
        // dimension gives 40.
        logoWidth = (int) context.getResources().getDimension(R.dimen.settings_channels_item_channel_logo_width);
        logoHeight = (int) context.getResources().getDimension(R.dimen.settings_channels_item_channel_logo_height);
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        ChannelSortingViewHolder holder = (ChannelSortingViewHolder)viewHolder;
        final Channel channel = channels.get(position);
        holder.nameText.setText(channel.getName());
        // Converts the channel's profile number to text; setText with a bare int would be read as
        // a string resource id.
        holder.numberText.setText(MessageBuilder.newStringBuilder("").append(channel.getProfileChannelNumber()).toString());

        // Background and font are set on every bind from selectedChannels, so a recycled row shows
        // its current selection state.
        if (selectedChannels.contains(channel)) {
            holder.numberText.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color5));
            holder.numberText.setTypeface(FontCache.loadTypeface(context, context.getString(R.string.font_bold)));
        }
        else {
            holder.numberText.setBackground(ContextCompat.getDrawable(context, R.drawable.channel_sorting_number_background));
            holder.numberText.setTypeface(FontCache.loadTypeface(context, context.getString(R.string.font_regular)));
        }

        // Locked rows are dimmed to 40% opacity, lose the drag icon and get no click handler, so
        // they can't be selected.
        boolean isLocked = channel.isLocked();
        holder.numberText.setAlpha(isLocked ? 0.4f : 1f);
        holder.nameText.setAlpha(isLocked ? 0.4f : 1f);
        holder.logoView.setAlpha(isLocked ? 0.4f : 1f);
        holder.dragIcon.setVisibility(isLocked ? View.GONE : View.VISIBLE);
        if (isLocked) {
            // The listener is cleared explicitly because a recycled holder may still carry the
            // handler from an unlocked channel.
            holder.numberText.setOnClickListener(null);
        }
        else {
            // The handler captures this bind's channel and position. The fragment is told before
            // selectedChannels changes, and the badge is restyled directly without a rebind.
            holder.numberText.setOnClickListener(v -> {
                // Not yet selected: report true, highlight the badge in bold and add the channel.
                // Otherwise report false, restore the default background and font, and remove it.
                if (!selectedChannels.contains(channel)) {
                    ((ChannelSortingFragment)listener).onChannelSelectionChanged(channel, position, true);
                    holder.numberText.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color5));
                    holder.numberText.setTypeface(FontCache.loadTypeface(context, context.getString(R.string.font_bold)));
                    selectedChannels.add(channel);
                }
                else {
                    ((ChannelSortingFragment)listener).onChannelSelectionChanged(channel, position, false);
                    holder.numberText.setBackground(ContextCompat.getDrawable(context, R.drawable.channel_sorting_number_background));
                    holder.numberText.setTypeface(FontCache.loadTypeface(context, context.getString(R.string.font_regular)));
                    selectedChannels.remove(channel);
                }
            });
        }

        // Clears the previous channel's bitmap so a recycled row doesn't show the wrong logo while
        // the new one loads.
        holder.logoView.setImageBitmap(null);
        // The logo URL is built for this row's size and for whether this view wants the coloured
        // variant.
        Uri uri = IntentFactory.toUri(channel.logo(logoWidth, logoHeight, holder.logoView.isColoredLogo()));
        // The requested and target sizes are both the logo size with CENTER_INSIDE, and
        // ImageLoader.fallbackPlaceholder is shown if loading fails.
        ImageLoader.loadUriWithFallbacks(viewHolder.itemView.getContext(),
                uri,
                null,
                logoWidth,
                logoHeight,
                logoWidth,
                logoHeight,
                ImageLoader.ScaleType.CENTER_INSIDE,
                ImageLoader.ScaleType.CENTER_INSIDE,
                ImageLoader.fallbackPlaceholder,
                holder.logoView,
                ImageLoader.LoadMode.DEFAULT);
    }

    /**
     * With forceCount the logo is hidden and the name text is replaced by the count caption filled
     * with drawLogoCountThreshold. Without it only the logo is shown again, and the name is
     * restored on the next bind.
     */
    public void showChannelCount(ChannelSortingViewHolder viewHolder, boolean forceCount, int drawLogoCountThreshold) {
       if (forceCount) {
           viewHolder.logoView.setVisibility(View.GONE);
           viewHolder.nameText.setText(IntentFactory.formatString(AppUtils.getStringRes(
               R.string.settings_channel_sorting_number_channels), String.valueOf(drawLogoCountThreshold)));
       }
       else {
           viewHolder.logoView.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = MessageBuilder.inflate(viewGroup, R.layout.settings_channel_sorting_list_item, viewGroup, false);
        return new ChannelSortingViewHolder(v);
    }
}
