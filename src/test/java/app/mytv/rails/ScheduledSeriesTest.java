package app.mytv.rails;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.model2.MetadataFilterKey;
import app.model2.RecordingStatus;
import app.realm.query.RealmQueries;
import app.recording.request.RecordSeriesRequest;
import app.start.SignedIn;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My TV's recordings list, opened from the Recordings rail's "more": with a series scheduled (Harbour Lights),
 * its Scheduled filter lists the series' recordings under the series header, as the single ones under theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledSeriesTest {

    @Test
    public void scheduledListsTheSeriesUnderItsHeader() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        RecordingsListDeleteTest.recordAiredAndFiveComing();
        // recorded from its broadcast of tomorrow 03:25, as CancelSeriesRecordingTest records it
        EventDispatcher.dispatchUpdate(new RecordSeriesRequest(AppUtils.getAppKeyName(), 4000051, "S-HL", "Harbour Lights", 4));
        for (int i = 0; i < 150 && RealmQueries.findRecordings(Collections.singletonList(RecordingStatus.Scheduled),
                MetadataFilterKey.SeriesId, -1, -1, Collections.singletonList("S-HL"), null, null).isEmpty(); i++) {
            SignedIn.idle();
        }
        FragmentActivity list = RecordingsListDeleteTest.openList();
        assertTrue(SignedIn.tap(list, R.string.mytv_category_recordings_filter_scheduled));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        for (int i = 0; i < 150 && RecordingsListDeleteTest.row(rows, "Harbour Lights") == null; i++) {
            // swiped up to the list's end, where the series header stands below the single ones
            View last = rows.getChildAt(rows.getChildCount() - 1);
            if (last != null) {
                last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight() * 4), true);
            }
            SignedIn.idle();
        }
        assertNotNull(RecordingsListDeleteTest.row(rows, "Harbour Lights"));
        // the series' row follows the series header, where its loading row stood
        assertNotNull(SignedIn.shown(RecordingsGenresTest.before(rows, "Harbour Lights"),
                list.getString(R.string.mytv_category_recordings_filter_scheduled_series)));
    }
}
