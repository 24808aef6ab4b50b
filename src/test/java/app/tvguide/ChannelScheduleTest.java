package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.tvguide.MobileChannelScheduleActivity;
import com.google.android.material.tabs.TabLayout;
import com.ixvoza.vtv.nz.R;

import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.dashboard.DashboardFragment;
import app.start.SignedIn;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * TV guide, by touches: Home, the TV guide tab shows today's programmes in each channel's row, every row on screen, and
 * its timeline on the current time; the day list picks tomorrow and Today again; a drag on the timeline shows the programmes of the time it rests on; a channel's logo
 * opens its schedule, whose day header opens its day list, which picks yesterday and closes. Drawn with native graphics, so that texts
 * take the room they take on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelScheduleTest {

    /** The day's start (epoch seconds) of a day list position, as the synced clock tells it. */
    static long dayStart(int position) {
        Calendar day = TimeSync.getTimeCache().currentCalendar();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_YEAR, position - CacheConfig.keepDays);
        return day.getTimeInMillis() / 1000L;
    }

    static boolean onDay(Program program, int position) {
        return program.endDate > dayStart(position) && program.startDate < dayStart(position + 1);
    }

    /** Whether each channel's row holds programmes of the day. */
    static boolean rowsOnDay(TvGuideFragment guide, int position) {
        if (guide.guideAdapter.channels == null || guide.guideAdapter.channels.isEmpty()) {
            return false;
        }
        for (Channel channel : guide.guideAdapter.channels) {
            List<Program> programs = guide.guideAdapter.programsByChannel.get(channel.epgId);
            if (programs == null || programs.isEmpty() || !onDay(programs.get(0), position)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the guide lays out each channel's row on screen, showing its first programme of the day. */
    public static boolean rowsShowDay(TvGuideFragment guide, int position) {
        RecyclerView rows = guide.tvGuideRecycler;
        if (!rowsOnDay(guide, position) || rows.getChildCount() != guide.guideAdapter.channels.size()) {
            return false;
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            Channel channel = guide.guideAdapter.channels.get(rows.getChildAdapterPosition(row));
            TextView name = row.findViewById(R.id.tv_program_name);
            if (!name.isShown() || row.getBottom() > rows.getHeight() || !guide.guideAdapter.programsByChannel
                    .get(channel.epgId).get(0).getTitle().contentEquals(name.getText())) {
                return false;
            }
        }
        return true;
    }

    /** The timeline's slot at its snap point, or null. */
    static View slotAtSnap(TvGuideFragment guide) {
        RecyclerView timeline = guide.timelineController.recyclerView;
        int centre = guide.timelineController.snapListener.targetCenter;
        for (int i = 0; i < timeline.getChildCount(); i++) {
            View slot = timeline.getChildAt(i);
            if (slot.getLeft() <= centre && centre < slot.getRight()) {
                return slot;
            }
        }
        return null;
    }

    /** Whether each row's first programme is on at the time the timeline shows at its snap point, on the day. */
    static boolean rowsAt(TvGuideFragment guide, int position) {
        View slot = slotAtSnap(guide);
        if (slot == null) {
            return false;
        }
        String[] time = ((TextView) slot.findViewById(R.id.tv_text)).getText().toString().split(":");
        long at = dayStart(position) + Integer.parseInt(time[0]) * 3600L + Integer.parseInt(time[1]) * 60L;
        for (Channel channel : guide.guideAdapter.channels) {
            List<Program> programs = guide.guideAdapter.programsByChannel.get(channel.epgId);
            if (programs == null || programs.isEmpty() || programs.get(0).startDate > at || programs.get(0).endDate <= at) {
                return false;
            }
        }
        return !guide.guideAdapter.channels.isEmpty();
    }

    /** Taps the day list's row of the position, as the list shows it. */
    static void tapDay(RecyclerView days, int position) {
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i).findViewById(R.id.rl_item_root);
            if (Integer.valueOf(position).equals(row.getTag())) {
                SignedIn.tap(row);
                return;
            }
        }
        throw new AssertionError("no row for day " + position);
    }

    static String dayText(RecyclerView days, int position) {
        for (int i = 0; i < days.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(days.getChildAt(i).findViewById(R.id.rl_item_root).getTag())) {
                return ((TextView) days.getChildAt(i).findViewById(R.id.tv_text)).getText().toString();
            }
        }
        return null;
    }

    static boolean scheduleOnDay(MobileChannelScheduleActivity schedule, int position) {
        List<? extends Asset> assets = schedule.scheduleAdapter.assets;
        return assets != null && !assets.isEmpty() && onDay((Program) assets.get(0), position)
                && onDay((Program) assets.get(assets.size() - 1), position);
    }

    /** Home's TV guide tab, tapped once home shows its tabs: the guide, once resumed. */
    public static TvGuideFragment openGuide(FragmentActivity home) throws InterruptedException {
        TabLayout tabs = null;
        for (int i = 0; i < 150 && tabs == null; i++) {
            SignedIn.idle();
            for (Fragment screen : home.getSupportFragmentManager().getFragments()) {
                if (screen instanceof DashboardFragment && screen.getView() != null) {
                    tabs = screen.getView().findViewById(R.id.tab_layout);
                }
            }
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (AppUtils.getStringRes(R.string.tvguide_screen_title).contentEquals(tabs.getTabAt(i).getText())) {
                SignedIn.tap(tabs.getTabAt(i).view);
            }
        }
        TvGuideFragment guide = null;
        for (int i = 0; i < 100 && guide == null; i++) {
            SignedIn.idle();
            for (Fragment screen : home.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
                    if (tab instanceof TvGuideFragment && tab.isResumed()) {
                        guide = (TvGuideFragment) tab;
                    }
                }
            }
        }
        return guide;
    }

    @Test
    public void theDayListsPickTheirDayInTheGuideAndInAChannelsSchedule() throws Exception {
        SignedIn.signIn();
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, SignedIn.started(HomeActivity.class)).setup().get();
        TvGuideFragment guide = openGuide(home);
        int today = CacheConfig.keepDays;
        for (int i = 0; i < 100 && !rowsShowDay(guide, today); i++) {
            SignedIn.idle();
        }
        assertTrue(rowsShowDay(guide, today));
        // it opens on the current time: the timeline's slot at its snap point is the one now falls in (the clock may pass
        // a slot's end after the timeline was made), and each row shows the programme on then
        int opened = (Integer) slotAtSnap(guide).getTag();
        int made = guide.timelineController.adapter.initialPosition;
        int now = guide.timelineController.adapter.currentTimePosition();
        assertTrue("opened on slot " + opened + ", made at " + made + ", now " + now, made <= opened && opened <= now);
        assertTrue(rowsAt(guide, today));
        RecyclerView days = guide.guideOverlay.config.categoryRecycler;
        // the guide's day list names today, as its selected day
        assertEquals(today, guide.guideOverlay.channelAdapter.selectedPosition);
        assertEquals("Today", dayText(days, today));

        for (int day : new int[] {today + 1, today}) {
            tapDay(days, day);
            for (int i = 0; i < 100 && !rowsShowDay(guide, day); i++) {
                SignedIn.idle();
            }
            assertTrue("rows of day " + day, rowsShowDay(guide, day));
            assertEquals(day, guide.guideOverlay.channelAdapter.selectedPosition);
        }

        // a drag on the timeline: once it rests, each row shows the programme on at the time it rests on, of the
        // day that the day list then selects (a drag past midnight moves on to the next day)
        RecyclerView timeline = guide.timelineController.recyclerView;
        long t = SystemClock.uptimeMillis();
        float x = timeline.getWidth() * 0.8f, y = timeline.getHeight() / 2f;
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_MOVE, x - k * 6, y, 0));
        }
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x - 60, y, 0));
        for (int i = 0; i < 100 && (timeline.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || !rowsAt(guide, guide.guideOverlay.channelAdapter.selectedPosition)); i++) {
            SignedIn.idle();
        }
        int rested = guide.guideOverlay.channelAdapter.selectedPosition;
        assertTrue(rowsAt(guide, rested) && rowsShowDay(guide, rested));

        // the channel's logo opens its schedule, of the guide's day; its day header, which names that day, opens its day
        // list, which picks another day
        SignedIn.tap(guide.tvGuideRecycler.getChildAt(0).findViewById(R.id.rl_channel_logo_placeholder));
        MobileChannelScheduleActivity schedule = Robolectric.buildActivity(MobileChannelScheduleActivity.class,
                SignedIn.started(MobileChannelScheduleActivity.class)).setup().get();
        for (int i = 0; i < 100 && !scheduleOnDay(schedule, rested); i++) {
            SignedIn.idle();
        }
        assertTrue(scheduleOnDay(schedule, rested));
        RecyclerView scheduleDays = schedule.categorySelector.recyclerView;
        SignedIn.tap(schedule.categorySelector.header);
        for (int i = 0; i < 20 && (schedule.categorySelector.animating || dayText(scheduleDays, today - 1) == null); i++) {
            SignedIn.idle();
        }
        assertEquals(dayText(scheduleDays, rested), schedule.categorySelector.dayLabel.getText().toString());
        tapDay(scheduleDays, today - 1);
        for (int i = 0; i < 100 && (!scheduleOnDay(schedule, today - 1) || schedule.categorySelector.animating); i++) {
            SignedIn.idle();
        }
        assertTrue(scheduleOnDay(schedule, today - 1));
        // the pick closes the day list
        assertFalse(scheduleDays.isShown());
        assertEquals(dayText(scheduleDays, today - 1), schedule.categorySelector.dayLabel.getText().toString());
    }
}
