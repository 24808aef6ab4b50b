/*
 * Falls back to showing the channel name as text in channelNameText when a channel image fails to
 * load.
 */
package app.dashboard.rail;

import android.view.View;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.badge.ImageLoader;
import app.badge.RailViewUtils;

/**
 * Image load listener that shows the channel name text
 * and applies the text color for the highlighted flag.
 */
public class ChannelNameStateCallback implements ImageLoader.LoadListener {
    public final Channel channel;
    public final boolean highlighted;
    public final TvGuideAdapter.TvGuideViewHolder holder;

    public ChannelNameStateCallback(TvGuideAdapter adapter,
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
     * A successful load leaves the text view untouched. On failure, the color choice is delegated
     * to RailViewUtils.setTextColorForState instead of fixed color resources.
     */
    @Override
    public void onFailure() {
        holder.channelNameText.setText(channel.getName());
        holder.channelNameText.setVisibility(View.VISIBLE);
        RailViewUtils.setTextColorForState(holder.channelNameText, highlighted);
    }
}
