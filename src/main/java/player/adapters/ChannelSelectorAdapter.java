package player.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.badge.IntentFactory;
import app.badge.ImageLoader;
import app.badge.RailViewUtils;
import app.access.AccessControlManager;
import app.model2.VideoQuality;
import app.analytics.tracking.GdprHelper;
import app.ui.scroll.cast.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ChannelSelectorAdapter
 * <p/>
 * Adapter class for the channel selector recyclerview
 */
public class ChannelSelectorAdapter extends RecyclerView.Adapter {

    // Channel list
    public List<Channel> channels;
    // Actual application context
    public final Context context;
    // Channel selector listener
    public Tag listener;
    // Selected channel
    public Channel selectedChannel;
    // Previously selected channel
    public Channel previousChannel;
    // Logo width and height
    public int logoWidth, logoHeight;

    /**
     * Constructor.
     *
     * @param context            Application context.
     * @param channelSelectorTag Channel selector pressed listener.
     */
    public ChannelSelectorAdapter(final Context context, final Tag channelSelectorTag) {
        // Store context
        this.context = context;
        // Store listener
        this.listener = channelSelectorTag;

        // Get logo size
        logoWidth = context.getResources().getDimensionPixelSize(R.dimen.player_channel_selector_item_logo_width);
        // Logo size is read once here and reused for every bind, so the logo URL and the load
        // request ask for the same pixel size.
        logoHeight = this.context.getResources().getDimensionPixelSize(R.dimen.player_channel_selector_item_logo_height);
    }

    /**
     * Set the selected channel.
     *
     * @param selectedChannel Selected channel.
     */
    public void selectChannel(final Channel selectedChannel) {
        // The old selection is kept before it is overwritten, so previousChannel lags
        // selectedChannel by exactly one call.
        previousChannel = this.selectedChannel;
        this.selectedChannel = selectedChannel;
        // A full refresh is needed because both the old and the new tuned rows change their
        // clickable and selected state.
        notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // Channels may be unset until assigned, so an unset list shows as empty instead of
        // failing.
        return channels != null ? channels.size() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChannelViewHolder h = (ChannelViewHolder) holder;
        // Get channel
        Channel channel = channels.get(position);
        // Load logos
        String logoUrl = channel.logo(logoWidth, logoHeight, h.logoView.isColoredLogo());
        // If there is no url to set, bind text watermark
        if (logoUrl == null || channel.logo(logoWidth, logoHeight, h.logoView.isColoredLogo()).isEmpty()) {
            // Show channel name
            h.logoView.setVisibility(View.GONE);
            // With no logo URL the name text stands in for the logo, so a recycled holder must be
            // switched back both ways on every bind.
            h.nameView.setVisibility(View.VISIBLE);
            h.nameView.setText(channel.getName());
            h.nameView.setContentDescription(channel.getName());
        } else {
            // Visibility is reset here because the holder may come from a row that showed the name
            // instead.
            h.logoView.setVisibility(View.VISIBLE);
            h.logoView.setContentDescription(channel.getName());

            // Add content description
            h.nameView.setContentDescription(channel.getName());
            // Hide text watermark
            h.nameView.setVisibility(View.GONE);
            // Create a picture loader class
            ImageLoader.loadUriWithCallback(context, IntentFactory.toUri(channel.logo(logoWidth, logoHeight,
                    h.logoView.isColoredLogo())), logoWidth, logoHeight, ImageLoader.ScaleType.CENTER_INSIDE, h.logoView,
                    new LogoLoadCallback(this, h, channel));

        }
        // Check if is tunned channel
        boolean isTunnedChannel = selectedChannel != null && (channel.epgId == selectedChannel.epgId
                && channel.id == selectedChannel.id && channel.number == selectedChannel.number);

        // Check if it is subscribed to the asset
        Pair channelsPair = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
        // Get the asset
        AssetFile assetFile = channelsPair != null ? (AssetFile) channelsPair.second : null;

        // The tag carries channel, position and asset so the click handler in BaseChannelHolder
        // can report them without looking up the list.
        h.rootLayout.setTag(new ChannelTag(channel, position, assetFile));

        // A channel counts as subscribed only when an HD or SD file was found for it.
        boolean isSubscribed = assetFile != null;

        // Not subscribed channels may still be available for purchase
        boolean hasSubscription;
        // Only when purchase is enabled is an unsubscribed channel checked again, so it can stay
        // tappable for buying.
        if (!isSubscribed && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE)) {
            hasSubscription = !((ArrayList) GdprHelper.filterSubscribed(Collections.singletonList(channel))).isEmpty();
        } else {
            hasSubscription = isSubscribed;
        }

        // The tuned channel cannot be clicked again; every other row can.
        h.rootLayout.setClickable(!isTunnedChannel);
        h.statusView.setSelected(isTunnedChannel);
        // The disabler swallows clicks only for channels with neither a subscription nor a
        // purchase option.
        h.disablerView.setClickable(!hasSubscription);

        // The tuned channel keeps the primary logo colour even when no file was found for it.
        h.logoView.applySource((isTunnedChannel || isSubscribed) ? PressedChannelLogoImageView.ColorState.PRIMARY
                : PressedChannelLogoImageView.ColorState.DISABLED);
        RailViewUtils.setTextColorForState(h.nameView, isSubscribed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get current view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_selector_list_item, parent, false);
        // Create class holder
        return new ChannelViewHolder(view, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Remove view holder
        super.onViewDetachedFromWindow((ChannelViewHolder) holder);
    }

    /**
     * ChannelViewHolder.
     * <p/>
     * View holder for a channel selector list item.
     */
    public static class ChannelViewHolder extends BaseChannelHolder {

        // The root of this list item
        public LinearLayout rootLayout;
        // The tunning tag view
        public View statusView;
        // The disabler view
        public View disablerView;
        // Channel's logo
        public PressedChannelLogoImageView logoView;
        // Channel's name
        public TextView nameView;

        /**
         * Constructor.
         *
         * @param channelSelectorTag Channel selector pressed listener.
         */
        public ChannelViewHolder(View itemView, final Tag channelSelectorTag) {
            // The base class keeps the listener and handles the click on the root layout.
            super(itemView, channelSelectorTag);

            // Initialize views
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
            statusView = itemView.findViewById(R.id.v_channel_tunned_status);
            disablerView = itemView.findViewById(R.id.v_item_disabler);
            logoView = (PressedChannelLogoImageView) itemView.findViewById(R.id.iv_channel_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);

            // Add listener to card root
            rootLayout.setOnClickListener(this);
        }
    }

    /**
     * ChannelTag.
     * <p/>
     * Class used as tag for recycler view.
     */
    public class ChannelTag {
        // Channel
        public Channel channel;
        // List item position
        public int position;
        // Channel asset
        public AssetFile asset;

        /**
         * Constructor.
         *
         * @param channel  The channel in the list item.
         * @param position The position of the list item.
         */
        public ChannelTag(final Channel channel, final int position, final AssetFile asset) {
            // Store data
            this.channel = channel;
            this.position = position;
            this.asset = asset;
        }
    }
}
