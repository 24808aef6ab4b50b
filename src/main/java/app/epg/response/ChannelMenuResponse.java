/*
 * Holds a list of channels as a result whose error is looked up for the channel multifilter
 * operation in the onDemand section.
 */
package app.epg.response;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.MenuItemType;

import app.access.ErrorMapper;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ChannelMenuResponse extends BaseResult {

    public List<Channel> channels = new ArrayList<>();

    public ChannelMenuResponse(MenuItemType menuItemType, int channelFilterIndex, List<Channel> channels) {
        super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.onDemand));
        // Replaces the default empty list with the argument directly, so a null argument leaves
        // channels null.
        this.channels = channels;
    }
}
