/*
 * Tunes the zapper controls to a tapped channel when posted from ZapperHost.onItemClicked. The
 * fragment's overlayListener is read when the task runs, not when the task is built. It must then
 * hold a ChannelZapperControls.SelectorCallback, since it is cast and dereferenced without checks.
 */
package app.player.zapper;

import com.calmetra.vodafonetv.components.views.player.ChannelZapperControls;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.ui.scroll.cast.ScrollDirectionSource;
import app.ui.scroll.cast.SelectionCallback;

public class ChannelRefreshTask implements Runnable {
    public final ChannelSelectorFragment.ZapperHost holder;
    public final int index;
    public final Channel channel;
    public final AssetFile asset;

    public ChannelRefreshTask(ChannelSelectorFragment.ZapperHost holder, int index, Channel channel, AssetFile asset) {
        this.holder = holder;
        this.index = index;
        this.channel = channel;
        this.asset = asset;
    }

    @Override
    public void run() {
        SelectionCallback overlayListener = holder.fragment.overlayListener;
        int index1 = index;
        ((ChannelZapperControls.SelectorCallback) overlayListener).controls.tuneTo(channel, asset,
                index1, ScrollDirectionSource.Direction.STALE);
    }
}
