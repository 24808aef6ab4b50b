/*
 * Result pairing recording filters with a list of ids; both lists are stored as given and stay
 * null if null is passed.
 */
package app.recording.request2;

import app.model2.QueryFilter;
import app.network.result.BaseResult;

import java.util.List;

public class RecordingIdsResult extends BaseResult {

    public List<QueryFilter> recordings;
    public List<Long> ids;

    public RecordingIdsResult(List<QueryFilter> recordings, List<Long> ids) {
        this.recordings = recordings;
        this.ids = ids;
    }
}
