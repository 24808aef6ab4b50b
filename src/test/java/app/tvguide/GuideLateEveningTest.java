package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.vodafonetv.toplevel.HomeActivity;

import app.analytics.tracking.CacheConfig;
import app.start.SignedIn;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * TV guide, by touches, five minutes before midnight on the device's clock: the guide opens on today's last time
 * slot with Today selected and today's programmes in its rows; the day list's Tomorrow shows tomorrow's programmes
 * at that time, not the day after's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideLateEveningTest {

    /** The device's zone, chosen so that its clock now reads 23:55:10. */
    static TimeZone fiveToMidnight() {
        long day = 86400000L;
        long offset = ((23 * 3600 + 55 * 60 + 10) * 1000L - System.currentTimeMillis() % day + day) % day;
        return new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "FiveToMidnight");
    }

    @Test
    public void justBeforeMidnightTheGuideOpensOnTodayAndTomorrowShowsTomorrow() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(fiveToMidnight());
        try {
            SignedIn.signIn();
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
