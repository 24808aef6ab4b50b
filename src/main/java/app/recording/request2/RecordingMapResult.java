/*
 * Result mapping string ids to recordings; the no-argument form leaves the map null, so readers
 * must check it before use.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.Recording;

import app.network.result.BaseResult;

import java.util.Map;

public class RecordingMapResult extends BaseResult {

    public Map<String, Recording> recordingsById;

    public RecordingMapResult(Map<String, Recording> recordings) {
        this.recordingsById = recordings;
    }

    public RecordingMapResult() {
    }
}
