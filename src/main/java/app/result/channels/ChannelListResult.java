/*
 * Wraps a list of channels.
 */
package app.result.channels;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelListResult extends BaseResult {
    public List<KalturaChannel> channels = new ArrayList<>();
    /**
     * The argument replaces the empty default list, so passing null leaves channels null.
     */
    public ChannelListResult(List<KalturaChannel> channels) {
        super();
        this.channels = channels;
    }
}
