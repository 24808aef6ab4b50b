package app.mytv.rails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.toplevel.HomeActivity;

import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.content.model.CategoryState;
import app.recording.request2.RecordAssetRequest;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My TV: after sign-in the home screen's My TV tab loads its rails; a programme recorded before
 * (by programme info's Record) is listed on the recordings rail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTvRecordingsRailTest {

    volatile RecordAssetRequest recorded;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetRequest result) {
        recorded = result;
    }

    @Test
    public void aRecordedProgrammeIsOnTheRecordingsRail() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        assertTrue(SignedIn.tap(SignedIn.programmeInfo("programUniqueID/1000120"), R.string.programme_information_button_record));
        // the programme is recorded before My TV opens, as a user records first and then looks
        for (int i = 0; i < 100 && recorded == null; i++) {
            SignedIn.idle();
        }
        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        CategoryState recordings = SignedIn.filledMyTvRail(activity, CategoryListFragment.MyTvCategoryType.RECORDED);
        assertEquals(recorded.assetId, ((Recording) recordings.getContent().get(0)).recordingID);
    }
}
