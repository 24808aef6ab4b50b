package app.realm.query;

import static org.junit.Assert.assertEquals;

import app.model2.DownloadSortOrder;
import app.model3.DownloadAssetRealm;
import f.l.e.drm.download.DownloadState2;
import io.realm.Realm;
import io.realm.RealmObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloads kept in the local store: found by household, profile, id and state, in the asked order.
 * Rows are stored as saveDownloadAssets stores them (ListSizeCheckTransaction): its DownloadAsset
 * input needs the app key name, a hidden string this build does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreQueriesTest {

    private final List<String> found = new ArrayList<>();

    @Before
    public void saveDownloads() {
        Realm realm = RecordingStoreQueriesTest.openAppStore();
        realm.executeTransaction(new ListSizeCheckTransaction(Arrays.asList(
                row("a", 7, "p1", DownloadState2.Completed, 3),
                row("b", 7, "p2", DownloadState2.Downloading, 1),
                row("c", 7, "p1", DownloadState2.Removed, 2),
                row("d", 8, "p1", DownloadState2.Completed, 4))));
        realm.close();
    }

    @After
    public void clearStore() {
        Realm realm = RecordingStoreQueriesTest.openAppStore();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
    }

    private static DownloadAssetRealm row(String id, int household, String profile, DownloadState2 state, long saved) {
        DownloadAssetRealm row = new DownloadAssetRealm();
        row.setDownloadAssetId(id);
        row.setDownloadMode(household);
        row.setProfileId(profile);
        row.setState(state.toString());
        row.setSyncTimestamp(saved);
        return row;
    }

    /** Collects the ids handed to the callback, as the app's list screens do, then lets go. */
    private void collect(List<? extends RealmObject> rows, TransactionCallbacks.FinishCallback finish) {
        found.clear();
        for (RealmObject row : rows) {
            found.add(((DownloadAssetRealm) row).getDownloadAssetId());
        }
        finish.onFinish();
    }

    @Test
    public void downloadsAreFoundByHouseholdProfileIdAndState() {
        List<DownloadState2> removed = Collections.singletonList(DownloadState2.Removed);

        // The states passed are left out; -1 means every household.
        RealmQueries.queryDownloadAssetsByState(7, null, DownloadSortOrder.INSERT_DATE_ASC, removed, this::collect);
        assertEquals(Arrays.asList("b", "a"), found);
        RealmQueries.queryDownloadAssetsByState(-1, null, DownloadSortOrder.INSERT_DATE_DESC, null, this::collect);
        assertEquals(Arrays.asList("d", "a", "c", "b"), found);
        RealmQueries.queryDownloadAssetsByState(-1, new HashSet<>(Collections.singletonList("p1")),
                DownloadSortOrder.INSERT_DATE_ASC, removed, this::collect);
        assertEquals(Arrays.asList("a", "d"), found);

        RealmQueries.queryDownloadAssets(-1, null, Arrays.asList("b", "c"), removed, null, this::collect);
        assertEquals(Collections.singletonList("b"), found);
    }
}
