package dorsafen.nmp.sdk.download;

import android.provider.BaseColumns;

/** @hide */

public final class DownloadDB implements BaseColumns {
    public static final String TAG = "NMPDownloadDB";

    /**
     * To prevent someone from accidentally instantiating the contract class,
     * the constructor throws.
     */
    public DownloadDB() {
        // Throws on any construction, so only the static constants are usable.
        throw new IllegalStateException(
                "NMPDownloadDB is a static class and cannot be instantiated");
    }

    // Downloads Table
    public static final String DOWNLOAD_TABLE = "Download";

    // Downloads Table Column Name
    public static final String DOWNLOAD_ID = "DownloadID";
    public static final String DOWNLOAD_STATE = "state";
    public static final String DOWNLOAD_REASON = "reason";
    public static final String DOWNLOAD_UUID = "UUID";
    public static final String DOWNLOAD_URI = "URI";
    /**
     * URI of downloaded asset
     * Description
     *  HLS: Absolute path on the device file starting with file://.
     * Format
     *  VARCHAR
     */
    public static final String DOWNLOAD_LOCAL_URI = "localURI";
    public static final String DOWNLOAD_START_TIME = "startTime";
    public static final String DOWNLOAD_TIME_ELAPSED = "timeElapsed";
    public static final String DOWNLOAD_TIME_REMAINING = "timeRemaining";
    public static final String DOWNLOAD_BITRATE_ESTIMATE = "bitrateEstimate";
    public static final String DOWNLOAD_PRIVATE_METADATA = "privateMetadata";

    // Downloads Table creation
    public static final String DOWNLOAD_CREATE =
            "CREATE TABLE  " + DOWNLOAD_TABLE + " ("
                    + DOWNLOAD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DOWNLOAD_UUID + " TEXT NOT NULL,"
                    + DOWNLOAD_STATE + " INTEGER default " + DownloadState.STATE_PREPARING + ", "
                    + DOWNLOAD_REASON + " INTEGER default " + DownloadError.ERROR_UNKNOWN + ", "
                    + DOWNLOAD_URI + " VARCHAR" + ","
                    + DOWNLOAD_LOCAL_URI + " VARCHAR NOT NULL" + ","
                    + DOWNLOAD_START_TIME + " TEXT" + ","
                    + DOWNLOAD_TIME_ELAPSED + " INTEGER" + ","
                    + DOWNLOAD_TIME_REMAINING + " INTEGER" + ","
                    + DOWNLOAD_BITRATE_ESTIMATE + " INTEGER" + ","
                    + DOWNLOAD_PRIVATE_METADATA + " VARCHAR"
                    + ")";

    // Asset Table
    public static final String ASSET_TABLE = "Asset";

    // Asset Table Column Name
    public static final String ASSET_ID = "AssetID";

    /**
     * PRM/KeyID of the asset (DRM Only)
     * Format
     *  VARCHAR
     */
    public static final String ASSET_CONTENT_ID = "contentID";
    public static final String ASSET_PRM_SYNTAX = "prmSyntax";
    /**
     * Total duration of the asset
     * Unit
     *  Second
     * Format
     *  Integer
     */
    public static final String ASSET_DURATION = "duration";
    /**
     * Number of segment for an asset
     * Format
     *  Integer
     */
    public static final String ASSET_NUMBER_OF_SEGMENTS = "numberOfSegments";

    // Asset Table creation
    public static final String ASSET_CREATE =
            "CREATE TABLE  " + ASSET_TABLE + " ("
                    + ASSET_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + ASSET_CONTENT_ID + " TEXT"+","
                    + ASSET_PRM_SYNTAX + " TEXT"+","
                    + ASSET_DURATION + " INTEGER"+","
                    + ASSET_NUMBER_OF_SEGMENTS + " INTEGER"+","
                    + DOWNLOAD_ID + " INTEGER, "
                    + "FOREIGN KEY(" + DOWNLOAD_ID + ") REFERENCES "
                    + DOWNLOAD_TABLE + "(" + DOWNLOAD_ID + ")"
                    +")";

    // MediaInfoTable Table
    public static final String MEDIAINFO_TABLE = "MediaInfo";

    // MediaInfoTable Table Column Name
    public static final String MEDIAINFO_ID = "MediaInfoID";

    /**
     * For HLS, it's playlist URI and URI used for refreshing media asset
     * Format
     *  VARCHAR
     */
    public static final String MEDIAINFO_URI = "URI";

