/*
 * Presents a Channel as a guide row: its locator is the key, its name is the title, and isOnNow
 * returns its subscription flag.
 */
package app.guide.adapter;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.tvguide.model.ProgrammeItem;

public class ChannelItem extends ProgrammeItem {

    public Channel channel;

    public ChannelItem(Channel channel) {
        this.channel = channel;
    }

    @Override
    public String getKey() {
        return channel.getLocator();
    }

    @Override
    public String getTitle() {
        return channel.getName();
    }

    @Override
    public boolean isOnNow() {
        return channel.isSubscribed();
    }
}
