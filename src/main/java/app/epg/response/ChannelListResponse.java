/*
 * Holds channels and providers as a result whose error, in both constructors, is looked up for the
 * channel multifilter operation in the tvGuide section. The two-list constructor copies channels
 * into a CopyOnWriteArrayList, so later changes to the caller's list are not seen and iteration
 * tolerates concurrent writes.
 */
package app.epg.response;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.ErrorMapper;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelListResponse extends BaseResult {

    public List<Channel> channels    = new ArrayList<>();
    public List<Channel> providers;

    public ChannelListResponse() {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuide));
    }

    public ChannelListResponse(final List<Channel> channels, final List<Channel> providers) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuide));
        // A null channels list throws NullPointerException, because the copy constructor reads the
        // collection.
        this.channels = new CopyOnWriteArrayList<>(channels);
        this.providers = providers;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the list sizes, counting a null list as 0.
        return "ChannelListResponse{" + "channels=" + (channels == null ? 0 : channels.size()) + ", provider=" +
            (providers == null ? 0 : providers.size()) + '}';
    }
}
