package app.mytv.rails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.category.MobileRecordingsCategoryActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.recording.request.RecordProgramRequest;
import app.recording.request2.CancelAssetRecordingResult;
import app.recording.request2.RecordAssetResult;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My TV's recordings list, opened from the Recordings rail's "more": a scheduled recording ticked in edit mode
 * and cancelled from the bottom bar goes to the backend stand-in as a cancel, and leaves the list once confirmed;
 * the A-Z filter then lists the recordings made under their letters.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListDeleteTest {

    @Test
    public void aTickedRecordingIsDeletedFromTheList() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        Recorded recorded = recordAiredAndFiveComing();
        // the list opens on its latest recordings; the coming ones are under the Scheduled filter
        FragmentActivity list = openList();
        assertTrue(SignedIn.tap(list, R.string.mytv_category_recordings_filter_scheduled));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        for (int i = 0; i < 150 && row(rows, "Business Today") == null; i++) {
            SignedIn.idle();
        }
        // only the coming ones: not the aired one
        assertNull(row(rows, "Morning News"));
        SignedIn.tap(list.findViewById(R.id.iv_edit_mode));
        SignedIn.tap(row(rows, "Business Today").findViewById(R.id.checkbox_delete));
        SignedIn.tap(list.findViewById(R.id.bottom_bar));
        SettingsDrawer.tapText(SettingsDrawer.dialog(list, "AppAlertDialog"), R.string.common_button_text_cancel);
        for (int i = 0; i < 150 && row(rows, "Business Today") != null; i++) {
            SignedIn.idle();
        }
        assertNull(row(rows, "Business Today"));
        // a coming recording is cancelled, not deleted: the stand-in confirmed its cancel
        assertEquals(1, recorded.cancelled.size());
        assertNotNull(row(rows, "Weather Hour"));
        // A-Z lists the recordings made: the aired one is found by its title
        SignedIn.tap(SignedIn.button(list, R.string.mytv_category_recordings_filter_scheduled));
        assertTrue(SignedIn.tap(list, R.string.mytv_category_recordings_filter_az));
        for (int i = 0; i < 150 && row(rows, "Morning News") == null; i++) {
            SignedIn.idle();
        }
        assertNotNull(row(rows, "Morning News"));
        // under its letters' header, the list's item before it
        int at = rows.getChildAdapterPosition(row(rows, "Morning News"));
        assertNotNull(SignedIn.shown(rows.findViewHolderForAdapterPosition(at - 1).itemView, "M-P"));
    }

    /**
     * Opens My TV's recordings list as a user does: home, My TV, the Recordings rail's "more", then the list's filter
     * button (its latest recordings), which offers the other filters.
     */
    public static FragmentActivity openList() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        assertTrue(SignedIn.tap(home, R.string.mytv_screen_title));
        SignedIn.myTvRail(home, R.string.mytv_category_recordings);
        View more = row(SignedIn.myTvRailView(home, R.string.mytv_category_recordings).findViewById(R.id.rv_list), null);
        SignedIn.tap(SignedIn.scrolledTo(more.findViewById(R.id.bt_more)));
        FragmentActivity list = Robolectric.buildActivity(MobileRecordingsCategoryActivity.class,
                SignedIn.started(MobileRecordingsCategoryActivity.class)).setup().get();
        SignedIn.tap(SignedIn.button(list, R.string.mytv_category_recordings_filter_latest));
        return list;
    }

    /**
     * Records News One's programme 1000025 (Morning News), aired, and its programmes 1000116 to 1000120 (Late
     * Edition), all to come, once signed in: six recordings, so My TV's Recordings rail shows its "more", and the
     * recordings list both its latest and its scheduled ones.
     */
    public static Recorded recordAiredAndFiveComing() throws InterruptedException {
        Recorded recorded = new Recorded();
        EventDispatcher.registerSubscriber(recorded);
        for (int p : new int[] {1000025, 1000116, 1000117, 1000118, 1000119, 1000120}) {
            EventDispatcher.dispatchUpdate(new RecordProgramRequest(AppUtils.getAppKeyName(), p));
            for (int i = 0; i < 150 && !recorded.programmes.contains(p); i++) {
                SignedIn.idle();
            }
        }
        return recorded;
    }

    /** The programmes whose recording the backend stand-in has answered, and the recordings whose cancel it confirmed. */
    public static class Recorded {
        final Set<Integer> programmes = ConcurrentHashMap.newKeySet();
        final Set<String> cancelled = ConcurrentHashMap.newKeySet();

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void on(RecordAssetResult result) {
            programmes.add(result.programId);
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void on(CancelAssetRecordingResult result) {
            if (result.forceCancel) {
                cancelled.add(result.assetId);
            }
        }
    }

    /** The list's row that shows the given text, or its "more" row (text null), or null. */
    static View row(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text == null ? row.findViewById(R.id.more_item).isShown() : SignedIn.shown(row, text) != null) {
                return row;
            }
        }
        return null;
    }
}
