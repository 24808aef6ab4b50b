package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

/**
 * Holder of data required to delete an entire series of recorded programs
 */
public class DeleteSeriesAction extends RecordingAction {

    /**
     * Identifies the series to delete; the asset alone does not carry it.
     */
    public SeriesRecording seriesRecording;

    public DeleteSeriesAction(Asset asset, SeriesRecording seriesRecording) {
        // No channel is set, so the inherited channel stays null.
        super(asset, RecordingOperation.DELETE_SERIES);
        this.seriesRecording = seriesRecording;
    }
}
