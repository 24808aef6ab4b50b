/*
 * Manages the encrypted SQLCipher database file for the app and carries its schema across
 * versions. onCreate builds the tables listed in tableNames, and onUpgrade runs a chain of
 * cumulative steps keyed on the old version: each step whose threshold is above oldVersion runs,
 * in order, so an old enough database passes through every step. The steps re-parse stored
 * download records, delete a leftover database file and unreferenced download folders, and finally
 * copy download, queue and failed-image rows into Realm before dropping the legacy tables. Read
 * and write failures in these steps are swallowed, so an upgrade never aborts on bad rows.
 */
package app.catalog.store;

import android.database.Cursor;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.r4_1_offuscation.DownloadVodR4_1;
import com.calmetra.vodafonetv.lib.model.r5_offuscation.DownloadPurchaseR5;
import com.calmetra.vodafonetv.lib.model.r5_offuscation.DownloadVodR5;

import app.access.CacheValidity;
import app.analytics.tracking.CacheStorage;
import app.catalog.store.sync.DownloadAssetStore;
import app.catalog.store.sync.RealmHelper;
import app.model2.ContentRef;
import app.model2.ContentSource;
import app.model2.ContentSource2;
import app.model2.ProfileType;
import app.model3.KeyValueEntity;
import app.realm.query.RealmQueries;
import app.realm.query.RealmRecordHelper;
import app.realm.query.StringIdsInsertTransaction;
import app.storage.PathUtils;
import app.util.GsonUtils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Generic database operations helper
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    /** Supported table names */
    public final List<String> tableNames = Arrays.asList(
            "download",
            "download_queue");

    /**
     * Every instance opens the same file through the application context, so subclasses share one
     * database.
     */
    public DatabaseHelper()
    {
        // Schema version 110 equals the last threshold in onUpgrade, so a database at 109 runs
        // only the final step and one at 110 runs none.
        super(VodafoneTVLibApp.getContext(), "VodafoneTV.db", null, 110);
    }

    /**
     * Delete a file or a folder with all its content
     */
    public final boolean deleteRecursively(File path)
    {
        // A missing path skips straight to the final delete, which then returns false.
        if (path.exists())
        {
            // A null listing makes the method return false and delete nothing; child delete
            // results are ignored, so a child that stays makes the final delete of the folder
            // fail.
            File[] files = path.listFiles();
            if (files == null)
                return false;
            for(File child: files)
            {
                if (child.isDirectory())
                {
                    deleteRecursively(child);
                }
                else
                {
                    child.delete();
                }
            }
        }

        // The folder can only be removed once it is empty, which is why the children are handled
        // first.
        return path.delete();
    }

    /**
     * Utility to execute a list of statements
     */
    public final void execAll(SQLiteDatabase db, List<String> statements)
    {
        // Statements run one by one in list order; a failing statement throws and the rest are not
        // run.
        for (String statement : statements)
        {
            db.execSQL(statement);
        }
    }

    /**
     * Parse a download record stored in the R4.1 format (only VOD records are read)
     */
    public final DownloadAsset parseVodR4Asset(String content)
    {
        // skip
        if (content == null)
            return null;

        DownloadAsset asset = null;

        // The record kind is found by a plain substring test on the JSON, so the first matching
        // branch wins; only VOD rows yield an asset, every other kind returns null.
        if(content.contains("\"a\":\"PURCHASE\""))
        {
            // not migrated
        }
        else if(content.contains("\"a\":\"VOD\""))
        {
            // A failed parse leaves asset null, so the row is simply skipped by the caller.
            DownloadVodR4_1 r = GsonUtils.fromStringClass(content, DownloadVodR4_1.class);
            if (r != null)
                asset = r.getAsset();
        }
        else if(content.contains("\"a\":\"RECORDING\""))
        {
            // not migrated
        }
        else if(content.contains("\"a\":\"PROGRAM\""))
        {
            // not migrated
        }

        return asset;
    }

    /**
     * Parse a download record stored in the R5 format (only PURCHASE and VOD records are read)
     */
    public final DownloadAsset parseVodR5Asset(String content)
    {
        // skip
        if (content == null)
            return null;

        DownloadAsset asset = null;

        // Unlike the R4.1 parser, PURCHASE rows are read here as well; RECORDING and PROGRAM rows
        // still return null.
        if(content.contains("\"a\":\"PURCHASE\""))
        {
            DownloadPurchaseR5 r = GsonUtils.fromStringClass(content, DownloadPurchaseR5.class);
            if (r != null)
                asset = r.getAsset();
        }
        else if(content.contains("\"a\":\"VOD\""))
        {
            DownloadVodR5 r = GsonUtils.fromStringClass(content, DownloadVodR5.class);
            if (r != null)
                asset = r.getAsset();
        }
        else if(content.contains("\"a\":\"RECORDING\""))
        {
            // not migrated
        }
        else if(content.contains("\"a\":\"PROGRAM\""))
        {
            // not migrated
        }

        return asset;
    }

    /**
     * Re-create the download table and store the parsed old records again
     */
    public final void migrateDownloads(SQLiteDatabase db, int oldVersion)
    {
        // Assets are collected fully before the table is dropped, because the drop at the second
        // stage removes the rows being read.
        ArrayList<DownloadAsset> assets = new ArrayList<>();
        try {
            // Column 4 holds the serialized record; a read error stops the loop but keeps the
            // assets already collected, and the cursor is always closed.
            Cursor c = db.query("download", null, null, null, null, null, null, null);
            if(c != null) {
                try
                {
                    if (c.moveToFirst())
                    {
                        while (true)
                        {
                            String content = c.getString(4);
                            DownloadAsset asset = null;
                            // The format is picked from the version the database is leaving: below
                            // 82 uses the R4.1 parser and 82 to 85 the R5 parser; for any higher
                            // value no parser runs and the row is not kept.
                            if(oldVersion < 82)
                                asset = parseVodR4Asset(content);
                            else if(oldVersion < 86)
                                asset = parseVodR5Asset(content);

                            if (asset != null)
                                assets.add(asset);

                            if (!c.moveToNext())
                                break;
                        }
                    }
                }
                catch (Exception ignored){
                }
                finally {
                    c.close();
                }
            }
        }
        catch (Exception ignored)
        {
        }

        // The drop and recreate run even when no rows were read, so the table always ends in the
        // current layout; a blank create statement leaves the table absent.
        try {
            // drop old table
            String sql = RealmHelper.dropTableSql("download");
            db.execSQL(sql);
            // recreate table
            sql = RealmHelper.createDownloadTableSql("download");
            // skip invalid
            if(!TextUtils.isEmpty(sql))
                db.execSQL(sql);

            // do the store
            if(!assets.isEmpty())
            {
                // The domain id comes from the first stored DomainID key-value record; with no
                // record or a value that is not a number it stays 0, for example a value of "abc"
                // gives 0.
                List<KeyValueEntity> entries = RealmRecordHelper.getKeyValueRecords(new String[]{"DomainID"});
                int domainId = 0;
                if(entries != null && !entries.isEmpty()) {
                    try {
                        domainId = Integer.parseInt(entries.get(0).realmGet$value());
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
                // Each asset is written back into the freshly created table with that one domain
                // id.
                for(DownloadAsset asset : assets)
                    DownloadAssetStore.insertOrReplace(db, asset, domainId);
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Both names in tableNames get the same download-table layout; blank statements are dropped
     * before execution.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        ArrayList<String> stores = new ArrayList<>();
        stores.addAll(tableNames);

        ArrayList<String> statements = new ArrayList<>();

        // create asset tables
        for(String store : stores)
        {
            String sql = RealmHelper.createDownloadTableSql(store);
            if(!TextUtils.isEmpty(sql))
                statements.add(sql);
        }

        execAll(db, statements);
    }

    /**
     * Thresholds are checked with plain if statements, not else-if, so upgrading from 85 runs the
     * steps for 87, 88, 89 and 110 in that order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // convert old download records
        if(oldVersion < 87)
        {
            // Download records are only converted on the TV profile; on other profiles the table
            // is left as it is until the later steps.
            if(ProfileType.TV == VodafoneTVLibApp.deviceType)
                migrateDownloads(db, oldVersion);
        }

        // delete pak database
        if(oldVersion < 88)
        {
            // try to remove database on file system
            File appFiles = VodafoneTVLibApp.getContext().getFilesDir();
            if(appFiles != null) {
                String filesPath = appFiles.getPath();
                // File concatenation uses its path string, so this points at pak.db inside the app
                // files folder; the delete result is not checked.
                File vodDatabase = new File(appFiles + "/pak.db");
                if(vodDatabase.exists()) {
                    String path = vodDatabase.getPath();
                    vodDatabase.delete();
                }
            }
        }

        if(oldVersion < 89)
        {
            // Folder names referenced by download rows; any directory in the download storage root
            // not listed here is removed at the end of this step.
            ArrayList<String> references = new ArrayList<>();

            // delete orphan download folders
            int validDownloadAssets = 0;
            try {
                Cursor c = db.query("download", null, null, null, null, null, null, null);
                if(c != null) {
                    try
                    {
                        if (c.moveToFirst())
                        {
                            while (true)
                            {
                                // A row counts as valid when column 4 has content, or when it is
                                // empty and reading column 18 throws; a readable column 18 with
                                // empty content does not count.
                                if(!TextUtils.isEmpty(c.getString(4)))
                                    validDownloadAssets++;
                                else
                                {
                                    try
                                    {
                                        c.getString(18);
                                    }
                                    catch (Exception e)
                                    {
                                        validDownloadAssets++;
                                    }
                                }

                                if (!c.moveToNext())
                                    break;
                            }
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                    finally {
                        c.close();
                    }
                }
            }
            catch (Exception ignored)
            {
            }

            // migrateDownloads only re-parses when oldVersion is below 86, so for higher values it
            // just recreates the table.
            if(validDownloadAssets > 0)
                migrateDownloads(db, oldVersion);

            try {
                Cursor c = db.query("download", null, null, null, null, null, null, null);
                if(c != null) {
                    try
                    {
                        if (c.moveToFirst())
                        {
                            while (true)
                            {
                                // Column 11 holds the folder name of a download; the query runs
                                // after the possible migration so it sees the rewritten rows.
                                if(!TextUtils.isEmpty(c.getString(11)))
                                    references.add(c.getString(11));

                                if (!c.moveToNext())
                                    break;
                            }
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                    finally {
                        c.close();
                    }
                }
            }
            catch (Exception ignored)
            {
            }

            // Without a current storage location, or when the root cannot be listed, no folders
            // are deleted.
            CacheStorage.StorageLocation storage = CacheStorage.getCurrentStorageLocation();
            if(storage != null)
            {
                String rootFolder = PathUtils.getRealFullPath(storage.path);
                File baseFolder = new File(rootFolder);

                File[] files = baseFolder.listFiles();
                if(files != null)
                {
                    for(File file : files)
                    {
                        if(file.isDirectory())
                        {
                            String folder = file.getName();
                            // Only directories are checked, and a name is kept only on an exact
                            // match with a stored reference; plain files in the root are never
                            // touched.
                            if(!references.contains(folder))
                            {
                                String full = String.format("%s/%s", baseFolder, folder);
                                File tmpFolder = new File(full);
                                // delete recursively
                                deleteRecursively(tmpFolder);
                            }
                        }
                    }
                }
            }
        }

        // drop legacy tables and migrate their content
        if(oldVersion < 110)
        {
            // Drop statements are only collected here and executed at the very end, so the
            // download, queue and image tables stay readable while their rows are copied into
            // Realm.
            ArrayList<String> statements = new ArrayList<>();

            // drop tables
            statements.add(RealmHelper.dropTableSql("channel"));
            statements.add(RealmHelper.dropTableSql("top_channel"));
            statements.add(RealmHelper.dropTableSql("purchased_bundles"));
            statements.add(RealmHelper.dropTableSql("series_recordings"));
            statements.add(RealmHelper.dropTableSql("subscriptions"));
            statements.add(RealmHelper.dropTableSql("purchases"));
            statements.add(RealmHelper.dropTableSql("profile"));
            statements.add(RealmHelper.dropTableSql("third_party_apps"));
            statements.add(RealmHelper.dropTableSql("program_cache"));
            statements.add(RealmHelper.dropTableSql("notifications"));
            statements.add(RealmHelper.dropTableSql("notifications_queue"));
            statements.add(RealmHelper.dropTableSql("bookmarks"));
            statements.add(RealmHelper.dropTableSql("wishlist"));

            // reset cache validity manager
            CacheValidity.resetValidity(ContentSource2.RECORDINGS);
            CacheValidity.resetValidity(ContentSource2.SERIES_RECORDINGS);
            CacheValidity.resetValidity(ContentSource2.SUBSCRIPTIONS);
            CacheValidity.resetValidity(ContentSource2.BUNDLES);
            CacheValidity.resetValidity(ContentSource2.PURCHASES);
            CacheValidity.resetValidity(ContentSource2.WISHLIST);

            // migrate downloads
            try {
                Cursor c = db.query("download", null, null, null, null, null, null, null);
                ArrayList<DownloadAsset> downloads = new ArrayList<>();
                if(c != null) {
                    try
                    {
                        if (c.moveToFirst())
                        {
                            while (true)
                            {
                                // Rows that fromCursor cannot turn into an asset are skipped; each
                                // kept asset has its content type mapped to its download
                                // counterpart, for example VOD becomes DOWNLOAD_VOD and any
                                // unlisted type becomes DOWNLOAD.
                                DownloadAsset asset = DownloadAssetStore.fromCursor(c);
                                if(asset != null)
                                {
                                    if(asset.instanceType == ContentSource.PURCHASE)
                                        asset.instanceType = ContentSource.DOWNLOAD_PURCHASE;
                                    else if(asset.instanceType == ContentSource.VOD)
                                        asset.instanceType = ContentSource.DOWNLOAD_VOD;
                                    else if(asset.instanceType == ContentSource.RECORDING)
                                        asset.instanceType = ContentSource.DOWNLOAD_RECORDING;
                                    else if(asset.instanceType == ContentSource.PROGRAM)
                                        asset.instanceType = ContentSource.DOWNLOAD_PROGRAM;
                                    else
                                        asset.instanceType = ContentSource.DOWNLOAD;

                                    downloads.add(asset);
                                }

                                if (!c.moveToNext())
                                    break;
                            }
                        }
                    }
                    finally {
                        c.close();
                    }
                }

                // do the store
                if(!downloads.isEmpty())
                {
                    // Here the cursor loop has no catch, so a read failure leaves the whole block
                    // through the outer catch and nothing is saved to Realm.
                    int size = downloads.size();

                    int domainId = 0;
                    List<KeyValueEntity> entries = RealmRecordHelper.getKeyValueRecords(new String[]{"DomainID"});
                    if(entries != null && !entries.isEmpty()) {
                        try {
                            domainId = Integer.parseInt(entries.get(0).realmGet$value());
                        }
                        catch (Exception e)
                        {
                            // ignore
                        }
                    }
                    // All converted downloads are written in one call with the domain id resolved
                    // just above, defaulting to 0.
                    RealmQueries.saveDownloadAssets(domainId, null, downloads);
                }
            }
            catch (Exception ignored)
            {
            }

            statements.add(RealmHelper.dropTableSql("downloads"));

            // import download queue
            try {
                // Each queue row contributes its column 0 id; a failed read leaves the id empty,
                // and empty ids are left out.
                Cursor c = db.query("download_queue", null, null, null, null, null, null, null);
                ArrayList<String> items = new ArrayList<>();
                if(c != null) {
                    try
                    {
                        if (c.moveToFirst())
                        {
                            while (true)
                            {
                                String id = "";

                                try
                                {
                                    id = c.getString(0);
                                }
                                catch (Exception e)
                                {
                                    // ignore
                                }

                                if(!TextUtils.isEmpty(id))
                                    items.add(id);

                                if (!c.moveToNext())
                                    break;
                            }
                        }
                    }
                    finally {
                        c.close();
                    }
                }

                // do the store
                if(!items.isEmpty())
                {
                    int size = items.size();
                    if(!items.isEmpty())
                    {
                        // The Realm instance is opened with retries and closed by
                        // try-with-resources once the insert transaction finishes.
                        try (Realm realm = RealmHelper.openRealmWithRetry())
                        {
                            realm.executeTransaction(new StringIdsInsertTransaction(items));
                        }
                    }
                }
            }
            catch (Exception ignored)
            {
            }
            // drop queue table
            statements.add(RealmHelper.dropTableSql("download_queue"));
            statements.add(RealmHelper.dropTableSql("folder_bg_video_played"));

            // import failed image database
            try {
                // Columns 0 to 3 fill id, title, url and flags; a row that fails on any of them is
                // skipped without stopping the loop.
                Cursor c = db.query("image_failed", null, null, null, null, null, null, null);
                ArrayList<ContentRef> items = new ArrayList<>();
                if(c != null) {
                    try
                    {
                        if (c.moveToFirst())
                        {
                            while (true)
                            {
                                try
                                {
                                    ContentRef ref = new ContentRef();
                                    ref.id = c.getString(0);
                                    ref.title = c.getString(1);
                                    ref.url = c.getString(2);
                                    ref.flags = c.getInt(3);
                                    items.add(ref);
                                }
                                catch (Exception e)
                                {
                                    // ignore
                                }

                                if (!c.moveToNext())
                                    break;
                            }
                        }
                    }
                    finally {
                        c.close();
                    }
                }

                // do the store
                if(!items.isEmpty())
                {
                    int size = items.size();
                    // The collected failed-image references are saved to Realm before the
                    // image_failed drop runs in the final statement batch.
                    RealmRecordHelper.saveEpgEntries(items);
                }
            }
            catch (Exception ignored)
            {
            }

            // drop failed image table
            statements.add(RealmHelper.dropTableSql("image_failed"));
            // Drop regions store
            statements.add(RealmHelper.dropTableSql("regions"));

            // execute statements
            execAll(db, statements);
        }
    }
}
