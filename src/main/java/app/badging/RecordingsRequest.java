/*
 * A BadgingRequest subclass whose recording and wishlist badging steps are skipped while the
 * matching batch sync is running; otherwise each step defers to the parent. The constructors match
 * ListRequest: normal authentication and, in the short form, no channels and normal priority.
 */
package app.badging;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.SyncManager;
import app.content.merge.BaseRequest;
import app.asset.list.AssetDownloadStatusResponse;
import app.model2.BatchRequestType;
import app.model2.ProgramAttribute;

import java.util.List;
import java.util.Map;

public class RecordingsRequest extends BadgingRequest {

    public RecordingsRequest(String requestParam,
                             final List<? extends Asset> list,
                             final List<Channel> channels,
                             final List<ProgramAttribute> programAttributes,
                             final boolean sendEvent,
                             final BaseRequest.Priority priority) {
        super(requestParam, list, channels, programAttributes, sendEvent, priority, BaseRequest.AuthMode.NORMAL);
    }

    public RecordingsRequest(String requestParam, final List<? extends Asset> list,
                             final List<ProgramAttribute> programAttributes, final boolean sendEvent) {
        super(requestParam, list, null, programAttributes, sendEvent, BaseRequest.Priority.NORMAL,
                BaseRequest.AuthMode.NORMAL);
    }

    @Override
    public void markProtectedRecordings(AssetDownloadStatusResponse response) {
        // While a GET_RECORDINGS batch is in progress, the response is left without
        // protected-recording marks.
        if (!SyncManager.getInstance().isInProgress(BatchRequestType.GET_RECORDINGS)) {
            super.markProtectedRecordings(response);
        }
    }

    @Override
    public void addRecordingStatuses(Map<String, Asset> assets, boolean fromRecordingsPage, AssetDownloadStatusResponse response) {
        // The same GET_RECORDINGS check applies here, so during that sync no recording statuses
        // are added to the response.
        if (!SyncManager.getInstance().isInProgress(BatchRequestType.GET_RECORDINGS)) {
            super.addRecordingStatuses(assets, fromRecordingsPage, response);
        }
    }

    @Override
    public void addWishlistStatus(AssetDownloadStatusResponse response) {
        // This step is gated on the GET_WISHLIST batch instead, so it can still run while
        // recordings are syncing.
        if (!SyncManager.getInstance().isInProgress(BatchRequestType.GET_WISHLIST)) {
            super.addWishlistStatus(response);
        }
    }
}
