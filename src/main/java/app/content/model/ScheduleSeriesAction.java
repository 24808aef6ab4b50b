package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

/**
 * Holder of data required to schedule a record of an entire series of programs
 */
public class ScheduleSeriesAction extends RecordingAction {

    /**
     * Same inputs as the single schedule; only the operation differs.
     */
    public ScheduleSeriesAction(Asset asset, Channel channel) {
        super(asset, channel, RecordingOperation.SCHEDULE_SERIES);
    }
}
