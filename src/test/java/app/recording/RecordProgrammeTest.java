package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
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
 * Recordings: a programme is recorded through the app's record request against the backend
 * stand-in; a programme of a channel that may not be recorded is refused with the app's error.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordProgrammeTest {

    final Map<Integer, RecordAssetRequest> results = new ConcurrentHashMap<>();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetRequest result) {
        results.put(result.programId, result);
    }

    @Test
    public void recordsAProgrammeAndRefusesANotRecordableOne() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // 1000030: a programme of News One; 2000030: of Sport Live, whose programmes may not be recorded
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 1000030));
        EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), 2000030));
        for (int i = 0; i < 150 && results.size() < 2; i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(results.get(1000030).error), results.get(1000030).success);
        assertFalse(results.get(2000030).success);
        assertEquals("KR1013", results.get(2000030).error.errorCode);
    }
}
