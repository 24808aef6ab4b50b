/*
 * Shows a settings list of channels under a single header row, each channel with a switch that
 * controls whether it is visible. Position 0 always binds as the header with two messages, and
 * position n binds channels.get(n - 1). Logos load at a fixed size read from dimension resources
 * in the constructor. Switch changes made by the user are reported through
 * ChannelVisibilityListener, which carries out the actual change to the channel.
 */
package app.rail;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.analytics.tracking.AppUtils;
import app.badge.ImageLoader;
import app.badge.IntentFactory;

import java.util.ArrayList;
import java.util.List;

public class ChannelVisibilityAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<Channel> channels;
    /**
     * Logo and row sizes are read once as pixel values from dimension resources and truncated to
     * int.
     */
    public final int logoWidth;
    public final int logoHeight;
    public final int headerHeight;
    public final int itemHeight;
    public final ChannelVisibilityListener listener;

    public ChannelVisibilityAdapter(Context context, ChannelVisibilityListener listener) {
        super();

        this.context = context;
        this.channels = new ArrayList<>();

        this.logoWidth = (int) context.getResources().getDimension(R.dimen.settings_channels_item_channel_logo_width);
        this.logoHeight = (int) context.getResources().getDimension(R.dimen.settings_channels_item_channel_logo_height);
        this.headerHeight = (int) context.getResources().getDimension(R.dimen.settings_channels_item_header_height);
        this.itemHeight = (int) context.getResources().getDimension(R.dimen.settings_channels_item_height);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (channels == null) {
            return 0;
        } else {
            // One extra row is added for the header, so the header shows even with no channels.
            // For 3 channels the count is 4, and positions 1 to 3 hold channels 0 to 2.
            return channels.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelVisibilityViewHolder itemHolder = (ChannelVisibilityViewHolder) holder;
        // Header and channel rows share one layout and holder, so every bind sets the visibility
        // of both sets of views. Otherwise a recycled header would keep showing item views, or the
        // reverse.
        boolean isHeader = position == 0;

        // Root
        itemHolder.root.getLayoutParams().height = isHeader ? headerHeight : itemHeight;

        Resources resources = this.context.getResources();
        itemHolder.root.setBackgroundColor(resources.getColor(isHeader ? R.color.primary_color4 : R.color.secondary_color3));

        // Header
        itemHolder.message1.setVisibility(isHeader ? View.VISIBLE : View.GONE);
        itemHolder.message2.setVisibility(isHeader ? View.VISIBLE : View.GONE);

        // Item
        itemHolder.visibilitySwitch.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        itemHolder.logo.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        itemHolder.channelName.setVisibility(isHeader ? View.GONE : View.VISIBLE);
        itemHolder.channelNumber.setVisibility(isHeader ? View.GONE : View.VISIBLE);

        if (position == 0) {
            itemHolder.message1.setText(AppUtils.getStringRes(R.string.settings_channel_visibility_message));
            itemHolder.message2.setText(AppUtils.getStringRes(R.string.settings_channel_visibility_sub_message));
        } else {
            // The divider under the last channel is hidden. With 3 channels, position 3 equals
            // getItemCount() - 1 and gets no divider.
            itemHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            Channel channel = channels.get(position - 1);
            itemHolder.channelName.setText(channel.getName());
            itemHolder.channelNumber.setText(new StringBuilder("").append(channel.getNumber()).toString());

            itemHolder.visibilitySwitch.setChecked(channel.isChannelVisible());
            // The listener is attached again on each bind so that it captures the channel of the
            // current position.
            itemHolder.visibilitySwitch.setOnCheckedChangeListener((switchView, isChecked) -> {
                // setChecked on the line above can fire the listener of a recycled row. Checking
                // isPressed passes on only changes made by the user's touch.
                if (switchView.isPressed()) {
                    listener.onVisibilityChanged(channel, isChecked);
                }
            });

            // Clearing the bitmap first stops a recycled row from showing the previous channel's
            // logo while the new one loads.
            itemHolder.logo.setImageBitmap(null);
            Uri uri = IntentFactory.toUri(channel.logo(this.logoWidth, this.logoHeight, itemHolder.logo.isColoredLogo()));
            boolean isLocked = channel.isLocked();
            // Locked channels are dimmed to 40% opacity and lose their switch, overriding the
            // visibility set for item rows above, so their visibility cannot be changed from this
            // list.
            itemHolder.channelNumber.setAlpha(isLocked ? 0.4f : 1.0f);
            itemHolder.channelName.setAlpha(isLocked ? 0.4f : 1.0f);
            itemHolder.logo.setAlpha(isLocked ? 0.4f : 1.0f);
            itemHolder.visibilitySwitch.setVisibility(isLocked ? View.GONE : View.VISIBLE);
            Context context = itemHolder.itemView.getContext();
            ImageLoader.loadUriWithFallbacks(context, uri, null, logoWidth, logoHeight, logoWidth, logoHeight, ImageLoader.ScaleType.CENTER_INSIDE, ImageLoader.ScaleType.CENTER_INSIDE, ImageLoader.fallbackPlaceholder, itemHolder.logo, ImageLoader.LoadMode.DEFAULT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_channel_visibility_list_item, parent, false);
        return new ChannelVisibilityViewHolder(view);
    }

    /**
     * Holds the views of settings_channel_visibility_list_item. Header and channel rows use this
     * same holder and differ only in which views are shown.
     */
    public static class ChannelVisibilityViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public PressedChannelLogoImageView logo;
        public TextView channelName;
        public TextView channelNumber;
        public TextView message1;
        public TextView message2;
        public SwitchCompat visibilitySwitch;
        public View divider;

        public ChannelVisibilityViewHolder(View view) {
            super(view);

            this.root = view;
            this.logo = view.findViewById(R.id.iv_channel_logo);
            this.channelName = view.findViewById(R.id.tv_channel_name);
            this.visibilitySwitch = view.findViewById(R.id.sw_settings_switch);
            this.channelNumber = view.findViewById(R.id.tv_channel_number);
            this.message1 = view.findViewById(R.id.tv_message1);
            this.message2 = view.findViewById(R.id.tv_message2);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    public interface ChannelVisibilityListener {
        void onVisibilityChanged(Channel channel, boolean isChecked);
    }
}
