/*
 * Collects the start dates of recordings, and optionally of local recordings, and posts both lists
 * in one LongPairResponse tagged with the library section. Status strings become RecordingStatus
 * filters only for the section at enum position 2. The same filter list then narrows both the main
 * query and the local query. A failure reported through prepareRequest posts an empty response as
 * an error.
 */
package app.badging;

import app.access.StorageHolder;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.TokenRequest;
import app.asset.list.LongPairResponse;
import app.model2.LibrarySection;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.model3.RecordingEntity;
import app.realm.query.RealmQueries;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public class GetDatesRequest extends TokenRequest {

    public TvDatabase store;
    public LibrarySection source;
    public boolean fromLocal;
    public String[] statuses;

    public GetDatesRequest(final String reqParams, final LibrarySection source,
                           ProgramSortOrder sortOrder, final boolean fromLocal,
                           final String... statuses) {
        super(reqParams, "GetDatesRequest");
        store = StorageHolder.getStorage();
        this.source = source;
        this.statuses = statuses;
        this.fromLocal = fromLocal;
    }

    @Override
    public void execute() {
        super.execute();
        List<Long> tempList = new ArrayList<>();
        List<Long> tempList2 = new ArrayList<>();
        List<RecordingStatus> recordingStatuses = new ArrayList<>();

        //Query the recording and retrieve the list of dates when recording is scheduled
        if (source.ordinal() == 2 && statuses != null && statuses.length > 0) {
            // Strings that toRecordingStatus maps to null are dropped, so a list of unknown
            // strings leaves recordingStatuses empty.
            for (String status : statuses) {
                RecordingStatus recStatus = RecordingStatus.toRecordingStatus(status);
                if (recStatus != null)
                    recordingStatuses.add(recStatus);
            }
        }
        // Results come ordered by actual start date, newest first, so tempList gets one start date
        // per recording in that order, duplicates included.
        List<RecordingEntity> recordings = RealmQueries.findRecordings(recordingStatuses, null, -1L, -1L,
                null, ProgramSortOrder.ACTUAL_START_DATE_DESC, null);

        for (RecordingEntity entity : recordings) {
            tempList.add(entity.realmGet$startDate());
        }

        if (fromLocal) {
            //Query the recording and retrieve the list of dates when local recordings is scheduled
            List<RecordingEntity> localEntities = new ArrayList<>();
            // try-with-resources closes the Realm even when the query throws, and copyFromRealm
            // detaches the results so they stay readable after the Realm is closed.
            try (Realm realm = RealmHelper.openRealm()) {
                realm.checkIfValid();
                RealmQuery query = new RealmQuery<>(realm, RecordingEntity.class);
                RealmQueries.applyRecordingStatusFilters(query, recordingStatuses);
                RealmQueries.filterLocalRecordings(query);
                localEntities = realm.copyFromRealm(query.findAll());
            } catch (Exception e) {
                // the local dates stay empty when the query fails
            }

            for (RecordingEntity entity : localEntities) {
                tempList2.add(entity.realmGet$startDate());
            }
        }
        tempList.size();
        tempList2.size();

        // post the recording dates and the local recording dates
        postEvent(new LongPairResponse(source, tempList, tempList2));
    }

    @Override
    public void prepareRequest() {
        // The error carries an empty LongPairResponse, so listeners receive no dates for the
        // failed request.
        postError(new LongPairResponse(), lastError);
    }
}
