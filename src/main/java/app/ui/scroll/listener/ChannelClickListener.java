package app.ui.scroll.listener;

import app.content.model.ChannelPrograms;

/**
 * Receives the channel (with its programmes) that was tapped in the dashboard TV guide rail.
 */
public interface ChannelClickListener {
    void onChannelClicked(ChannelPrograms channel);
}
