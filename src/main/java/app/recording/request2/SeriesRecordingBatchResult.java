/*
 * Result carrying a batch of series recordings; the list is kept as given, and the no-argument
 * constructor leaves it null.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.network.result.BaseResult;

import java.util.List;

public class SeriesRecordingBatchResult extends BaseResult {

    public List<SeriesRecording> seriesRecordings;

    public SeriesRecordingBatchResult(List<SeriesRecording> seriesRecordings) {
        this.seriesRecordings = seriesRecordings;
    }

    public SeriesRecordingBatchResult() {
    }
}
