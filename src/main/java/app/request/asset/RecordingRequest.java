/*
 * Makes a MultiRequest entry that lists recordings for the given entries string under the caller's
 * session key. It returns a batch entry rather than a network request.
 */
package app.request.asset;

import app.phoenix.MultiRequest;
import app.phoenix.model.ActionType;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ServiceType;
import app.filter.RecordingFilter;

public class RecordingRequest extends ListRequest<Object> {

    public static final ServiceType recordingType = ServiceType.RECORDING;

    static {
        // the value is read but not kept
        recordingType.getValue();
    }

    protected RecordingRequest() {
        super(null, 0, null, null, null, null, null, null, null, null);
    }

    /**
     * entries is passed unchanged to the RecordingFilter constructor; no pager or response profile
     * is set on the entry.
     */
    public static MultiRequest buildRecording(InitObject initObject, String entries) {
        MultiRequest request = new MultiRequest();
        request.sessionKey = initObject.sessionKey;
        request.service = recordingType;
        request.action = ActionType.list;

        RecordingFilter tempFilter = new RecordingFilter(entries);

        request.filter = tempFilter;

        return request;
    }
}
