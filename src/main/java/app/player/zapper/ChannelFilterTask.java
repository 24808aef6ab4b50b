/*
 * Filters a channel list down to one transmission type off the main thread and hands the result to
 * a ChannelSelectorFragment. run writes the filtered list straight into the fragment's channels
 * field. It then posts the callback to the main looper, but only while the fragment is still
 * attached and not being removed.
 */
package app.player.zapper;

import android.os.Handler;
import android.os.Looper;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.model2.TransmissionType;

import java.util.ArrayList;
import java.util.List;

public class ChannelFilterTask implements Runnable {
    public final ChannelSelectorFragment fragment;
    /**
     * A raw List that run casts to List<Channel>, so each element must be a Channel.
     */
    public final List channels;
    public final TransmissionType channelType;
    public final Runnable callback;

    public ChannelFilterTask(ChannelSelectorFragment fragment, List channels,
        TransmissionType channelType, Runnable callback) {
        this.fragment = fragment;
        this.channels = channels;
        this.channelType = channelType;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<Channel> filtered = new ArrayList<>();

        for (Channel channel : (List<Channel>) channels) {
            if (channel.isType(channelType)) {
                filtered.add(channel);
            }
        }
        // The fragment's list is replaced even when the check below later skips the callback.
        fragment.channels = filtered;

        // run executes on a worker thread, so the callback goes through a main-looper Handler
        // rather than being called directly.
        if (fragment.getActivity() != null && fragment.isAdded()
            && !fragment.isDetached() && !fragment.isRemoving()) {
            (new Handler(Looper.getMainLooper())).post(callback);
        }

    }
}
