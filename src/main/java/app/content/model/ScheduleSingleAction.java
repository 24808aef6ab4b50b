package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

/**
 * Holder of data required to schedule a record of a single program
 */
public class ScheduleSingleAction extends RecordingAction {

    /**
     * Needs the channel since scheduling goes through the three-argument constructor.
     */
    public ScheduleSingleAction(Asset asset, Channel channel) {
        super(asset, channel, RecordingOperation.SCHEDULE_SINGLE);
    }
}
