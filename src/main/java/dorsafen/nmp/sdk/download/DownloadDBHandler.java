/*
 * Persists downloads in a local SQLite database made of four tables: a Download row per download,
 * an Asset row pointing to it, and MediaInfo and SegmentInfo rows pointing to the asset. open()
 * must run before any other method, because every query goes through the static sDownloadDatabase
 * it sets, which every instance shares and which close() shuts. Writers flatten a Download object
 * into ContentValues through the fill helpers and find rows by walking UUID to DownloadID to
 * AssetID, then to a MediaInfo row by asset and bitrate. Readers walk the same chain back to
 * rebuild a Download with its asset and media array, while segments are stored and read separately
 * per asset and media URI.
 */
package dorsafen.nmp.sdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dorsafen.nmp.sdk.NMPLog;

public class DownloadDBHandler
{
    public static final String TAG = "DownloadDBHandler";
    public static final String DATABASE_NAME = "nmpdownload.db";
    /**
     * Stored in the database file; SQLiteOpenHelper calls onCreate when no file exists and
     * onUpgrade when it opens a file built with a lower version.
     */
    public static final int DATABASE_VERSION = 2;
    
    public Context mContext = null;
    /**
     * Built anew on every open() call and used only there.
     */
    public DownloadDBHelper mDBHelper = null;
    
	/**
	 * Static, so it is shared by every handler: the last open() call decides which connection all
	 * instances use, and close() on any one instance closes it for all of them. It stays null
	 * until open() first runs.
	 */
	public static SQLiteDatabase sDownloadDatabase;
    
    /**
     * Only stores the context; no database is touched until open() is called.
     */
    public DownloadDBHandler(Context context)
    {
        NMPLog.d(TAG, "Enter");
        mContext = context;
        NMPLog.d(TAG, "Leave");
    }
    
    /**
     * Creates the schema in onCreate and patches it in onUpgrade; open() builds it with the file
     * name and version above.
     */
    public class DownloadDBHelper extends SQLiteOpenHelper 
    {
        public DownloadDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
        {
            super(context, name, factory, version);
        }

        public DownloadDBHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            NMPLog.d(TAG, "Enter");
            // The Download table's definition comes from DownloadDB; the tables below reach its
            // DownloadID column through Asset.
            db.execSQL(DownloadDB.DOWNLOAD_CREATE);

            // insertDownload writes one Asset row per download, and the readers take only the
            // first Asset row they find for a DownloadID.
            db.execSQL("CREATE TABLE " + " Asset " + "("
                  + "AssetID INTEGER PRIMARY KEY AUTOINCREMENT,"
                  + "contentID TEXT," 
                  + "prmSyntax TEXT," 
                  + "duration INTEGER,"
                  + "numberOfSegments INTEGER,"
                  + "DownloadID INTEGER, "
                  + "FOREIGN KEY(DownloadID) REFERENCES Download(DownloadID)"
                  + ")");

            // One row per media variant of an asset; the update methods find a row by AssetID plus
            // bitrate, so bitrate is what tells the media of one asset apart. resolution may be
            // null.
            db.execSQL("CREATE TABLE " + " MediaInfo " + "("
                 + "MediaInfoID INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "URI VARCHAR," 
                 + "bitrate INTEGER,"
                 + "resolution VARCHAR NULL,"
                 + "selected BOOLEAN,"
                 + "totalSizeInBytesEstimate INTEGER,"
                 + "totalSizeInBytesDownloaded INTEGER,"
                 + "numberOfSegmentsDownloaded INTEGER,"
                 + "AssetID INTEGER, "
                 + "FOREIGN KEY(AssetID) REFERENCES Asset(AssetID)"
                 + ")");

