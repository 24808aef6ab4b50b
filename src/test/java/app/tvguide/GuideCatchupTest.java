package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.ixvoza.vtv.nz.R;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * TV guide, catch-up, by touches: the TV guide tab, yesterday in the day list, the first channel's row (a channel of the
 * household's subscription) opens with Watch; on mobile data the app asks first, Yes; the player screen plays the
 * stand-in's catch-up stream of the row's programme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideCatchupTest {

    /** The Yes of a dialog the screen shows over itself, or null. */
    public static View yes(FragmentManager screen) {
        for (Fragment f : screen.getFragments()) {
            View yes = null;
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                yes = SignedIn.shown(((DialogFragment) f).getDialog().getWindow().getDecorView(), AppUtils.getStringRes(R.string.common_button_yes));
            } else if (f.isAdded()) {
                yes = yes(f.getChildFragmentManager());
            }
            if (yes != null) {
                return yes;
            }
        }
        return null;
    }

    /**
     * Home's TV guide tab, yesterday, the first row's programme of yesterday: its row's Watch, then Yes to the mobile
     * data question; the programme, whose player the app starts.
     */
    public static Program watchYesterday(FragmentActivity home) throws InterruptedException {
        TvGuideFragment guide = ChannelScheduleTest.openGuide(home);
        int yesterday = CacheConfig.keepDays - 1;
        for (int i = 0; i < 100 && !ChannelScheduleTest.rowsShowDay(guide, yesterday + 1); i++) {
            SignedIn.idle();
        }
        ChannelScheduleTest.tapDay(guide.guideOverlay.config.categoryRecycler, yesterday);
        for (int i = 0; i < 100 && !ChannelScheduleTest.rowsShowDay(guide, yesterday); i++) {
            SignedIn.idle();
        }

        // the first row's programme of yesterday: its row opens with Watch
        View row = guide.tvGuideRecycler.getChildAt(0);
        Channel channel = guide.guideAdapter.channels.get(guide.tvGuideRecycler.getChildAdapterPosition(row));
        Program program = guide.guideAdapter.programsByChannel.get(channel.epgId).get(0);
        SignedIn.tap(row.findViewById(R.id.rl_program));
        View watch = row.findViewById(R.id.iv_pip_button_play);
        for (int i = 0; i < 20 && !watch.isShown(); i++) {
            SignedIn.idle();
        }
        SignedIn.tap(watch);
        View yes = null;
        for (int i = 0; i < 50 && yes == null; i++) {
            SignedIn.idle();
            yes = yes(home.getSupportFragmentManager());
        }
        assertNotNull("the mobile data question", yes);
        SignedIn.tap(yes);
        return program;
    }

    @Test
    public void yesterdaysProgrammeOfASubscribedChannelPlaysAsCatchup() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        Program program = watchYesterday(home);

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, SignedIn.started(VideoActivity.class)).setup().get();
        for (int i = 0; i < 100 && !"PLAYING".equals(player.playerViewModel.getCurrentState()); i++) {
            SignedIn.idle();
        }
        assertEquals("PLAYING", player.playerViewModel.getCurrentState());
        assertEquals("http://127.0.0.1:8480/play/catchup/" + program.id + ".m3u8", player.playbackUrl);
    }
}
