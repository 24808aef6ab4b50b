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
import app.recording.request.RecordProgramRequest;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My TV's recordings list, opened from the Recordings rail's "more": its Genres filter lists each genre of the
 * Recordings menu (the stand-in's News, a genre of one code, and Kids, a range of codes) under its own header, with
 * its own recordings, and the other genres under Other, which excludes each.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsGenresTest {

    @Test
    public void eachGenreListsItsOwnRecordings() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        RecordingsListDeleteTest.Recorded recorded = RecordingsListDeleteTest.recordAiredAndFiveComing();
        // yesterday's Cartoon Morning (Family Kids) and The Long Road (Cinema Classic, a drama), aired
        for (int p : new int[] {3000041, 4000017}) {
            EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), p));
            for (int i = 0; i < 150 && !recorded.programmes.contains(p); i++) {
                SignedIn.idle();
            }
        }
        FragmentActivity list = RecordingsListDeleteTest.openList();
        assertTrue(SignedIn.tap(list, R.string.mytv_category_recordings_filter_genres));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        String other = list.getString(R.string.mytv_category_recordings_filter_genres_other);
        for (int i = 0; i < 150 && (RecordingsListDeleteTest.row(rows, "Cartoon Morning") == null
                || SignedIn.shown(rows, other) == null); i++) {
            SignedIn.idle();
        }
        // each under its genre's header, the list's item before it
        assertNotNull(SignedIn.shown(before(rows, "Morning News"), "News"));
        assertNotNull(SignedIn.shown(before(rows, "Cartoon Morning"), "Kids"));
        // a genre that the menu does not name, under Other, the last header (swiped up to)
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertNotNull(SignedIn.shown(last, other));
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight() * 4), true);
        for (int i = 0; i < 50 && RecordingsListDeleteTest.row(rows, "The Long Road") == null; i++) {
            SignedIn.idle();
        }
        assertNotNull(SignedIn.shown(before(rows, "The Long Road"), other));
    }

    /** The list's item before the row that shows the given text. */
    static View before(RecyclerView rows, String text) {
        return rows.findViewHolderForAdapterPosition(rows.getChildAdapterPosition(RecordingsListDeleteTest.row(rows, text)) - 1).itemView;
    }
}
