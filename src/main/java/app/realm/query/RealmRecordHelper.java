/*
 * Reads, writes and deletes Realm records for list entries, key-value settings, profiles, program
 * entries and series recordings. Methods without a Realm parameter open their own realm through
 * RealmHelper.openRealmWithRetry in try-with-resources, so it is closed on exit, and they catch
 * every Exception and return their default result. Methods that take a Realm open nothing and
 * start no transaction; the deleting and updating ones rely on the caller's write transaction.
 * Writes go either through executeTransaction with this package's transaction classes or through a
 * manual beginTransaction/commitTransaction pair.
 */
package app.realm.query;

import io.realm.Case;
import io.realm.RealmResults;
import io.realm.Sort;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.catalog.store.sync.RealmHelper;
import app.model2.ContentRef;
import app.model3.KeyValueEntity;
import app.model3.ListEntry;
import app.model3.ProfileEntity;
import app.model3.ProgramEntity;
import app.model3.SeriesRecordingEntity;
import app.sync.convert.AssetMapper;

import io.realm.internal.fields.FieldDescriptor;
import io.realm.Realm;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.List;

public class RealmRecordHelper
{
    /**
     * Maps each ContentRef to a ListEntry (id to key, title to label, url to value, flags to
     * index) and writes them in one ListCommitTransaction. An empty input returns before any realm
     * is opened; a null list throws from the loop, outside the try.
     */
    public static void saveEpgEntries(List<ContentRef> photoList)
    {
        List<ListEntry> listEntries = new ArrayList<>();
        for (ContentRef item : photoList)
        {
            ListEntry listEntry = new ListEntry();
            listEntry.key = item.id;
            listEntry.label = item.title;
            listEntry.value = item.url;
            listEntry.index = item.flags;
            listEntries.add(listEntry);
        }

        if (listEntries.isEmpty())
        {
            return;
        }

        // The inner catch takes failures of the transaction itself, the outer one failures from
        // opening or closing the realm.
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            try
            {
                realm.executeTransaction(new ListCommitTransaction(listEntries));
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Writes the records as given inside executeTransaction; any failure is ignored and nothing is
     * reported back.
     */
    public static void saveKeyValueRecords(List<KeyValueEntity> records)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            realm.executeTransaction(new ListCopyTransaction(records));
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Deletes every ListEntry whose named field equals fieldValue, matched case-sensitively, so a
     * value "a" removes entries holding "a" but not "A".
     */
    public static void deleteByField(String field, String fieldValue)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            // The transaction begins before the query, so the removal runs inside it. If an
            // exception occurs, realm.commitTransaction() is skipped.
            realm.beginTransaction();

            realm.checkIfValid();
            RealmQuery<ListEntry> query = new RealmQuery<>(realm, ListEntry.class);
            query.b.checkIfValid();
            query.equalTo(field, fieldValue, Case.SENSITIVE);

            RealmResults<ListEntry> recordsToDelete = query.findAll();
            recordsToDelete.deleteAllFromRealm();
            realm.commitTransaction();
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Counts the ProfileEntity rows that match the filters, deletes them and commits, returning
     * the count read before deletion. With (null, -1) both filters drop out and every profile is
     * deleted. If a step after the count throws, that count is still returned but the commit is
     * skipped.
     */
    public static int countProfiles(String profileId, int householdId)
    {
        int profilesSize = 0;
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            realm.beginTransaction();
            realm.checkIfValid();
            RealmQuery<ProfileEntity> query = new RealmQuery<>(realm, ProfileEntity.class);
            // -1 means no household filter.
            if (householdId != -1)
            {
                query.b.checkIfValid();
                query.equalTo("householdId", householdId);
            }
            if (!TextUtils.isEmpty(profileId))
            {
                query.b.checkIfValid();
                query.equalTo("profileId", profileId, Case.SENSITIVE);
            }
            RealmResults<ProfileEntity> cachedModels = query.findAll();
            profilesSize = cachedModels.size();
            cachedModels.deleteAllFromRealm();
            realm.commitTransaction();
        }
        catch (Exception ignored)
        {
        }
        return profilesSize;
    }

    /**
     * Only forwards to deleteByKeys.
     */
    public static void deleteSettings(String[] keys)
    {
        deleteByKeys(keys);
    }

    /**
     * Any failure is swallowed; executeTransaction cancels the write on an exception, so in that
     * case no key is removed.
     */
    public static void deleteByKeys(String[] keys)
    {
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            // The key removal runs inside executeTransaction, using the realm that executeTransaction supplies.
            realm.executeTransaction(transactionRealm -> deleteKeysIn(keys, transactionRealm));
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Collects seriesId values of SeriesRecordingEntity, skipping null entities and null or empty
     * ids. It only reads, so it needs no transaction on the caller's realm.
     */
    public static List<String> getSeriesIds(Realm realm)
    {
        List<String> ids = new ArrayList<>();
        realm.checkIfValid();
        RealmQuery<SeriesRecordingEntity> query = new RealmQuery<>(realm, SeriesRecordingEntity.class);
        // distinct keeps one entity per seriesId, so each id appears at most once in the result.
        query.distinct("seriesId");
        for (SeriesRecordingEntity entity : query.findAll())
        {
            if (entity != null)
            {
                String seriesId = entity.realmGet$seriesId();
                if (!TextUtils.isEmpty(seriesId))
                {
                    ids.add(seriesId);
                }
            }
        }
        return ids;
    }

    /**
     * Deletes ProgramEntity rows with channelEpgId in channelIds, startDate >= startOffset and
     * endDate < endOffset. With offsets 100 and 200, a program from 120 to 180 is removed, while
     * one from 90 to 180 or from 120 to 200 stays. Each element of channelIds must be an Integer,
     * or toArray into Integer[] throws ArrayStoreException.
     */
    public static void deleteEpgByChannels(List channelIds, int startOffset, int endOffset, Realm realm)
    {
        realm.checkIfValid();
        RealmQuery<ProgramEntity> query = new RealmQuery<>(realm, ProgramEntity.class);
        query.in("channelEpgId", (Integer[])channelIds.toArray(new Integer[0]));
        query.greaterThanOrEqualTo("startDate", startOffset);
        // "endDate" lower than endOffset, applied directly on the native table query
        query.b.checkIfValid();
        FieldDescriptor endDateField = query.d.i("endDate", RealmFieldType.INTEGER);
        TableQuery tableQuery = query.c;
        long[] columnKeys = endDateField.e();
        long[] tablePointers = endDateField.f();
        tableQuery.nativeLess(tableQuery.e, columnKeys, tablePointers, endOffset);
        tableQuery.f = false;
        RealmResults<ProgramEntity> recordsToDelete = query.findAll();
        recordsToDelete.deleteAllFromRealm();
    }

    /**
     * Removes programs whose endDate is strictly before startDate; one ending exactly at startDate
     * stays.
     */
    public static void deleteEpgEndedBefore(long startDate, Realm realm)
    {
        realm.checkIfValid();
        RealmQuery<ProgramEntity> query = new RealmQuery<>(realm, ProgramEntity.class);
        query.lessThan("endDate", startDate);
        RealmResults<ProgramEntity> recordsToDelete = query.findAll();
        recordsToDelete.deleteAllFromRealm();
    }

    /**
     * Removes every ProgramEntity in the given realm.
     */
    public static void deleteAllEpg(Realm realm)
    {
        realm.checkIfValid();
        RealmQuery<ProgramEntity> query = new RealmQuery<>(realm, ProgramEntity.class);
        RealmResults<ProgramEntity> recordsToDelete = query.findAll();
        recordsToDelete.deleteAllFromRealm();
    }

    /**
     * Removes KeyValueEntity rows whose key is one of keys; deleteByKeys runs it inside
     * executeTransaction.
     */
    public static void deleteKeysIn(String[] keys, Realm realm)
    {
        realm.checkIfValid();
        RealmQuery<KeyValueEntity> where = new RealmQuery<>(realm, KeyValueEntity.class);
        where.in("key", keys);
        where.findAll().deleteAllFromRealm();
    }

    /**
     * Sets index on every ListEntry to ref.flags, whatever its key; writing to these managed
     * objects needs a write transaction on realm.
     */
    public static void updateRecordsField(Realm realm, ContentRef ref, Realm realmCopy)
    {
        realm.checkIfValid();
        RealmQuery<ListEntry> query = new RealmQuery<>(realm, ListEntry.class);
        RealmResults<ListEntry> results = query.findAll();
        for(ListEntry listEntry : results)
        {
            listEntry.realmSet$index(ref.flags);
        }
    }

    /**
     * Returns the household's profiles, optionally narrowed to one profileId, sorted by
     * defaultUser then lowerCaseName, both ascending, and mapped while the realm is still open.
     * Unlike countProfiles, householdId is always applied, so -1 matches only rows stored with -1.
     * On failure an empty list is returned.
     */
    public static List<Profile> getProfiles(String profileId, int householdId)
    {
        List<Profile> profiles = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            realm.checkIfValid();
            RealmQuery<ProfileEntity> query = new RealmQuery<>(realm, ProfileEntity.class);
            query.b.checkIfValid();
            query.equalTo("householdId", householdId);
            if (!TextUtils.isEmpty(profileId))
            {
                query.b.checkIfValid();
                query.equalTo("profileId", profileId, Case.SENSITIVE);
            }
            query.sort(new String[]{"defaultUser", "lowerCaseName"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
            return AssetMapper.toProfiles(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return profiles;
    }

    /**
     * Converts matching rows through toSeriesRecording while the realm is open; a null or empty
     * seriesIds applies no filter and returns every recording. On failure the recordings converted
     * before the error are returned.
     */
    public static List<SeriesRecording> getSeriesRecordings(List<String> seriesIds)
    {
        List<SeriesRecording> recordings = new ArrayList<>();
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            realm.checkIfValid();
            RealmQuery<SeriesRecordingEntity> query = new RealmQuery<>(realm, SeriesRecordingEntity.class);
            if (seriesIds != null && !seriesIds.isEmpty())
            {
                query.in("seriesId", seriesIds.toArray(new String[0]));
            }
            for (SeriesRecordingEntity entity : query.findAll())
            {
                recordings.add(entity.toSeriesRecording());
            }
        }
        catch (Exception ignored)
        {
        }
        return recordings;
    }

    /**
     * Returns unmanaged copies of the KeyValueEntity rows whose key is in keys, or null when
     * opening, querying or copying throws, so callers must handle null.
     */
    public static List<KeyValueEntity> getKeyValueRecords(String[] keys)
    {
        List<KeyValueEntity> picEntityList = null;
        try (Realm realm = RealmHelper.openRealmWithRetry())
        {
            realm.checkIfValid();
            RealmQuery<KeyValueEntity> query = new RealmQuery<>(realm, KeyValueEntity.class);
            query.in("key", keys);
            // Results pass through realm.copyFromRealm while the realm is still open.
            picEntityList = realm.copyFromRealm(query.findAll());
        }
        catch (Exception ignored)
        {
        }
        return picEntityList;
    }
}
