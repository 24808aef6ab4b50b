package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.badge.AssetActions;
import app.content.model.ContentOffer;
import app.recording.request2.RecordSeriesByProgramResult;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings: a series is recorded from one of its programmes, picked in programme info's season
 * list, by its Record series options (a broadcast to record from), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSeriesTest {

    volatile RecordSeriesByProgramResult result;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordSeriesByProgramResult result) {
        this.result = result;
    }

    /** The list's row at the flat position, as shown on the screen. */
    static View row(ExpandableListView list, int flatPosition) {
        return list.getChildAt(flatPosition - list.getFirstVisiblePosition());
    }

    @Test
    public void recordsASeriesFromAProgramme() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        // E30011: Harbour Lights' first episode, aired on Cinema Classic as its programme id
        MobileProgrammeInfoActivity info = (MobileProgrammeInfoActivity) SignedIn.programmeInfo("programUniqueID/E30011");
        // a series' programme info opens on its episode, in its season; each row of the season list
        // holds an episode with its broadcasts, its last broadcast (a coming one) first
        for (int i = 0; i < 100 && (info.seasonsController == null
                || info.seasonsController.episodesList.getExpandableListAdapter().getGroupCount() < 2); i++) {
            SignedIn.idle();
        }
        ExpandableListView seasons = info.seasonsController.episodesList;
        for (int i = 0; i < 50 && !SignedIn.laidOut(info.episodeSelector); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(info.episodeSelector.findViewById(R.id.bt_button));
        for (int i = 0; i < 10; i++) {
            SignedIn.idle();
        }
        if (!seasons.isGroupExpanded(1)) {
            SignedIn.tap(SignedIn.scrolledTo(row(seasons, seasons.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)))));
            for (int i = 0; i < 5; i++) {
                SignedIn.idle();
            }
        }
        int last = seasons.getExpandableListAdapter().getChildrenCount(1) - 1;
        Program coming = (Program) seasons.getExpandableListAdapter().getChild(1, last);
        assertTrue(coming.startDate > System.currentTimeMillis() / 1000);
        SignedIn.tap(SignedIn.scrolledTo(row(seasons, seasons.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, last)))));
        // it airs again more than once, so Record series lists those broadcasts (by channel): the first
        ExpandableListView options = null;
        for (int i = 0; i < 150 && (options == null || !SignedIn.laidOut(options.getChildAt(0))); i++) {
            SignedIn.idle();
            View button = info.episodeListFragment.buttonViews.get(AssetActions.ButtonType.RECORD_SERIES);
            options = button != null && button.isShown() ? button.findViewById(R.id.el_seasons) : null;
        }
        assertEquals("Programme information button record series options", ((ContentOffer) options.getExpandableListAdapter().getGroup(0)).label);
        // its heading's row opens the list, then its first row is tapped; programme info lays its buttons out
        // again while its checks answer, which closes the list, so a user opens it again
        boolean tapped = false;
        for (int i = 0; i < 150 && result == null; i++) {
            options = info.episodeListFragment.buttonViews.get(AssetActions.ButtonType.RECORD_SERIES).findViewById(R.id.el_seasons);
            if (!options.isGroupExpanded(0)) {
                if (SignedIn.laidOut(options.getChildAt(0))) {     // once laid out again
                    SignedIn.tap(SignedIn.scrolledTo(options.getChildAt(0)));
                }
                tapped = false;
            } else if (!tapped && SignedIn.laidOut(options.getChildAt(1))) {
                SignedIn.tap(SignedIn.scrolledTo(options.getChildAt(1)));
                tapped = true;
            }
            SignedIn.idle();
        }
        assertTrue(String.valueOf(result.error), result.success);
        assertEquals("S-HL", result.seriesRecording.seriesId);
    }
}
