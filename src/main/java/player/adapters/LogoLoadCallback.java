/*
 * Picasso callback for one channel row's logo load: on failure it hides the logo and shows the
 * channel name as text in the same holder, as ChannelSelectorAdapter does when a channel has no
 * logo URL.
 */
package player.adapters;

import android.view.View;

import com.calmetra.vodafonetv.lib.model.Channel;

import com.squareup.picasso.Callback;

/**
 * LogoLoadCallback
 * <p/>
 * Callback called after logo loading
 */
public class LogoLoadCallback implements Callback {

    public final ChannelSelectorAdapter.ChannelViewHolder holder;
    public final Channel channel;

    public LogoLoadCallback(final ChannelSelectorAdapter adapter, final ChannelSelectorAdapter.ChannelViewHolder holder, final Channel channel) {
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onError(Exception e) {
        // Logo failed to load, show the channel name instead
        holder.logoView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(channel.getName());
    }

    /**
     * Success needs no change, since binding already made the logo visible and hid the name.
     */
    @Override
    public void onSuccess() {

    }
}
