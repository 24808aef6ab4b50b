package app.realm;

import app.model3.ChannelRecord;

/**
 * The fields of the stored ChannelEntity, as its model class and its generated proxy implement them.
 */
public interface ChannelProfileInfoInterface {
    String getChannelKey();
    void setChannelKey(String channelKey);
    boolean isVisible();
    void setVisible(boolean visible);
    int getProfileChannelNumber();
    void setProfileChannelNumber(int profileChannelNumber);
    String getCategory();
    void setCategory(String category);
    int getChannelId();
    void setChannelId(int channelId);
    ChannelRecord getChannelGroup();
    void setChannelGroup(ChannelRecord channelGroup);
}
