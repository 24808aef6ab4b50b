/*
 * Opens the app's local Realm store with the app's own configuration, fills it with three
 * recordings timed around the current second, and checks what the query helpers find, update and
 * delete. Each test gets its realm from openStore, and closeStore wipes every row before closing,
 * so tests start from an empty store. openAppStore is package-level and static so the downloads
 * test can open the same store.
 */
package app.realm.query;

import static org.junit.Assert.assertEquals;

import app.catalog.store.sync.RealmHelper;
import app.model2.ProfileType;
import app.model2.RecordingStatus;
import app.model2.WatchedState;
import app.model3.RecordingEntity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import io.realm.Realm;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recordings kept in the local store: saved, found by status, marked watched and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RecordingStoreQueriesTest {

    /**
     * Seconds in a day (86400), since the recordings' start and end dates are kept in seconds.
     */
    private static final long DAY = 24 * 3600L;
    private Realm realm;

    /** Opens the store through the app's own configuration (RealmHelper.initRealm). */
    static Realm openAppStore() {
        VodafoneTVLibApp.deviceType = ProfileType.TV;
        try {
            RealmHelper.initRealm();
        } catch (NullPointerException noLibApp) {
            // initRealm ends by asking VodafoneTVLibApp for its context; tests run on a plain
            // Application, so that last call fails after the configuration is built.
        }
        // Opening only works once initRealm has built the configuration, even if initRealm then
        // threw.
        return RealmHelper.openRealmWithRetry();
    }

    @Before
    public void openStore() {
        realm = openAppStore();
    }

    @After
    public void closeStore() {
        // Deleting everything before closing keeps rows from leaking into the next test that opens
        // the same store.
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
    }

    private static RecordingEntity recording(String id, String seriesId, long start, long end) {
        RecordingEntity row = new RecordingEntity();
        row.recordingKey = id;
        row.recordingId = id;
        row.seriesId = seriesId;
        row.startDate = start;
        row.endDate = end;
        return row;
    }

    private int count(RecordingStatus... status) {
        io.realm.RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        RealmQueries.applyRecordingStatusFilters(query, Arrays.asList(status));
        return query.findAll().size();
    }

    /**
     * Copies the results out of Realm before reading them, and fails unless exactly one recording
     * matches.
     */
    private String only(RecordingStatus status) {
        io.realm.RealmQuery<RecordingEntity> query = realm.where(RecordingEntity.class);
        RealmQueries.applyRecordingStatusFilters(query, Collections.singletonList(status));
        List<RecordingEntity> found = realm.copyFromRealm(query.findAll());
        assertEquals(1, found.size());
        return found.get(0).recordingId;
    }

    @Test
    public void recordingsAreFoundByStatusUpdatedAndDeleted() {
        // Current time in seconds, the same unit as the recordings' dates.
        long now = System.currentTimeMillis() / 1000L;
        // done ended a day ago, live began an hour ago and ends in an hour, and next starts in a
        // day.
        realm.executeTransaction(new ListSaveTransaction(Arrays.asList(
                recording("done", "s1", now - 2 * DAY, now - DAY),
                recording("live", "s1", now - 3600, now + 3600),
                recording("next", "s2", now + DAY, now + DAY + 3600))));

        assertEquals("next", only(RecordingStatus.NotAvailableYet));
        assertEquals("live", only(RecordingStatus.Watching));
        assertEquals("done", only(RecordingStatus.NotWatched));
        // Several statuses are joined with or().
        assertEquals(2, count(RecordingStatus.NotWatched, RecordingStatus.NotAvailableYet));

        // Sets the row's alreadyWatched field to WatchedState.Watched.id, which the next assertion
        // reads back.
        realm.executeTransaction(r -> RealmQueries.updateRecordingProfileId("done", WatchedState.Watched, r));
        assertEquals(WatchedState.Watched.id, realm.copyFromRealm(realm.where(RecordingEntity.class)
                .equalTo("recordingId", "done").findAll()).get(0).alreadyWatched);

        realm.executeTransaction(r -> RealmQueries.deleteRecordingById("done", r));
        // Three saved minus the one deleted leaves two.
        assertEquals(2, realm.where(RecordingEntity.class).findAll().size());

        // Only the series' recordings in the given status go.
        realm.executeTransaction(r -> RealmQueries.deleteSeriesRecordings("s2",
                Collections.singletonList(RecordingStatus.Watching), null, r));
        // s2 holds only next, which is not Watching, so nothing goes and two rows remain.
        assertEquals(2, realm.where(RecordingEntity.class).findAll().size());
        // With no status list every s1 recording goes, leaving next alone.
        realm.executeTransaction(r -> RealmQueries.deleteSeriesRecordings("s1", null, null, r));
        List<RecordingEntity> left = realm.copyFromRealm(realm.where(RecordingEntity.class).findAll());
        assertEquals(1, left.size());
        assertEquals("next", left.get(0).recordingId);
    }
}
