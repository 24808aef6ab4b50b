package app.mytv.rails;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calmetra.vodafonetv.programinfo.MobileProgrammeInfoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;

import com.ixvoza.vtv.nz.R;

import app.access.EventDispatcher;
import app.recording.request2.RecordAssetResult;
import app.start.SignedIn;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * My TV: home's My TV tab shows its rails; a programme recorded by programme info's Record (opened over
 * that home) is listed on the Recordings rail when the user is back on the same home.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTvRecordingsRailTest {

    volatile RecordAssetResult recorded;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(RecordAssetResult result) {
        recorded = result;
    }

    @Test
    public void aRecordedProgrammeIsOnTheRecordingsRail() throws Exception {
        SignedIn.signIn();
        SignedIn.recordingsSynced();
        EventDispatcher.registerSubscriber(this);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup();
        assertTrue(SignedIn.tap(home.get(), R.string.mytv_screen_title));
        // home shows My TV with its Recordings rail (without the programme) before the user records
        assertFalse(SignedIn.myTvRail(home.get(), R.string.mytv_category_recordings).contains("Late Edition"));
        // programme 1000120 is the 120th of News One's schedule of six from the stand-in's first day: Late Edition
        home.pause().stop();
        ActivityController<MobileProgrammeInfoActivity> info = Robolectric.buildActivity(MobileProgrammeInfoActivity.class,
                link("programUniqueID/1000120")).setup();
        assertTrue(SignedIn.tap(info.get(), R.string.programme_information_button_record));
        for (int i = 0; i < 100 && recorded == null; i++) {
            SignedIn.idle();
        }
        assertTrue(recorded.success);
        info.get().onBackPressed();
        info.pause().stop();
        home.restart().start().resume();
        info.destroy();
        List<String> recordings = SignedIn.myTvRail(home.get(), R.string.mytv_category_recordings, "Late Edition", true);
        assertTrue(String.valueOf(recordings), recordings.contains("Late Edition"));
    }

    static Intent link(String link) throws InterruptedException {
        SignedIn.openLink("https://tv.example/programInfoScreen/" + link);
        return SignedIn.started(MobileProgrammeInfoActivity.class);
    }
}
