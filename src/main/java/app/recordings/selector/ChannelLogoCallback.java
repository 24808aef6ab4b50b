/*
 * Picasso callback for a channel logo in the grid. When the image fails to load, it records the
 * URI in the adapter's failedLogoUrls and swaps the logo for the channel's name text on the same
 * view holder. A successful load changes nothing on screen.
 */
package app.recordings.selector;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.badge.RailViewUtils;
import app.recordings.selector.ChannelGridAdapter.ChannelViewHolder;
import com.squareup.picasso.Callback;

/**
 * Callback for the channel logo load; shows the channel name when the logo fails to load.
 */
public class ChannelLogoCallback implements Callback {

    public final ChannelGridAdapter scheduleAdapter;
    public final Channel channel;
    public final Uri logoUri;
    public final ChannelViewHolder holder;
    public final boolean showName;

    /**
     * Class constructor.
     */
    public ChannelLogoCallback(ChannelGridAdapter scheduleAdapter, Channel channel, Uri logoUri, ChannelViewHolder holder, boolean withName) {
        this.scheduleAdapter = scheduleAdapter;
        this.channel = channel;
        this.logoUri = logoUri;
        this.holder = holder;
        this.showName = withName;
    }

    @Override
    public void onError(Exception e) {
        // The URI is stored as a string, and it is recorded even when the holder lacks the logo or
        // name view.
        scheduleAdapter.failedLogoUrls.add(logoUri.toString());
        if (holder.channelLogo != null && holder.channelName != null) {
            holder.channelName.setText(channel.getName());
            holder.channelName.setContentDescription(channel.getName());

            holder.channelLogo.setVisibility(View.GONE);
            holder.channelName.setVisibility(View.VISIBLE);
            // showName is passed on to RailViewUtils to pick the text colour state.
            RailViewUtils.setTextColorForState(holder.channelName, showName);
        }
    }

    @Override
    public void onSuccess() {
        int epgId = channel.epgId;
    }
}
