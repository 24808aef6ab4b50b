/*
 * Stores one channel's membership in a category as a Realm row. The row holds the channel id, its
 * visibility, its profile channel number and a link to a ChannelRecord group. It can be filled
 * either from a Channel model via updateFromChannel or from a ChannelEntry via the constructor,
 * and both produce the same columns and the same key scheme.
 */
package app.model3;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.model2.ChannelEntry;
import app.realm.ChannelProfileInfoInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm representation of a {@link com.calmetra.vodafonetv.lib.model.Channel} within a category
 */
public class ChannelEntity extends RealmObject implements ChannelProfileInfoInterface {

    /**
     * Category and channel id concatenated with no separator; for example, category "news" and id
     * 7 give "news7".
     */
    public String channelKey;
    public int channelId;
    public boolean visible;
    public int profileChannelNumber;
    public String category;
    /**
     * Linked group record. It may be null, since neither fill path checks it.
     */
    public ChannelRecord channelGroup;

    /**
     * Constructor for Realm
     */
    public ChannelEntity() {
        // Only a generated Realm proxy needs its object context injected. A plain instance skips
        // this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Fills this entity from the given Channel model; the key is the category name followed by the channel id.
     */
    public void updateFromChannel(@NonNull final Channel channel, @NonNull final String categoryName,
                                  final ChannelRecord channelGroup) {
        setChannelKey(categoryName + channel.id);
        setVisible(channel.isChannelVisible());
        setCategory(categoryName);
        setProfileChannelNumber(channel.getProfileChannelNumber());
        setChannelId(channel.id);
        setChannelGroup(channelGroup);
    }

    /**
     * Creates the entity from a channel entry; the key is the category followed by the channel id.
     */
    public ChannelEntity(@NonNull final ChannelEntry entry, @NonNull final String category,
                         final ChannelRecord channelGroup) {
        // The same proxy setup as the no-argument constructor, which is needed because this
        // constructor does not call that one.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setChannelKey(category + entry.getChannelId());
        setVisible(entry.isChannelVisible());
        setCategory(category);
        setProfileChannelNumber(entry.getProfileChannelNumber());
        setChannelId(entry.getChannelId());
        setChannelGroup(channelGroup);
    }

    @Override
    public String getChannelKey() {
        return channelKey;
    }

    @Override
    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getProfileChannelNumber() {
        return profileChannelNumber;
    }

    @Override
    public void setProfileChannelNumber(int profileChannelNumber) {
        this.profileChannelNumber = profileChannelNumber;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public ChannelRecord getChannelGroup() {
        return channelGroup;
    }

    @Override
    public void setChannelGroup(ChannelRecord channelGroup) {
        this.channelGroup = channelGroup;
    }
}
