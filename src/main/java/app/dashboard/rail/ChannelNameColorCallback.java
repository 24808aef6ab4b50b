/*
 * Falls back to showing the channel name as text when a channel image fails to load.
 */
package app.dashboard.rail;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.badge.ImageLoader;

/**
 * Image load listener that shows the channel name in the promo name view,
 * colored by the highlighted flag.
 */
public class ChannelNameColorCallback implements ImageLoader.LoadListener {
    public final Channel channel;
    public final boolean highlighted;
    /**
     * Holder whose promoChannelName view is filled in when the load fails.
     */
    public final TvGuideAdapter.TvGuideViewHolder holder;

    public ChannelNameColorCallback(TvGuideAdapter adapter,
                              TvGuideAdapter.TvGuideViewHolder holder,
                              Channel channel,
                              boolean highlighted) {
        this.holder = holder;
        this.channel = channel;
        this.highlighted = highlighted;
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Only a failed load changes the view; success leaves promoChannelName as it was. Highlighted
     * names use primary_color1, and all others use secondary_color1.
     */
    @Override
    public void onFailure() {
        holder.promoChannelName.setText(channel.getName());
        holder.promoChannelName.setVisibility(View.VISIBLE);
        holder.promoChannelName.setTextColor(ContextCompat.getColor(
                holder.itemView.getContext(),
                highlighted ? R.color.primary_color1 : R.color.secondary_color1));
    }
}
