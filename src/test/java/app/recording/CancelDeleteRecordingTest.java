package app.recording;

import static org.junit.Assert.assertTrue;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.CancelProgramRecordingRequest;
import app.recording.request.DeleteProgramRecordingRequest;
import app.recording.request.RecordProgramRequest;
import app.recording.request2.CancelAssetRecordingRequest;
import app.recording.request2.DeleteAssetRecordingRequest;
import app.recording.request2.RecordAssetRequest;
import app.start.SignedIn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings: a scheduled recording is cancelled and a finished one deleted through the app's
 * requests (as My TV's recordings and programme info send them) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDeleteRecordingTest {

    final Map<Integer, RecordAssetRequest> recorded = new ConcurrentHashMap<>();
    volatile CancelAssetRecordingRequest cancelled;
    volatile DeleteAssetRecordingRequest deleted;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetRequest result) {
        recorded.put(result.programId, result);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(CancelAssetRecordingRequest result) {
        cancelled = result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(DeleteAssetRecordingRequest result) {
        deleted = result;
    }

    @Test
    public void cancelsAScheduledAndDeletesAFinishedRecording() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // News One: 1000120 airs in three days, 1000030 has aired
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000120));
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000030));
        for (int i = 0; i < 150 && recorded.size() < 2; i++) {
            SignedIn.idle();
        }
        EventDispatcher.dispatchUpdate(new CancelProgramRecordingRequest(AppUtils.getAppKeyName(), recorded.get(1000120).assetId));
        EventDispatcher.dispatchUpdate(new DeleteProgramRecordingRequest(AppUtils.getAppKeyName(), recorded.get(1000030).assetId));
        for (int i = 0; i < 150 && (cancelled == null || deleted == null); i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(cancelled.error), cancelled.forceCancel);
        assertTrue(String.valueOf(deleted.error), deleted.forceDelete);
    }
}