            // Segments reference the asset, not a MediaInfo row; the media they belong to is
            // recorded only as mediaURI text, which getSegmentsInfoOfMedia filters on together
            // with AssetID. segmentURI, segmentName and mediaURI are NOT NULL, so a segment
            // missing one of them fails to insert.
            db.execSQL("CREATE TABLE " + " SegmentInfo " + "("
                     + "SegmentID INTEGER PRIMARY KEY AUTOINCREMENT,"
                     + "mediaURI VARCHAR NOT NULL," 
                     + "duration INTEGER,"
                     + "IsByteRange BOOLEAN,"
                     + "byterangeN INTEGER,"
                     + "byterangeO INTEGER,"
                     + "segmentURI VARCHAR NOT NULL,"
                     + "segmentName VARCHAR NOT NULL,"
                     + "AssetID INTEGER, "
                     + "FOREIGN KEY(AssetID) REFERENCES Asset(AssetID)"
                     + ")");
            NMPLog.d(TAG, "Leave");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            NMPLog.d(TAG, "Enter with oldVersion: " + oldVersion);
            // The same ALTER is issued whatever oldVersion and newVersion are; it adds to an
            // existing MediaInfo table the resolution column that onCreate already includes.
            db.execSQL("ALTER TABLE " + " MediaInfo " + "ADD COLUMN resolution VARCHAR NULL");
            NMPLog.d(TAG, "Leave with newVersion " + newVersion);
        }
    }
    
    /**
     * Builds the full Download row. privateMetadata is written only on insert, so updateDownload
     * leaves a value stored by updatePrivateMetadata untouched. State and reason are stored as
     * their integer values and mapped back with fromValue when read.
     */
    private ContentValues fillDownloadValue(Download download, boolean isInsert)
    {
        ContentValues initialValues1 = new ContentValues();
        initialValues1.put("UUID", download.mUUID);
        initialValues1.put("state", download.mState.getValue());
        initialValues1.put("reason", download.mReason.getValue());
        initialValues1.put("URI", download.mURI);
        initialValues1.put("localURI", download.mLocalURI);
        initialValues1.put("startTime", download.mStartTime);
        initialValues1.put("timeElapsed", download.mTimeElapsed);
        initialValues1.put("timeRemaining", download.mTimeRemaining);
        initialValues1.put("bitrateEstimate", download.mBitrateEstimate);
        if (isInsert)
        {
            initialValues1.put("privateMetadata", download.mPrivateMetadata);
        }
        return initialValues1;
    }
    
    /**
     * DownloadID is set only on insert, so update callers pass 0L, which is ignored, and the asset
     * keeps its link to the download it was inserted under.
     */
    private ContentValues fillAssetValue(Download download, long downloadID, boolean isInsert)
    {
        ContentValues initialValues2 = new ContentValues();
        if (isInsert)
        {
            initialValues2.put("DownloadID", downloadID);
        }
        initialValues2.put("contentID", download.mAsset.mContentID);
        initialValues2.put("prmSyntax", download.mAsset.mPRMSynatx);
        initialValues2.put("duration", download.mAsset.mDuration);
        initialValues2.put("numberOfSegments", download.mAsset.mNumbersOfSegments);
        return initialValues2;
    }
    
    /**
     * Same pattern for a media row: AssetID only on insert. SQLite stores the boolean selected as
     * 1 or 0, which is why the readers compare that column with 1.
     */
    private ContentValues fillMediaValue(MediaInfo mediaInfo, long mAssetID, boolean isInsert)
    {
        ContentValues initialValues3 = new ContentValues();
        if (isInsert)
        {
            initialValues3.put("AssetID", mAssetID);
        }
        initialValues3.put("URI", mediaInfo.mURI);
        initialValues3.put("bitrate", mediaInfo.mBitrate);
        initialValues3.put("resolution", mediaInfo.mResolution);
        initialValues3.put("selected", mediaInfo.mSelected);
        initialValues3.put("totalSizeInBytesEstimate", mediaInfo.mTotalSizeInBytesEstimate);
        initialValues3.put("totalSizeInBytesDownloaded", mediaInfo.mTotalSizeInBytesDownloaded);
        initialValues3.put("numberOfSegmentsDownloaded", mediaInfo.mNumberOfSegmentsDownloaded);
  
        return initialValues3;
    }
    
    /**
     * The column must be in the cursor's result set, and the cursor must already sit on a row; the
     * same holds for the long and string readers below.
     */
    private int getCursorInt(Cursor cursor, String columnName)
    {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }
    
    private long getCursorLong(Cursor cursor, String columnName)
    {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }
    
    private String getCursorString(Cursor cursor, String columnName)
    {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
    
    /**
     * Like the other two cursor getters, returns all columns of the matching rows and leaves
     * closing the cursor to the caller.
     */
    private Cursor getMediaInfoCursor(int assetID)
    {
        return sDownloadDatabase.query("MediaInfo", null, 
                "AssetID=?", 
                new String[] { String.valueOf(assetID) }, 
                null, null, null, null);
    }
    
    private Cursor getDownloadCursor(String uuid)
    {
        return sDownloadDatabase.query("Download", null, 
                "UUID=?", 
                new String[] { uuid }, 
                null, null, null, null);
    }
    
    private Cursor getAssetCursor(int downloadID)
    {
        return sDownloadDatabase.query("Asset", null, 
                "DownloadID=?", 
                new String[] { String.valueOf(downloadID) }, 
                null, null, null, null);
    }
    
    /**
     * Returns the int in columns[0] of the first matching row, or -1 when columns is null or
     * nothing matches. For example, queryDownloadID with a UUID that has no row gives -1, which
     * every caller checks before writing. With several matches only the first row counts, and no
     * ORDER BY fixes which one that is. The cursor is closed before returning.
     */
    private int queryColumnID(String table, String[] columns, 
            String selection, String[] selectionArgs)
    {
        int id = -1;
        
        if (null == columns) 
        {
            return id;
        }
        
        Cursor cursor = sDownloadDatabase.query(table, columns, selection, 
                selectionArgs, null, null, null, null);
        if (null != cursor && cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            id = getCursorInt(cursor, columns[0]);
        }
        
        if (null != cursor)
        {
            cursor.close();
        }
        
        return id;
    }
    
    /**
     * Maps a UUID to its DownloadID, or -1 when no Download row has it.
     */
    private int queryDownloadID(String uuidStr)
    {
        return queryColumnID("Download", new String[] {"DownloadID"}, 
                "UUID=?", new String[] {uuidStr});
    }
    
    /**
     * Keyed on DownloadID, so a download with more than one Asset row yields only the first one
     * found.
     */
    private int queryAssetID(int downloadID)
    {
        return queryColumnID("Asset", new String[] {"AssetID"}, 
                "DownloadID=?", new String[] {String.valueOf(downloadID)});
    }
    
    /**
     * Matches on asset and bitrate together; for example, asset 7 with bitrate 800000 selects the
     * MediaInfo row that holds both values.
     */
    private int queryMediaInfoID(int assetID, int bitrate)
    {
        return queryColumnID("MediaInfo", new String[] {"MediaInfoID"}, 
                "AssetID=? and bitrate=?", new String[] {String.valueOf(assetID), String.valueOf(bitrate)});
    }
    
    /**
     * Opens or creates the database file, running onCreate or onUpgrade as needed, and stores the
     * writable connection in the shared static field. Returns this so construction and opening can
     * be chained.
     */
    public DownloadDBHandler open() 
    {
        NMPLog.d(TAG, "Enter");
        mDBHelper = new DownloadDBHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        sDownloadDatabase = mDBHelper.getWritableDatabase();
        NMPLog.d(TAG, "Leave");
        return this;
    }

    /**
     * Closes the shared connection, so every other handler instance that uses it also stops
     * working until open() runs again.
     */
    public void close() 
    {
        NMPLog.d(TAG, "Enter");
        sDownloadDatabase.close();
        NMPLog.d(TAG, "Leave");
    }

    public boolean isIOUsable(String identifier)
    {
        NMPLog.d(TAG, "Enter with ID " + identifier + " & Leave with " + true);
        return true;
    }
    
    /**
     * To check if a UUID is used for a download
     * 
     * @param inUUIDStr string UUID
     * @return return true if it not used
     */
    public boolean isUUIDUsable(String inUUIDStr)
    {
        // The cursor is closed on both branches.
        Cursor cursor = getDownloadCursor(inUUIDStr);
        if (null != cursor && cursor.getCount() != 0)
        {
            cursor.close();
            return false;
        }
        else
        {
            if (null != cursor)
            {
                cursor.close();
            }
            return true;
        }
    }
    
    /**
     * Updates the stored download, its asset and all of its media info.
     * 
     * @param download the download to store
     * @return false if the download, asset or a media info row is not found
     */
    public boolean updateDownload(Download download)
    {
        NMPLog.d(TAG, "Enter");
        // The lookup runs before the transaction starts, so an unknown UUID returns false without
        // opening one.
        int downloadID = queryDownloadID(download.mUUID);
        if (-1 == downloadID)
        {
            NMPLog.e(TAG, "Leave with downloadID is -1");
            return false;
        }
        
        // Any early return false inside this block skips setTransactionSuccessful, so
        // endTransaction in finally rolls back the rows already updated, the Download row
        // included.
        sDownloadDatabase.beginTransaction();
        try
        {
            ContentValues initialValue1 = fillDownloadValue(download, false);
            sDownloadDatabase.update("Download", initialValue1, "DownloadID=" + downloadID, null);
            NMPLog.i(TAG, "update download done");
            
            // Built before the asset lookup; the 0L ID is ignored because isInsert is false.
            ContentValues initialValue2 = fillAssetValue(download, 0L, false);
            int assetID = queryAssetID(downloadID);
            if (-1 == assetID)
            {
                NMPLog.e(TAG, "Leave with assetID is -1");
                return false;
            }
            sDownloadDatabase.update("Asset", initialValue2, "AssetID=" + assetID, null);
            NMPLog.i(TAG, "update asset done");
            
            // A null media array leaves the MediaInfo rows as they are; otherwise every media must
            // already have a row under this asset with the same bitrate, or the whole call rolls
            // back.
            if (null != download.mAsset.mMediasInfo)
            {
                for(MediaInfo mediaInfo : download.mAsset.mMediasInfo)
                {
                    ContentValues initialValue3 = fillMediaValue(mediaInfo, 0L, false);
                  
                  int mediaInfoID = queryMediaInfoID(assetID, mediaInfo.mBitrate);
                  if (-1 == mediaInfoID)
                  {
                      NMPLog.e(TAG, "Leave with mediainfoID is -1");
                      return false;
                  }
                  // The row ID is an int read from the database, so it goes into the where clause
                  // directly instead of as a bound argument.
                  sDownloadDatabase.update("MediaInfo", initialValue3, "MediaInfoID=" + mediaInfoID, null);
                  NMPLog.i(TAG, "update mediainfo done");
                }
            }
            
            sDownloadDatabase.setTransactionSuccessful();
            NMPLog.d(TAG, "setTransactionSuccessful");
        } 
        finally 
        {
            sDownloadDatabase.endTransaction();
        }
        
        NMPLog.d(TAG, "Leave");
        return true;
    }
    
    /**
     * Update preparing download; also update URI and total size estimate of each media
     * 
     * @param download the download to store
     * @return false if the download, asset or a media info row is not found
     */
    public boolean updatePreparingDownload(Download download)
    {
        NMPLog.d(TAG, "Enter");
        int downloadID = queryDownloadID(download.mUUID);
        if (-1 == downloadID)
        {
            NMPLog.e(TAG, "Leave with downloadID is -1");
            return false;
        }
        
        sDownloadDatabase.beginTransaction();
        try
        {
            // Only state and reason are written here; the times, URIs and bitrate estimate of the
            // Download row stay as stored.
            ContentValues initialValue1 = new ContentValues();
            initialValue1.put("state", download.mState.getValue());
            initialValue1.put("reason", download.mReason.getValue());
            sDownloadDatabase.update("Download", initialValue1, "DownloadID=" + downloadID, null);
            NMPLog.d(TAG, "update download done");
            
            ContentValues initialValue2 = fillAssetValue(download, 0L, false);
            int assetID = queryAssetID(downloadID);
            if (-1 == assetID)
            {
                NMPLog.e(TAG, "Leave with assetID is -1");
                return false;
            }
            sDownloadDatabase.update("Asset", initialValue2, "AssetID=" + assetID, null);
            NMPLog.i(TAG, "update asset done");
            
            // This loop has no null check, so the caller must supply a non-null media array. Per
            // media only URI and the size estimate change; a media whose bitrate has no row rolls
            // the whole call back and returns false.
            for(MediaInfo mediaInfo : download.mAsset.mMediasInfo)
            {
                ContentValues initialValue3 = new ContentValues();
                initialValue3.put("URI", mediaInfo.mURI);
                initialValue3.put("totalSizeInBytesEstimate", mediaInfo.mTotalSizeInBytesEstimate);
                
                int mediaInfoID = queryMediaInfoID(assetID, mediaInfo.mBitrate);
                if (-1 == mediaInfoID)
                {
                    NMPLog.e(TAG, "Leave with mediainfoID is -1");
                    return false;
                }
                sDownloadDatabase.update("MediaInfo", initialValue3, "MediaInfoID=" + mediaInfoID, null);
            }
            
            sDownloadDatabase.setTransactionSuccessful();
            NMPLog.d(TAG, "setTransactionSuccessful");
        } 
        finally 
        {
            sDownloadDatabase.endTransaction();
        }
        
        NMPLog.d(TAG, "Leave");
        return true;
    }
    
    /**
     * update DownloadState, reason, times and BitrateEstimate, and the progress of the first selected media
     * 
     * @param download the download to store
     * @return false if the download, asset or the media info row is not found
     */
    public boolean updateProgressingDownload(Download download)
    {
        NMPLog.d(TAG, "Enter");
        int downloadID = queryDownloadID(download.mUUID);
        if (-1 == downloadID)
        {
            NMPLog.e(TAG, "Leave with downloadID is -1");
            return false;
        }
        
        sDownloadDatabase.beginTransaction();
        try
        {
            // Writes the state and timing fields but not URI, localURI or privateMetadata; asset
            // values are not written at all.
            ContentValues initialValue1 = new ContentValues();
            initialValue1.put("state", download.mState.getValue());
            initialValue1.put("reason", download.mReason.getValue());
            initialValue1.put("startTime", download.mStartTime);
            initialValue1.put("timeElapsed", download.mTimeElapsed);
            initialValue1.put("timeRemaining", download.mTimeRemaining);
            initialValue1.put("bitrateEstimate", download.mBitrateEstimate);
            sDownloadDatabase.update("Download", initialValue1, "DownloadID=" + downloadID, null);
            NMPLog.i(TAG, "update download done");
            
            int assetID = queryAssetID(downloadID);
            if (-1 == assetID)
            {
                NMPLog.e(TAG, "Leave with assetID is -1");
                return false;
            }
            
            // Only the first selected media is written, then the loop breaks: with A unselected
            // and B and C selected, just B's row changes. With none selected no MediaInfo row is
            // touched, and the Download update still commits and the call returns true. The media
            // array must be non-null.
            for(MediaInfo mediaInfo : download.mAsset.mMediasInfo)
            {
                if(!mediaInfo.mSelected)
                {
                    continue;
                }
                ContentValues initialValue2 = new ContentValues();
                initialValue2.put("selected", mediaInfo.mSelected);
                initialValue2.put("totalSizeInBytesDownloaded", mediaInfo.mTotalSizeInBytesDownloaded);
                initialValue2.put("numberOfSegmentsDownloaded", mediaInfo.mNumberOfSegmentsDownloaded);
                
                int mediaInfoID = queryMediaInfoID(assetID, mediaInfo.mBitrate);
                if (-1 == mediaInfoID)
                {
                    NMPLog.e(TAG, "Leave with mediainfoID is -1");
                    return false;
                }
                sDownloadDatabase.update("MediaInfo", initialValue2, "MediaInfoID=" + mediaInfoID, null);
                break;
            }
            
            sDownloadDatabase.setTransactionSuccessful();
            NMPLog.d(TAG, "setTransactionSuccessful");
        } 
        finally 
        {
            sDownloadDatabase.endTransaction();
        }
        
        NMPLog.d(TAG, "Leave");
        return true;
    }
    
    /**
     * Rebuilds one Download from its row ID by reading the Download row, then the first Asset row
     * for it, then all MediaInfo rows of that asset. Returns null when no Download row has this
     * ID. Unlike getDownloadByUUID, it does not set mAsset.mIDInDBTable.
     */
    private Download getDownloadByID(int DownloadID)
    {
        NMPLog.d(TAG, "Enter with ID " + DownloadID);
        
        Download download = null;
        Cursor cursor = sDownloadDatabase.query("Download", null, 
                "DownloadID=?", new String[] {String.valueOf(DownloadID)}, 
                null, null, null, null);
               
        if (null == cursor || 0 == cursor.getCount()) 
        {
            download = null;
        } else {
            cursor.moveToFirst();
            String uuid = getCursorString(cursor, "UUID");
            String uri = getCursorString(cursor, "URI");
            download = new Download(uuid, uri);
            // fromValue maps the stored integers back to the enums that fillDownloadValue wrote as
            // values.
            download.mState = DownloadState.fromValue(getCursorInt(cursor, "state"));
            download.mReason = DownloadError.fromValue(getCursorInt(cursor, "reason"));
            download.mLocalURI = getCursorString(cursor, "localURI");
            download.mStartTime = getCursorInt(cursor, "startTime");
            download.mTimeElapsed = getCursorInt(cursor, "timeElapsed");
            download.mTimeRemaining = getCursorInt(cursor, "timeRemaining");
            download.mBitrateEstimate = getCursorInt(cursor, "bitrateEstimate");
            
            Cursor cursor2 = getAssetCursor(DownloadID);
            
            // With no Asset row, the download is returned with whatever asset fields the Download
            // constructor gave it.
            if (null == cursor2 || 0 == cursor2.getCount()) 
            {
            } else {
                
                cursor2.moveToFirst();
                download.mAsset.mContentID = getCursorString(cursor2, "contentID");
                download.mAsset.mPRMSynatx = getCursorString(cursor2, "prmSyntax");
                download.mAsset.mDuration = getCursorInt(cursor2, "duration");
                download.mAsset.mNumbersOfSegments = getCursorInt(cursor2, "numberOfSegments");
                
                int assetID = getCursorInt(cursor2, "AssetID");
                Cursor cursor3 = getMediaInfoCursor(assetID);
                if (null == cursor3 || 0 == cursor3.getCount()) 
                {
                } else {
                    // Sized to the row count and filled in cursor order; when the asset has no
                    // MediaInfo rows, mMediasInfo is not assigned here.
                    download.mAsset.mMediasInfo = new MediaInfo[cursor3.getCount()];
                    NMPLog.i(TAG, "mediainfoCursor.getCount(): " + cursor3.getCount());
                    int count3 = 0;
                    if (cursor3.moveToFirst())
                    {
                        do{
                            MediaInfo mediaInfo = new MediaInfo(
                                    getCursorInt(cursor3, "bitrate"),
                                    getCursorString(cursor3, "resolution"),
                                    getCursorString(cursor3, "URI"));
                            
                            // selected was stored as 1 or 0, so any other value reads as false.
                            mediaInfo.mSelected = (1 == getCursorInt(cursor3, "selected"));
                            mediaInfo.mTotalSizeInBytesEstimate = getCursorLong(cursor3, "totalSizeInBytesEstimate");
                            mediaInfo.mTotalSizeInBytesDownloaded = getCursorLong(cursor3, "totalSizeInBytesDownloaded");
                            mediaInfo.mNumberOfSegmentsDownloaded = getCursorInt(cursor3, "numberOfSegmentsDownloaded");
                            download.mAsset.mMediasInfo[count3++] = mediaInfo;
                            
                        } while (cursor3.moveToNext());
                    }
                }
                // Each cursor is closed only after the nested reads that depend on its values,
                // inner ones first.
                if (null != cursor3)
                {
                    cursor3.close();
                }
            }
            if (null != cursor2)
            {
                cursor2.close();
            }
        }
        
        if (null != cursor)
        {
            cursor.close();
        }
        NMPLog.d(TAG, "Leave");
        return download;
    }
    
    /**
     * Same walk as getDownloadByID but starting from the UUID; the DownloadID is read from the row
     * to find the asset.
     */
    public Download getDownloadByUUID(String inUUIdStr)
    {
        NMPLog.d(TAG, "Enter with UUID " + inUUIdStr);
        Download download = null;
 
        Cursor cursor = getDownloadCursor(inUUIdStr);
               
        if (null == cursor || 0 == cursor.getCount()) 
        {
            download = null;
        } else {
            cursor.moveToFirst();
            int downLoadID = getCursorInt(cursor, "DownloadID");
            String uuid = getCursorString(cursor, "UUID");
            String uri = getCursorString(cursor, "URI");
            download = new Download(uuid, uri);
            download.mState = DownloadState.fromValue(getCursorInt(cursor, "state"));
            download.mReason = DownloadError.fromValue(getCursorInt(cursor, "reason"));
            download.mLocalURI = getCursorString(cursor, "localURI");
            download.mStartTime = getCursorInt(cursor, "startTime");
            download.mTimeElapsed = getCursorInt(cursor, "timeElapsed");
            download.mTimeRemaining = getCursorInt(cursor, "timeRemaining");
            download.mBitrateEstimate = getCursorInt(cursor, "bitrateEstimate");
            
            Cursor cursor2 = getAssetCursor(downLoadID);
            
            if (null == cursor2 || 0 == cursor2.getCount()) 
            {
            } else {
                
                cursor2.moveToFirst();
                download.mAsset.mContentID = getCursorString(cursor2, "contentID");
                download.mAsset.mPRMSynatx = getCursorString(cursor2, "prmSyntax");
                download.mAsset.mDuration = getCursorInt(cursor2, "duration");
                download.mAsset.mNumbersOfSegments = getCursorInt(cursor2, "numberOfSegments");
                
                int assetID = getCursorInt(cursor2, "AssetID");
                // mIDInDBTable gets the AssetID, the key that the SegmentInfo methods filter on.
                download.mAsset.mIDInDBTable = assetID;
                Cursor cursor3 = getMediaInfoCursor(assetID);
                if (null == cursor3 || 0 == cursor3.getCount()) 
                {
                } else {
                    download.mAsset.mMediasInfo = new MediaInfo[cursor3.getCount()];
                    NMPLog.i(TAG, "mediainfoCursor.getCount(): " + cursor3.getCount());
                    int count3 = 0;
                    if (cursor3.moveToFirst())
                    {
                        do{
                            MediaInfo mediaInfo = new MediaInfo(
                                    getCursorInt(cursor3, "bitrate"),
                                    getCursorString(cursor3, "resolution"),
                                    getCursorString(cursor3, "URI"));
                            
                            mediaInfo.mSelected = (1 == getCursorInt(cursor3, "selected"));
                            mediaInfo.mTotalSizeInBytesEstimate = getCursorLong(cursor3, "totalSizeInBytesEstimate");
                            mediaInfo.mTotalSizeInBytesDownloaded = getCursorLong(cursor3, "totalSizeInBytesDownloaded");
                            mediaInfo.mNumberOfSegmentsDownloaded = getCursorInt(cursor3, "numberOfSegmentsDownloaded");
                            download.mAsset.mMediasInfo[count3++] = mediaInfo;
                            
                        } while (cursor3.moveToNext());
                    }
                }
                if (null != cursor3)
                {
                    cursor3.close();
                }
            }
            if (null != cursor2)
            {
                cursor2.close();
            }
        }
        
        if (null != cursor)
        {
            cursor.close();
        }
        NMPLog.d(TAG, "Leave");
        return download;
    }
    
    /**
     * Finds every Asset row with this contentID and rebuilds each download through
     * getDownloadByID, so the result has one entry per matching asset. An entry is null when its
     * Asset row points at a DownloadID with no Download row. No match gives an empty array rather
     * than null.
     */
    public Download[] getDownloadByContentId(String contentID)
    {
        NMPLog.d(TAG, "Enter");
        Cursor cursor = sDownloadDatabase.query("Asset", null, 
                "contentID=?", new String[] {contentID}, 
                null, null, null, null);
                
        if (null == cursor)
        {
            return new Download[0];
        }

        int count = cursor.getCount();
        if (count <= 0)
        {
            cursor.close();
            return new Download[0];
        }
        
        Download[] downloadArray = new Download[count];
        int i = 0;
        if (cursor.moveToFirst())
        {
            do{
                int downLoadID = getCursorInt(cursor, "DownloadID");
                // getDownloadByID opens its own cursors while this one is still open, one download
                // at a time.
                downloadArray[i] = this.getDownloadByID(downLoadID);   
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        NMPLog.d(TAG, "Leave with count is " + count);
        return downloadArray;
    }
    
    /**
     * Writes privateMetadata outside any transaction. It is the only update path for that column,
     * since fillDownloadValue adds it only on insert. Returns true when a row was updated and
     * false for an unknown UUID.
     */
    public boolean updatePrivateMetadata(String uuidStr, String privateMetadata)
    {
        int downloadID = queryDownloadID(uuidStr);
        if (-1 == downloadID)
        {
            NMPLog.e(TAG, "Leave with downloadID is -1");
            return false;
        }
        
        ContentValues initialValue1 = new ContentValues();
        initialValue1.put("privateMetadata", privateMetadata);
        
        int countUpdate1 = sDownloadDatabase.update("Download", initialValue1, "DownloadID=" + downloadID, null);
        return countUpdate1 > 0;
    }

    /**
     * Returns null both when no download has this UUID and when the stored value is null, so the
     * result alone does not tell the two apart.
     */
    public String getPrivateMetadata(String xUUID)
    {
        NMPLog.d(TAG, "Enter with xUUID " + xUUID);
        String privateMetadata = null;
        Cursor cursor = getDownloadCursor(xUUID);
        
        if (null == cursor || 0 == cursor.getCount()) 
        {
        } else 
        {
            cursor.moveToFirst();
            privateMetadata = getCursorString(cursor, "privateMetadata");
        }
        
        if (null != cursor)
        {
            cursor.close();
        }
        NMPLog.d(TAG, "Leave with private metadata " + privateMetadata);
        return privateMetadata;
    }
    
    /**
     * Reads every DownloadID, then loads each download through getDownloadByID, so
     * mAsset.mIDInDBTable is not filled in on the returned objects. An empty table gives an empty
     * array.
     */
    public Download[] getDownloads()
    {
        NMPLog.d(TAG, "Enter");
        Cursor cursor = sDownloadDatabase.query("Download", new String[]{"DownloadID"}, null, null,
                null, null, null);

        if (null == cursor || 0 == cursor.getCount())
        {
            NMPLog.w(TAG, "Leave with no download found.");
            if (null != cursor)
            {
                cursor.close();
            }
            return new Download[0];
        }
        
        int count = cursor.getCount();
        if (count <= 0)
        {
            return new Download[0];
        }
        
        Download[] downloadArray = new Download[count];
        int i = 0;
        if (cursor.moveToFirst())
        {
        	do{
        		int downLoadID = getCursorInt(cursor, "DownloadID");
        		downloadArray[i] = this.getDownloadByID(downLoadID);	
        		i++;
        	} while (cursor.moveToNext());
        }
        cursor.close();
        
        NMPLog.d(TAG, "Leave with count is " + count);
        return downloadArray;
    }    
    
    /**
     * Inserts the Download row, then its Asset row with the new DownloadID, then one MediaInfo row
     * per media with the new AssetID, all in one transaction. Returns true only when every one of
     * these inserts succeeds and a media array is present.
     */
    public boolean insertDownload(Download download)
    {
        NMPLog.d(TAG, "Enter with URI: " + download.mURI);
        boolean bRet = false;
        
        ContentValues initialValue1 = fillDownloadValue(download, true);
               
        sDownloadDatabase.beginTransaction();
        try
        {
            // insert returns the new row ID, or -1 on failure.
            long mDownloadID = sDownloadDatabase.insert("Download", null, initialValue1);
            if (mDownloadID <= 0)
            {
                NMPLog.e(TAG, "insert Download to DB failed!");
            }
            else
            {
                ContentValues initialValue2 = fillAssetValue(download, mDownloadID, true);
                long mAssetID = sDownloadDatabase.insert("Asset", null, initialValue2);
                // Stored on the object even when the asset insert returned -1.
                download.mAsset.mIDInDBTable = (int)mAssetID;
                // A null media array also takes the else branch, so the call returns false and
                // logs an asset failure even though the Asset row was inserted.
                if (mAssetID > 0 && null != download.mAsset.mMediasInfo)
                {
                    bRet = true;
                    for(MediaInfo mediaInfo : download.mAsset.mMediasInfo)
                    {
                        ContentValues initialValue3 = fillMediaValue(mediaInfo, mAssetID, true);
                        
                        long mMediaID = sDownloadDatabase.insert("MediaInfo", null, initialValue3);
                        if (-1 == mMediaID)
                        {
                            NMPLog.e(TAG, "insert Media Info to DB failed!");
                            bRet = false;
                            break;
                        }
                    }
                }
                else
                {
                    NMPLog.e(TAG, "insert Asset to DB failed!");
                }
            }
            // Reached on every path that does not throw, so rows inserted before a failed step
            // stay committed while the method returns false; deleteDownload with the same UUID
            // removes such partial rows.
            sDownloadDatabase.setTransactionSuccessful();
        } 
        finally 
        {
            sDownloadDatabase.endTransaction();
        }
        
        NMPLog.d(TAG, "Leave");
        return bRet;
    }
    
    /**
     * Deletes every segment of the asset whatever its mediaURI. Returns true only when at least
     * one row was removed, so an asset without segments gives false.
     */
    public boolean removeSegmentsInfoOfMedia(int AssetID)
    {
        NMPLog.d(TAG, "Enter with xAssetID " + AssetID);
        boolean bRet = false;
        int nCount = sDownloadDatabase.delete("SegmentInfo", "AssetID=" + AssetID, null);
        if (nCount > 0)
        {
            bRet = true;
        }
        NMPLog.d(TAG, "Leave with " + bRet);
        return bRet;
    }
    
    /**
     * Inserts one SegmentInfo row per segment for this asset and media URI in one transaction. A
     * null URI, or a null or empty array, returns false before anything is written; every array
     * element must be non-null.
     */
    public boolean insertSegmentsInfoOfMedia(int AssetID, String xMediaURI, Segment[] xSegment)
    {
        NMPLog.d(TAG, "Enter");
        boolean bRet = false;
        
        if (null == xMediaURI)
        {
            NMPLog.d(TAG, "Leave with Wrong xMediaURI");
            return bRet;
        }  
        if (null == xSegment || 0 == xSegment.length)
        {
            NMPLog.d(TAG, "Leave with Wrong xSegment");
            return bRet;
        }
        
        sDownloadDatabase.beginTransaction();
        bRet = true;
        try
        {
        	for(int nCount = 0; nCount< xSegment.length; nCount++)
            {
                ContentValues initialValue3 = new ContentValues();
                initialValue3.put("mediaURI", xMediaURI);
                initialValue3.put("duration", xSegment[nCount].mDuration);
                initialValue3.put("IsByteRange", xSegment[nCount].mIsByterange);
                initialValue3.put("byterangeN", xSegment[nCount].mLength);
                initialValue3.put("byterangeO", xSegment[nCount].mOffset);
                initialValue3.put("segmentURI", xSegment[nCount].mAbsoluteURI);
                initialValue3.put("segmentName", xSegment[nCount].mFileName);
                initialValue3.put("AssetID", AssetID);
                
                long mSegmentID = sDownloadDatabase.insert("SegmentInfo", null, initialValue3);
                // A failed insert, such as a segment with a null URI or file name hitting the NOT
                // NULL columns, sets the result to false, but the loop goes on and the other rows
                // are still committed.
                if (-1 == mSegmentID)
                {
                    NMPLog.e(TAG, "insert Segment Info to DB failed!");
                    bRet = false;
                }
            }            
            sDownloadDatabase.setTransactionSuccessful();
        } 
        finally 
        {
            sDownloadDatabase.endTransaction();
        }
        
        NMPLog.d(TAG, "Leave with true");
        return bRet;
    }
    
    /**
     * Returns the segments stored for this asset and media URI, or an empty array when none match.
     * No ORDER BY is given, so the order is whatever SQLite returns.
     */
    public Segment[] getSegmentsInfoOfMedia(int xAssetID, String xMediaURI)
    {
        NMPLog.d(TAG, "Enter");
        
        Cursor cursor3 = sDownloadDatabase.query("SegmentInfo", null, 
                "AssetID=? and mediaURI=?", new String[] {Integer.toString(xAssetID), xMediaURI}, 
                null, null, null);
        
        if (null == cursor3 || 0 == cursor3.getCount()) 
        {
            NMPLog.d(TAG, "Leave with null");
            if (null != cursor3)
            {
                cursor3.close();
            }
            return new Segment[0];
        }
        
        int nCount = cursor3.getCount();
        Segment[] segment = new Segment[nCount];
        int i = 0;
        if (cursor3.moveToFirst())
        {
            do{
                Segment seg = new Segment(
                        getCursorInt(cursor3, "duration"),
                        getCursorString(cursor3, "segmentURI"),
                        getCursorString(cursor3, "segmentName"));
                
                
                // Length and offset are read only for byte-range segments; the other segments keep
                // the values the Segment constructor set.
                seg.mIsByterange = (1 == (getCursorInt(cursor3, "IsByteRange")));
                if (seg.mIsByterange)
                {
                    seg.mLength = getCursorLong(cursor3, "byterangeN");
                    seg.mOffset = getCursorLong(cursor3, "byterangeO");
                }
                
                segment[i++] = seg;
            } while (cursor3.moveToNext());
        }
        if (null != cursor3)
        {
            cursor3.close();
        }    
        
        NMPLog.d(TAG, "Leave with segments size " + nCount);
        return segment;
    }
    
    /**
     * Deletes a download with its children: the MediaInfo and SegmentInfo rows of its first asset,
     * then all its Asset rows, then the Download row, so each kind of row goes before the rows it
     * references. These deletes run without a transaction. Returns false only for a null UUID; an
     * unknown UUID still returns true.
     */
    public boolean deleteDownload(String uuid)
    {
        NMPLog.d(TAG, "Enter with UUID " + uuid);
        if (null == uuid)
        {
            return false;
        }
        Cursor cursor = getDownloadCursor(uuid);
        if (null != cursor && cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            int downloadID = getCursorInt(cursor, "DownloadID");
            Cursor cursor2 = getAssetCursor(downloadID);
            
            if (null == cursor2 || 0 == cursor2.getCount()) 
            {
                // no asset, so no segment and mediaInfo to delete
            } else {
                
                cursor2.moveToFirst();
                
                int assetID = getCursorInt(cursor2, "AssetID");
                sDownloadDatabase.delete("MediaInfo", 
                        "AssetID=?", 
                        new String[] {String.valueOf(assetID)});
                sDownloadDatabase.delete("SegmentInfo", 
                        "AssetID=?", 
                        new String[] {String.valueOf(assetID)});
                       
            }
            if (null != cursor2)
            {
                cursor2.close();
            }

            sDownloadDatabase.delete("Asset", 
                    "DownloadID=?", 
                    new String[] {String.valueOf(downloadID)});
            
        }
        
        if (null != cursor)
        {
            cursor.close();
        }
        // Runs even when no Download row was found, and in that case deletes nothing.
        sDownloadDatabase.delete("Download", 
                "UUID=?", 
                new String[] {uuid});
        
        NMPLog.d(TAG, "Leave");
        return true;
    }
    
    /**
     * Moves downloads out of in-progress states with two updates over the whole table: PREPARING
     * becomes FAILED and RUNNING becomes PAUSED. Rows in any other state are left alone.
     */
    public void scanAndUpdateDownloadState()
    {
        NMPLog.d(TAG, "Enter");
        
        ContentValues update1 = new ContentValues();
        update1.put("state",DownloadState.STATE_FAILED.getValue());
        sDownloadDatabase.update("Download", update1,
                "state=" + DownloadState.STATE_PREPARING.getValue(), null);

        ContentValues update2 = new ContentValues();
        update2.put("state",DownloadState.STATE_PAUSED.getValue());
        sDownloadDatabase.update("Download", update2,
                "state=" + DownloadState.STATE_RUNNING.getValue(), null);

        NMPLog.d(TAG, "Leave");
    }
}
