package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.toplevel.HomeActivity;

import app.access.TimeSync;
import app.analytics.tracking.CacheConfig;
import app.start.SignedIn;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * TV guide, by touches, five minutes before midnight on the clock that the app syncs: the guide opens on today's
 * last time slot with Today selected and today's programmes in its rows; the day list's Tomorrow shows tomorrow's
 * programmes at that time, not the day after's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideLateEveningTest {

    @Test
    public void justBeforeMidnightTheGuideOpensOnTodayAndTomorrowShowsTomorrow() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            SignedIn.signIn();
            // the time server's answer, as the sign-in's sync stored it, moved to 23:55:10 of today (UTC, as the
            // backend stand-in counts its days)
            long day = 86400000L;
            long fiveToMidnight = System.currentTimeMillis() / day * day + (23 * 3600 + 55 * 60 + 10) * 1000L;
            TimeSync.getInstance().storeOffsets(fiveToMidnight - System.currentTimeMillis(), fiveToMidnight,
                    SystemClock.elapsedRealtime() - 1, false);
            FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
            TvGuideFragment guide = ChannelScheduleTest.openGuide(home);
            int today = CacheConfig.keepDays;
            for (int i = 0; i < 100 && !ChannelScheduleTest.rowsShowDay(guide, today); i++) {
                SignedIn.idle();
            }
            assertEquals(today, guide.guideOverlay.channelAdapter.selectedPosition);
            assertTrue(ChannelScheduleTest.rowsShowDay(guide, today) && ChannelScheduleTest.rowsAt(guide, today));

            ChannelScheduleTest.tapDay(guide.guideOverlay.config.categoryRecycler, today + 1);
            for (int i = 0; i < 100 && !ChannelScheduleTest.rowsAt(guide, today + 1); i++) {
                SignedIn.idle();
            }
            assertEquals(today + 1, guide.guideOverlay.channelAdapter.selectedPosition);
            assertTrue(ChannelScheduleTest.rowsShowDay(guide, today + 1) && ChannelScheduleTest.rowsAt(guide, today + 1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
