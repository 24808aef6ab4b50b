package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.recording.request2.RecordSeriesByProgramRequest;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings: a series is recorded from one of its programmes, picked in programme info's season
 * list, by its Record series button, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSeriesTest {

    volatile RecordSeriesByProgramRequest result;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordSeriesByProgramRequest result) {
        this.result = result;
    }

    @Test
    public void recordsASeriesFromAProgramme() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // 4000087: a coming episode of Harbour Lights on Cinema Classic
        MobileProgrammeInfoActivity info = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("programUniqueID/4000087");
        // a series' programme info opens on its episode, in its season; the season list holds the
        // series' programmes too: 4000079, the season's last, airs tomorrow on Cinema Classic
        for (int i = 0; i < 100 && (info.seasonsController == null
                || info.seasonsController.episodesList.getExpandableListAdapter().getGroupCount() < 3); i++) {
            SignedIn.idle();
        }
        ExpandableListView seasons = info.seasonsController.episodesList;
        if (!seasons.isGroupExpanded(1)) {
            seasons.performItemClick(seasons, seasons.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
            SignedIn.idle();
        }
        int last = seasons.getExpandableListAdapter().getChildrenCount(1) - 1;
        assertEquals(4000079, ((Asset) seasons.getExpandableListAdapter().getChild(1, last)).id);
        int episode = seasons.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, last));
        seasons.performItemClick(seasons, episode, seasons.getItemIdAtPosition(episode));
        assertTrue(SignedIn.tap(info, R.string.programme_information_button_record_series));
        for (int i = 0; i < 150 && result == null; i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(result.error), result.success);
        assertEquals("S-HL", result.seriesRecording.seriesId);
    }
}
