/*
 * Result wrapping a list of library channels.
 */
package app.channels2;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ChannelList extends BaseResult {
    public List<Channel> channels;

    public ChannelList(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Replaces a null list with an empty one and keeps it, so later calls return that same list.
     */
    public List<Channel> getChannels() {
        if (channels == null)
            channels = new ArrayList<>();

        return channels;
    }
}
