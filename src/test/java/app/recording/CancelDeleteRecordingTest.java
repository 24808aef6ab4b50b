package app.recording;

import static org.junit.Assert.assertTrue;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import android.app.Activity;
import android.view.View;

import com.ixvoza.vtv.nz.R;

import app.recording.request.RecordProgramRequest;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.recording.request2.RecordAssetResult;
import app.start.SignedIn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings: a programme recorded from programme info is cancelled there, and a finished recording
 * deleted from its programme info, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDeleteRecordingTest {

    final Map<Integer, RecordAssetResult> recorded = new ConcurrentHashMap<>();
    volatile CancelAssetRecordingResult cancelled;
    volatile DeleteAssetRecordingResult deleted;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult result) {
        recorded.put(result.programId, result);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(CancelAssetRecordingResult result) {
        cancelled = result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(DeleteAssetRecordingResult result) {
        deleted = result;
    }

    @Test
    public void cancelsAScheduledAndDeletesAFinishedRecording() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // News One: 1000120 airs in two days, recorded and cancelled by programme info's buttons
        Activity info = SignedIn.programmeInfo("programUniqueID/1000120");
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_record));
        for (int i = 0; i < 150 && recorded.get(1000120) == null; i++) {
            SignedIn.idle();
        }
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_cancel_recording));
        // 1000030 has aired: a recording made while it aired, which programme info offers to delete
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000030));
        for (int i = 0; i < 150 && recorded.get(1000030) == null; i++) {
            SignedIn.idle();
        }
        Activity aired = SignedIn.programmeInfo("programUniqueID/1000030");
        // below the buttons that play it: a finger swipes the page up to reach it
        View delete = SignedIn.button(aired, R.string.programme_information_button_delete_recording);
        for (int i = 0; i < 50 && !SignedIn.laidOut(delete); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(SignedIn.scrolledTo(delete));
        for (int i = 0; i < 150 && (cancelled == null || deleted == null); i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(cancelled.error), cancelled.forceCancel);
        assertTrue(String.valueOf(deleted.error), deleted.forceDelete);
    }
}
