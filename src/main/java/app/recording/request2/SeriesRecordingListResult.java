/*
 * Result carrying a list of series recordings, kept as given; the no-argument constructor leaves
 * it null.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.network.result.BaseResult;

import java.util.List;

public class SeriesRecordingListResult extends BaseResult {

    public List<SeriesRecording> seriesRecordings;

    public SeriesRecordingListResult(List<SeriesRecording> seriesRecordings) {
        this.seriesRecordings = seriesRecordings;
    }

    public SeriesRecordingListResult() {
    }
}
