package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.access.EventDispatcher;
import app.catalog.store.sync.RealmHelper;
import app.recording.request2.RecordSeriesByProgramRequest;
import app.menu.request.CatalogPageLoader;
import app.start.SignedIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recordings: a series is recorded from one of its programmes, as programme info's record series
 * button asks the app's section loader, against the backend stand-in.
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
        ((CatalogPageLoader) RealmHelper.getSectionLoader()).loadFilteredList(4000087, "S-HL", "Harbour Lights", 4);
        for (int i = 0; i < 150 && result == null; i++) {
            SignedIn.idle();
        }
        assertTrue(String.valueOf(result.error), result.success);
        assertEquals("S-HL", result.seriesRecording.seriesId);
    }
}
