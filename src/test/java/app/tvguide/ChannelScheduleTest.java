package app.tvguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.epg.response.ProgrammeListResponse;
import app.start.SignedIn;
import app.tv.epg.request.ChannelProgrammeByDayRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TV guide: a channel's schedule for today and for tomorrow, as the channel schedule screen asks
 * for it, from the backend stand-in's guide.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelScheduleTest {

    final Map<Integer, ProgrammeListResponse> days = new ConcurrentHashMap<>();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void on(ProgrammeListResponse result) {
        days.put(result.fromOffset, result);
    }

    @Test
    public void todayAndTomorrowHaveTheirProgrammes() throws Exception {
        SignedIn.signIn();
        EventDispatcher.registerSubscriber(this);
        for (int day = 0; day < 2; day++) {
            EventDispatcher.dispatchUpdate(new ChannelProgrammeByDayRequest(AppUtils.getAppKeyName(),
                    new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                            ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())),
                    1, day, day + 1, true, true));
        }
        for (int i = 0; i < 100 && days.size() < 2; i++) {
            SignedIn.idle();
        }
        List<Program> today = days.get(0).programmesByChannel.get(1);
        List<Program> tomorrow = days.get(1).programmesByChannel.get(1);
        assertFalse(today.isEmpty());
        assertFalse(tomorrow.isEmpty());
        // tomorrow's programmes follow today's
        assertTrue(tomorrow.get(0).startDate >= today.get(today.size() - 1).startDate);
    }
}
