package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.model.AssetBundle;

import app.model2.AssetAccessType;

/**
 * Extension of the "PlayableItem" model to hold a
 * reference to the respective channel (if existing)
 */
public class ChannelRecording extends PlayableItem {

    /**
     * Never assigned by either constructor here, so it stays null until set by the caller.
     */
    public Channel linkedChannel;

    public ChannelRecording(Asset asset, Channel channel, AssetBundle assetBundle) {
        super(asset, channel, assetBundle);
    }

    public ChannelRecording(Asset asset, AssetFile assetFile, AssetAccessType assetAccessType) {
        // No channel is passed on this path; the file and access type are given instead of a
        // bundle.
        super(asset, null, assetFile, assetAccessType);
    }

}
