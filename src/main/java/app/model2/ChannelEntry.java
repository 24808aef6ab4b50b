package app.model2;

/**
 * A channel's place in a profile's own channel list: its id, its position and whether the
 * profile shows it. Channels and stored ProfileChannelInfo rows are ordered through it.
 */
public interface ChannelEntry {

    int getChannelId();

    int getProfileChannelNumber();

    void setProfileChannelNumber(int profileChannelNumber);

    boolean isChannelVisible();
}
