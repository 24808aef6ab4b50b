package app.recording;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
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
 * Recordings: programme info of a coming programme shows Record, whose tap records it at the backend
 * stand-in and turns the button into Cancel recording; a programme of a channel that may not be
 * recorded (Sport Live) shows no Record.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordProgrammeTest {

    final Map<Integer, RecordAssetResult> results = new ConcurrentHashMap<>();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult result) {
        results.put(result.programId, result);
    }

    @Test
    public void recordsAProgrammeAndRefusesANotRecordableOne() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // 1000120: a programme of News One in two days
        Activity info = SignedIn.programmeInfo("programUniqueID/1000120");
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_record));
        for (int i = 0; i < 150 && results.get(1000120) == null; i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(results.get(1000120).error), results.get(1000120).success);
        assertNotNull(SignedIn.button(info, R.string.programme_information_button_cancel_recording));

        // 2000060: a coming programme of Sport Live, whose programmes may not be recorded
        Activity notRecordable = SignedIn.programmeInfo("programUniqueID/2000060");
        assertNotNull(SignedIn.button(notRecordable, R.string.programme_information_button_add_wishlist));
        assertNull(SignedIn.shown(notRecordable.getWindow().getDecorView(), notRecordable.getString(R.string.programme_information_button_record)));
    }
}