    /**
     * Include resolution and frame rate.
     * Format
     *  VARCHAR NULLABLE field
     */
    public static final String MEDIAINFO_RESOLUTION = "resolution";

    public static final String MEDIAINFO_BITRATE = "bitrate";
    public static final String MEDIAINFO_SELECTED = "selected";
    public static final String MEDIAINFO_TOTAL_SIZE_IN_BYTES_ESTIMATE = "totalSizeInBytesEstimate";
    public static final String MEDIAINFO_TOTAL_SIZE_IN_BYTES_DOWNLOADED = "totalSizeInBytesDownloaded";
    public static final String MEDIAINFO_NUMBER_OF_SEGMENTS_DOWNLOADED = "numberOfSegmentsDownloaded";

    // MediaInfoTable Table creation
    // Note:
    // This is VARCHAR by default, which leads default value NULL and is NULLABLE.
    // Then the process of column adding needs to check if NULL is supported
    // in SQLiteDatabase.onUpgrade.
    public static final String MEDIAINFO_TABLE_UPDATE_VER2 =
            "ALTER TABLE  " + MEDIAINFO_TABLE + " ADD COLUMN " + MEDIAINFO_RESOLUTION + " VARCHAR NULL";

    public static final String MEDIAINFO_CREATE =
            "CREATE TABLE  " + MEDIAINFO_TABLE + " ("
                    + MEDIAINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + MEDIAINFO_URI + " VARCHAR" + ","
                    + MEDIAINFO_BITRATE + " INTEGER" + ","
                    + MEDIAINFO_RESOLUTION + " VARCHAR NULL" + ","
                    + MEDIAINFO_SELECTED + " BOOLEAN" + ","
                    + MEDIAINFO_TOTAL_SIZE_IN_BYTES_ESTIMATE + " INTEGER" + ","
                    + MEDIAINFO_TOTAL_SIZE_IN_BYTES_DOWNLOADED + " INTEGER" + ","
                    + MEDIAINFO_NUMBER_OF_SEGMENTS_DOWNLOADED + " INTEGER" + ","
                    + ASSET_ID + " INTEGER, "
                    + "FOREIGN KEY(" + ASSET_ID + ") REFERENCES "
                    + ASSET_TABLE + "(" + ASSET_ID + ")"
                    +")";

    // SegmentInfoTable Table
    public static final String SEGMENTINFO_TABLE = "SegmentInfo";

    // SegmentInfoTable Table Column Name
    public static final String SEGMENTINFO_ID = "SegmentID";
    public static final String SEGMENTINFO_MEDIA_URI = "mediaURI";
    public static final String SEGMENTINFO_DURATION = "duration";
    /**
     * The column name is "IsByteRange" while the constant is SEGMENTINFO_BYTERANGE. Queries must
     * use the constant, not its name.
     */
    public static final String SEGMENTINFO_BYTERANGE = "IsByteRange";
    public static final String SEGMENTINFO_BYTERANGE_N = "byterangeN";
    public static final String SEGMENTINFO_BYTERANGE_O = "byterangeO";

    /**
     * It is unknown value for now, set value as same as SEGMENTINFO_NAME
     * Format
     *  VARCHAR
     */
    public static final String SEGMENTINFO_URI = "segmentURI";

    /**
     * For segment HLS is file name
     * Format
     *  VARCHAR
     */
    public static final String SEGMENTINFO_NAME = "segmentName";

    // SegmentInfoTable Table creation
    public static final String SEGMENTINFO_CREATE =
            "CREATE TABLE  " + SEGMENTINFO_TABLE + " ("
                    + SEGMENTINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + SEGMENTINFO_MEDIA_URI + " VARCHAR NOT NULL" + ","
                    + SEGMENTINFO_DURATION + " INTEGER" + ","
                    + SEGMENTINFO_BYTERANGE + " BOOLEAN" + ","
                    + SEGMENTINFO_BYTERANGE_N + " INTEGER" + ","
                    + SEGMENTINFO_BYTERANGE_O + " INTEGER" + ","
                    + SEGMENTINFO_URI + " VARCHAR NOT NULL" + ","
                    + SEGMENTINFO_NAME + " VARCHAR NOT NULL" + ","
                    + ASSET_ID + " INTEGER, "
                    + "FOREIGN KEY(" + ASSET_ID + ") REFERENCES "
                    + ASSET_TABLE + "(" + ASSET_ID + ")"
                    +")";
}
