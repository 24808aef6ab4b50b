package app.mytv.rails;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;

import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My TV's recordings list, opened from the Recordings rail's "more": its Unwatched filter lists a recording
 * not yet watched (Morning News, aired) under the header of its date (this week or last week).
 */
@RunWith(RobolectricTestRunner.class)
public class UnwatchedRecordingsTest {

    @Test
    public void unwatchedListsARecordingUnderItsDate() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        RecordingsListDeleteTest.recordAiredAndFiveComing();
        FragmentActivity list = RecordingsListDeleteTest.openList();
        assertTrue(SignedIn.tap(list, R.string.mytv_category_recordings_filter_unwatched));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // the row, once a header stands before it
        View row = null;
        for (int i = 0; i < 150 && (row == null || rows.findViewHolderForAdapterPosition(rows.getChildAdapterPosition(row) - 1) == null); i++) {
            SignedIn.idle();
            row = RecordingsListDeleteTest.row(rows, "Morning News");
        }
        View header = rows.findViewHolderForAdapterPosition(rows.getChildAdapterPosition(row) - 1).itemView;
        View date = SignedIn.shown(header, list.getString(R.string.mytv_category_recordings_this_week));
        assertNotNull(date != null ? date : SignedIn.shown(header, list.getString(R.string.mytv_category_recordings_last_week)));
    }
}
