/*
 * Wraps each id string in a new TextRecord and stores them all with one realm.insertOrUpdate call
 * on the realm given to a. Null entries are wrapped too, since only the list itself is checked for
 * null.
 */
package app.realm.query;

import app.model3.TextRecord;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class StringIdsInsertTransaction implements Realm.c
{
    public final List<String> ids;

    public StringIdsInsertTransaction(List<String> ids)
    {
        this.ids = ids;
    }

    @Override
    public void a (Realm realm)
    {
        // An empty list is still passed to insertOrUpdate when no ids are given.
        List<TextRecord> records = new ArrayList<>();
        if (ids != null && !ids.isEmpty())
        {
            for (String id : ids)
            {
                TextRecord record = new TextRecord();
                // A failure while filling a record drops only that id; the remaining ids are still
                // stored.
                try
                {
                    record.text = id;
                    records.add(record);
                }
                catch (Exception ignored)
                {
                }
            }
        }
        realm.insertOrUpdate(records);
        if (ids != null)
        {
            ids.size();
        }
    }
}
