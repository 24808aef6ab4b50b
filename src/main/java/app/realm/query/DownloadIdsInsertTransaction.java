/*
 * Turns each DownloadAsset's download asset id into a new TextRecord and writes the whole batch
 * with one realm.insertOrUpdate call on the realm given to a. A null or empty list still leads to
 * an insertOrUpdate of an empty list.
 */
package app.realm.query;

import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.model3.TextRecord;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class DownloadIdsInsertTransaction implements Realm.c
{
    public final List<DownloadAsset> records;

    public DownloadIdsInsertTransaction(List<DownloadAsset> records)
    {
        this.records = records;
    }

    @Override
    public void a (Realm realm)
    {
        List<TextRecord> realmRecords = new ArrayList<>();
        if (records != null && !records.isEmpty())
        {
            for (DownloadAsset id : records)
            {
                TextRecord record = new TextRecord();
                try
                {
                    // If reading the id or filling the record throws, that asset is skipped and
                    // the loop goes on with the next one.
                    record.text = id.getDownloadAssetId();
                    realmRecords.add(record);
                }
                catch (Exception ignored)
                {
                }
            }
        }
        realm.insertOrUpdate(realmRecords);
        if (records != null)
        {
            records.size();
        }
    }
}
