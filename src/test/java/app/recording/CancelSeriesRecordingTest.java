package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.model2.MetadataFilterKey;
import app.model2.RecordingStatus;
import app.realm.query.RealmQueries;
import app.recording.request.RecordSeriesRequest;
import app.recording.request2.CancelSeriesRecordingResult;
import app.recording.request2.DeleteAssetRecordingResult;
import app.settings.SettingsDrawer;
import app.start.SignedIn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings: a recorded series (Harbour Lights) cancelled from the programme info of one of its coming
 * broadcasts (its Cancel recording, then the dialog's Cancel series, Confirm): the episode on air, if one is,
 * is deleted at the backend stand-in, none of the series' coming or airing recordings stays listed, and programme
 * info offers Record series again (its broadcast and its recording meet by the programme id that both carry).
 */
@RunWith(RobolectricTestRunner.class)
public class CancelSeriesRecordingTest {

    volatile CancelSeriesRecordingResult cancelled;
    final Set<String> deleted = ConcurrentHashMap.newKeySet();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(CancelSeriesRecordingResult result) {
        cancelled = result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(DeleteAssetRecordingResult result) {
        if (result.forceDelete) {
            deleted.add(result.recordingId);
        }
    }

    @Test
    public void cancellingASeriesStopsItsEpisodeOnAirAndListsNoneOfIt() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // recorded from its broadcast of tomorrow 03:25 (as RecordSeriesTest records it): each coming episode,
        // and the one on air if one is
        EventDispatcher.dispatchUpdate(new RecordSeriesRequest(AppUtils.getAppKeyName(), 4000051, "S-HL", "Harbour Lights", 4));
        MobileProgrammeInfoActivity info = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("programUniqueID/E30011");
        for (int i = 0; i < 100 && (info.seasonsController == null
                || info.seasonsController.episodesList.getExpandableListAdapter().getGroupCount() < 2); i++) {
            SignedIn.idle();
        }
        List<RecordingStatus> coming = Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Scheduled);
        int onAir = listed(Collections.singletonList(RecordingStatus.Ongoing));
        assertTrue(listed(coming) > 1);
        // the season list (as RecordSeriesTest opens it): season 2's last broadcast, a coming one
        ExpandableListView seasons = info.seasonsController.episodesList;
        SignedIn.tap(SignedIn.rested(() -> info.episodeSelector.findViewById(R.id.bt_button)));
        if (!seasons.isGroupExpanded(1)) {
            SignedIn.tap(SignedIn.scrolledTo(RecordSeriesTest.row(seasons, seasons.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)))));
        }
        int last = seasons.getExpandableListAdapter().getChildrenCount(1) - 1;
        SignedIn.tap(SignedIn.scrolledTo(RecordSeriesTest.row(seasons, seasons.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, last)))));
        String cancel = info.getString(R.string.programme_information_button_cancel_recording);
        SignedIn.tap(SignedIn.scrolledTo(SignedIn.rested(() -> SignedIn.shown(info.getWindow().getDecorView(), cancel))));
        SettingsDrawer.tapText(SettingsDrawer.dialog(info, "AppAlertDialog"), R.string.recordings_modal_button_cancel_series);
        SettingsDrawer.tapText(SettingsDrawer.dialog(info, "AppAlertDialog"), R.string.common_button_confirm);
        for (int i = 0; i < 150 && (cancelled == null || deleted.size() < onAir); i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(cancelled.error), cancelled.forceCancel);
        assertEquals(onAir, deleted.size());
        assertEquals(0, listed(coming));
        // its programme info then offers Record series again
        assertNotNull(SignedIn.button(info, R.string.programme_information_button_record_series_options));
    }

    /** The series' recordings of the given states in the app's store, as My TV's lists read them. */
    static int listed(List<RecordingStatus> states) {
        return RealmQueries.findRecordings(states, MetadataFilterKey.SeriesId, -1, -1, Collections.singletonList("S-HL"), null, null).size();
    }
}
