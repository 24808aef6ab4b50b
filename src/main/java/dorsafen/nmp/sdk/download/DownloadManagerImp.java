/*
 * Downloads HLS streams, and single MP4 files fetched in fixed-size chunks, to local storage,
 * keeping download and segment records in a database and reporting to registered listeners. Public
 * calls check state on the caller's thread and post messages to DownloadHandler, which runs on a
 * background HandlerThread and serializes prepare, start, progress, pause, resume, refresh,
 * failure and removal. Preparation fetches the master playlist and then each media playlist for
 * the head of mPreparingQueue, one download at a time. Running a download fetches one segment per
 * request, and each completion callback stores the data, advances the shared cursors and posts the
 * next message. Listener callbacks are posted to mHandler, bound to the looper of the thread that
 * constructed this object.
 */
package dorsafen.nmp.sdk.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dorsafen.nmp.sdk.DevicePermissions;
import dorsafen.nmp.sdk.NMPLog;

public class DownloadManagerImp {
    /**
     * Manager-level states held in mDownloadState and mPrepareState; they are separate from the
     * per-download DownloadState values kept in each Download.
     */
    public static final int DOWNLOAD_IDLE = 0;
    public static final int DOWNLOAD_RUNNING = 1;
    public static final int DOWNLOAD_PAUSING = 2;
    public static final int DOWNLOAD_REMOVING = 3;
    /**
     * When true, resuming a paused or resumable failed download first re-fetches the playlists and
     * rewrites the stored segment lists before downloading continues.
     */
    public boolean mRefreshMetadataOnResume = false; //default no refresh

    public Context mContext;

    public DownloadDBHandler mDownloadDBHandler = null;
    public FileSystemStorage mFileSystemStorage = null;

    /**
     * Guarded by synchronizing on the list itself; registration, removal and every notification
     * loop take that lock.
     */
    public ArrayList<IDownloadListener> mListeners = new ArrayList<IDownloadListener>();

    /**
     * Used both asynchronously through start with a completion listener during preparation and
     * synchronously through startSync when refreshing playlists on the handler thread.
     */
    public Downloader mPlaylistDownloader = null;
    public Downloader mSegmentDownloader = null;

    public HandlerThread mHandlerThread = null;
    public DownloadHandler mDownloadHandler = null;

    /**
     * Downloads waiting to be prepared; only the head entry is being prepared, and it stays in the
     * queue until MESSAGE_PREPARED or MESSAGE_PREPARE_FAIL removes it.
     */
    public ArrayList<Download> mPreparingQueue = new ArrayList<Download>();
    /**
     * DOWNLOAD_RUNNING while a master or media playlist fetch for the queue head is in flight,
     * DOWNLOAD_IDLE once the queue has drained.
     */
    public int mPrepareState = DOWNLOAD_IDLE;

    /**
     * Set to DOWNLOAD_RUNNING by startDownload or resumeDownload on the caller's thread, to
     * DOWNLOAD_PAUSING by pauseDownload, and back to DOWNLOAD_IDLE by the pause, fail and success
     * messages; start and resume are refused unless it is idle.
     */
    public int mDownloadState = DOWNLOAD_IDLE;
    /**
     * The single download whose segments are being fetched; the handler, the segment callback and
     * resumeDownload all read and write it.
     */
    public Download mCurDownload = null;
    /**
     * Index into mCurDownload.mAsset.mMediasInfo of the chosen variant, whose segment count and
     * byte totals are advanced as segments finish.
     */
    public int mSelectedBitrateIndex = 0;

    /**
     * Index of the track in mSegmentsMap and mSegmentsKeylist whose segment at mCurSegmentIndex is
     * fetched next.
     */
    public int mCurTrackIndex = 0;
    /**
     * Segment lists per track, keyed by the same position as the folder name in mSegmentsKeylist;
     * rebuilt from the database on start, resume and refresh.
     */
    public Map<Integer, Segment[]> mSegmentsMap = new HashMap<Integer, Segment[]>();
    /**
     * Folder names of the form type_name, one per track, in the same order as the keys of
     * mSegmentsMap; the segment files of a track are written under that folder.
     */
    public ArrayList<String> mSegmentsKeylist = new ArrayList<String>();
    /**
     * Position of the next segment within each track's list; it only moves forward after the last
     * track has stored its segment at this position.
     */
    public int mCurSegmentIndex = 0;
    /**
     * Playlist duration still to download, reduced by each finished segment and used for the
     * seekable range and the time-remaining estimate.
     */
    public int mRemainDuration;
    /**
     * Wall-clock time of the previous completed segment position, the base for timeUsed in the
     * throughput estimate.
     */
    public long mCurMillSecond;
    /**
     * Bytes stored for the current segment position across all tracks, reset once the last track
     * finishes that position.
     */
    public int mCurSegmentSize = 0;

    /**
     * Lets a first 403 on a segment trigger one playlist refresh; a second 403 before any
     * successful segment fails the download with ERROR_HTTP_403.
     */
    public boolean mDownloadSegmentAlreadyMeet403 = false;

    public static final int MESSAGE_QUIT = 0; //quits the handler thread's looper and closes the DB
    public static final int MESSAGE_REMOVE = 1;
    /**
     * PREPARE, PREPARING, PREPARED and PREPARE_FAIL drive the serialized preparation queue, while
     * START through SUCCESS drive the single active download.
     */
    public static final int MESSAGE_PREPARE = 16;
    public static final int MESSAGE_ADDED = 17;
    public static final int MESSAGE_PREPARING = 18;
    public static final int MESSAGE_PREPARED = 19;
    public static final int MESSAGE_START = 32;
    public static final int MESSAGE_UP_PROGRESS = 33;
    public static final int MESSAGE_IN_PROGRESS = 34;
    public static final int MESSAGE_PAUSE = 37;
    public static final int MESSAGE_RESUME = 38;
    public static final int MESSAGE_REFRESHING = 39;
    public static final int MESSAGE_REFRESHING_ON_RESUME = 40;
    public static final int MESSAGE_FAIL = 41;
    public static final int MESSAGE_PREPARE_FAIL = 25;
    public static final int MESSAGE_SUCCESS = 48;

    /**
     * Created with no looper argument, so it binds to the looper of the constructing thread; all
     * listener callbacks except the URL validation failure run there.
     */
    public Handler mHandler = new Handler();
    /**
     * Space kept free on storage: 50 × 1024 × 1024 = 52,428,800 bytes, required on top of each
     * write and before registering or starting.
     */
    public long HIGH_WATERMARK_BUFFER = 50 * 1024 * 1024;
    /**
     * MP4 files are requested and stored in chunks of 256,000 bytes; chunk n starts at byte
     * 256,000 × n.
     */
    public static final int MP4_SEGMENT_SIZE =  256*1000; //256Kbytes
    public static final String TAG = "DownloadManagerImp";

    /**
     * Builds the collaborators itself, opens the database and scans its download states, then
     * starts the background thread that owns DownloadHandler.
     */
    public DownloadManagerImp(final Context aContext, final boolean aRefreshOnResume) {
        NMPLog.d(TAG, "DownloadManagerImp created with Refresh On Resume " + aRefreshOnResume);
        mContext = aContext;
        mRefreshMetadataOnResume = aRefreshOnResume;
        mFileSystemStorage = new FileSystemStorage();
        mPlaylistDownloader = new Downloader();
        mSegmentDownloader = new Downloader();
        mDownloadDBHandler = new DownloadDBHandler(aContext);
        mDownloadDBHandler.open();
        // The database is opened and scanned before the handler thread starts, so every message
        // handled later finds it open.
        mDownloadDBHandler.scanAndUpdateDownloadState();

        // Runs at background priority; its looper processes every DownloadHandler message in
        // order.
        mHandlerThread = new HandlerThread("DownloadManagerThread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mDownloadHandler = new DownloadHandler(mHandlerThread.getLooper());
    }

    /**
     * Creates only the storage; init must supply the context, downloaders, database handler and
     * handler thread before any other call, or those fields stay null.
     */
    public DownloadManagerImp() {
        mFileSystemStorage = new FileSystemStorage();

    }

    /**
     * Takes externally built collaborators instead of creating them, and opens and scans the given
     * database just as the context constructor does.
     */
    public void init(Context aContext, Downloader aPlaylistDownloader, Downloader aSegmentDownloader,
            DownloadDBHandler aDBHandler, HandlerThread aHandlerThread, DownloadHandler aDownloadHandler) {
        mContext = aContext;
        mPlaylistDownloader = aPlaylistDownloader;
        mSegmentDownloader = aSegmentDownloader;
        mDownloadDBHandler = aDBHandler;
        mDownloadDBHandler.open();
        mDownloadDBHandler.scanAndUpdateDownloadState();

        mHandlerThread = aHandlerThread;
        mDownloadHandler = aDownloadHandler;
    }

    /**
     * Returns false for null or an already registered listener, so each listener receives each
     * event once.
     */
    public boolean registerDownloadStateListener(IDownloadListener aListsner) {
        if (aListsner == null) {
            NMPLog.e(TAG, "Error: xListener is null");
            return false;
        }
        synchronized (mListeners) {
            if (mListeners.contains(aListsner)) {
                NMPLog.e(TAG, "Error: xListener is already registered");
                return false;
            } else {
                return mListeners.add(aListsner);
            }
        }
    }

    /**
     * Returns true only when the listener was registered and has been removed.
     */
    public boolean unregisterDownloadStateListener(IDownloadListener aListener) {
        if (aListener == null) {
            NMPLog.e(TAG, "Error: xListener is null");
            return false;
        } else {
            synchronized (mListeners) {
                return mListeners.remove(aListener);
            }
        }
    }

    /**
     * The root must be set before registering or starting, because checkListenersAndStorage
     * rejects a null root.
     */
    public boolean setStorage(String aPath) {
        if (aPath == null) {
            NMPLog.e(TAG, "Error: xPath is null");
            return false;
        }
        mFileSystemStorage.setStorageRoot(aPath);

        NMPLog.d(TAG, "StorageRoot : " + aPath);
        return true;
    }

    public String getStorage() {
        return mFileSystemStorage.getStorageRoot();
    }

    /**
     * Returns a fresh UUID right away; the actual validation and playlist fetch happen on the
     * handler thread, and the outcome reaches listeners as an added or state-change callback.
     * Returns null for a null URL, no listeners, no storage root or too little free space.
     */
    public String registerDownload(String aUrl) {
        NMPLog.d(TAG, "Enter with xUrl: " + aUrl);
        String uuid = null;
        if (aUrl == null) {
            NMPLog.e(TAG, "Error xUrl is null");
            return uuid;
        }
        if (checkListenersAndStorage() == false) {
            return uuid;
        }

        uuid = UUID.randomUUID().toString();
        NMPLog.i(TAG, "uuid: " + uuid);
        // Keeps drawing random UUIDs until the database accepts one, so the returned id does not
        // collide with a stored download.
        while (!mDownloadDBHandler.isUUIDUsable(uuid)) {
            uuid = UUID.randomUUID().toString();
            NMPLog.i(TAG, "uuid: " + uuid);
        }

        Download download = new Download(uuid, aUrl);
        Message msg;
        // check if the application does have write permissions on the storage selected
        if (!DevicePermissions.isWritePermissionGranted(mContext,
                mFileSystemStorage.getStorageRoot())) {
            download.mState = DownloadState.STATE_FAILED;
            download.mReason = DownloadError.ERROR_NO_STORAGE_ACCESS;
            // Even without write permission the UUID is returned; the failure is reported
            // asynchronously through MESSAGE_FAIL with STATE_FAILED and ERROR_NO_STORAGE_ACCESS.
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_FAIL, download);
        } else {
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_PREPARE, download);
        }
        mDownloadHandler.sendMessage(msg);
        NMPLog.d(TAG, "Leave with uuid: " + uuid);
        return uuid;
    }

    public void setPrivateMetadata(String aUUID, String aJsonStringFormat) {
        if (aUUID == null) {
            NMPLog.e(TAG, "Error xUUID is null");
            return;
        }
        mDownloadDBHandler.updatePrivateMetadata(aUUID, aJsonStringFormat);
    }

    public String getPrivateMetadata(String aUUID) {
        if (aUUID == null) {
            NMPLog.e(TAG, "Error xUUID is null");
            return null;
        }
        return mDownloadDBHandler.getPrivateMetadata(aUUID);
    }

    /**
     * Starts fetching segments of a prepared download at the requested bitrate, which must equal
     * the bitrate of one of its MediaInfo entries. Returns true only when the download was
     * STATE_PREPARED and the start message was sent.
     */
    public boolean startDownload(String aUUID, int aBitrate) {
        NMPLog.d(TAG, "Enter with xUUID: " + aUUID + ", xBitrate: " + aBitrate);
        boolean bRet = false;
        if (!checkUUIDAndDownloadState(aUUID, DOWNLOAD_IDLE)) {
            return bRet;
        }
        if (!checkListenersAndStorage()) {
            return bRet;
        }
        if (aBitrate < 0) {
            NMPLog.e(TAG, "Error xBitrate is less than zero");
            return bRet;
        }

        Download download = mDownloadDBHandler.getDownloadByUUID(aUUID);
        if (download == null) {
            NMPLog.e(TAG, "Error: Download with xUUID is not exist");
            return bRet;
        }
        if (!isBitrateValid(download, aBitrate)) {
            NMPLog.e(TAG, "Error: Download with xBitrate is not exist");
            return bRet;
        }
        // check if the application does have write permissions on the storage selected
        if (!DevicePermissions.isWritePermissionGranted(mContext,
                mFileSystemStorage.getStorageRoot())) {
            download.mState = DownloadState.STATE_FAILED;
            download.mReason = DownloadError.ERROR_NO_STORAGE_ACCESS;
        }
        switch (download.mState) {
        case STATE_PREPARING:
            NMPLog.e(TAG, "Error: This Download is preparing, waiting for the state changed of prepared");
            break;
        case STATE_PREPARED:
            // Set on the caller's thread before the message is handled, so a second start or
            // resume arriving meanwhile fails the idle check.
            mDownloadState = DOWNLOAD_RUNNING;
            mSegmentsKeylist.clear();
            mSegmentsMap.clear();

            // The active download is a new Download built from the database record; the handler
            // and callbacks work on this object, not on the stored one.
            mCurDownload = new Download(download);
            // The bitrate travels in arg2 and is read by MESSAGE_START.
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_START, 0, aBitrate, null);
            mDownloadHandler.sendMessage(msg);
            bRet = true;
            break;
        case STATE_RUNNING:
            NMPLog.e(TAG, "Error: This Download is running");
            break;
        case STATE_PAUSED:
            NMPLog.e(TAG, "Error: This Download is paused, call resume instead");;
            break;
        case STATE_SUCCESSFUL:
            NMPLog.e(TAG, "Error: This Download already success");
            break;
        case STATE_FAILED:
            NMPLog.e(TAG, "Fatal error: This Download already failed before, app only can delete it");
            // A download that failed earlier is reported to listeners again as failed, while the
            // call itself still returns false.
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_FAIL, download);
            mDownloadHandler.sendMessage(msg);
            break;
        default:
            break;
        }
        NMPLog.d(TAG, "Leave with " + bRet);
        return bRet;
    }

    /**
     * Only flags the request: the in-flight segment completes first, then handleSegmentDownloaded
     * or handleMp4Downloaded sees DOWNLOAD_PAUSING, marks the download STATE_PAUSED and posts
     * MESSAGE_PAUSE.
     */
    public boolean pauseDownload(String aUUID) {
        NMPLog.d(TAG, "Enter with UUID " + aUUID);
        boolean bRet = false;
        if (!checkUUIDAndDownloadState(aUUID, DOWNLOAD_RUNNING)) {
            return bRet;
        }

        // Succeeds only for the UUID of mCurDownload while it is STATE_RUNNING; any other id is
        // rejected with false.
        if (aUUID.equals(mCurDownload.mUUID)
                && mCurDownload.mState == DownloadState.STATE_RUNNING) {
            mDownloadState = DOWNLOAD_PAUSING;
            bRet = true;
        } else {
            NMPLog.e(TAG, "Error Download with xUUID is not running");
            return bRet;
        }
        NMPLog.d(TAG, "Leave with " + bRet);
        return bRet;
    }

    /**
     * Continues a paused download, or a failed one whose reason is in the accepted set, from the
     * count of segments already downloaded. With mRefreshMetadataOnResume the playlists are
     * re-fetched first; otherwise MESSAGE_RESUME rebuilds the segment map from the database.
     */
    public boolean resumeDownload(String aUUID) {
        NMPLog.d(TAG, "Enter with UUID " + aUUID);
        boolean bRet = false;
        if (!checkUUIDAndDownloadState(aUUID, DOWNLOAD_IDLE)) {
            NMPLog.e(TAG, "Error failed checkUUIDAndDownloadState");
            return bRet;
        }
        if (!checkListenersAndStorage()) {
            NMPLog.e(TAG, "Error failed checkListenersAndStorage");
            return bRet;
        }

        // Reuses the in-memory download when it matches, keeping its counters; otherwise the
        // stored record is loaded and becomes mCurDownload.
        if (mCurDownload == null || !aUUID.equals(mCurDownload.mUUID)) {
            mCurDownload = mDownloadDBHandler.getDownloadByUUID(aUUID);
        }
        if (mCurDownload == null) {
            NMPLog.e(TAG, "Error Download with xUUID does not exist");
            return bRet;
        }
        // check if the application does have write permissions on the storage selected
        if (!DevicePermissions.isWritePermissionGranted(mContext, mFileSystemStorage.getStorageRoot())) {
            mCurDownload.mState = DownloadState.STATE_FAILED;
            mCurDownload.mReason = DownloadError.ERROR_NO_STORAGE_ACCESS;
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_FAIL, mCurDownload);
            mDownloadHandler.sendMessage(msg);
            NMPLog.e(TAG, "Error Device write permissions not granted");
            return bRet;
        }

        Message msg;
        switch (mCurDownload.mState) {
        case STATE_FAILED:
            // error reasons from which a resume is allowed
            switch (mCurDownload.mReason.ordinal()) {
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
                break;
            default:
                NMPLog.e(TAG, "Error Resume from state " + mCurDownload.mState + "error Code " + mCurDownload.mReason + " is not allowed");
                return bRet;
            }
            NMPLog.i(TAG, "resumeDownload requested from state " + mCurDownload.mState
                    + " error code " + mCurDownload.mReason
                    + " with Refresh on Resume set to " + mRefreshMetadataOnResume);
            // Clearing the flag lets a 403 after this resume trigger one more refresh before
            // failing.
            mDownloadSegmentAlreadyMeet403 = false;
            if (mRefreshMetadataOnResume == true) {
                mDownloadState = DOWNLOAD_RUNNING;
                msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_REFRESHING_ON_RESUME, mCurDownload);
                mDownloadHandler.sendMessage(msg);
                NMPLog.d(TAG, "Leave with true");
                return true;
            }
            // If we do not want to refresh the metadata then execute the normal code path
            break;
        case STATE_PAUSED:
            NMPLog.i(TAG, "resumeDownload requested from state " + mCurDownload.mState
                    + " with Refresh on Resume set to " + mRefreshMetadataOnResume);
            if (mRefreshMetadataOnResume == true) {
                mDownloadState = DOWNLOAD_RUNNING;
                msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_REFRESHING_ON_RESUME, mCurDownload);
                mDownloadHandler.sendMessage(msg);
                NMPLog.d(TAG, "Leave with true");
                return true;
            }
            // If we do not want to refresh the metadata then execute the normal code path
            break;
        default:
            NMPLog.e(TAG, "Error Resume from state " + mCurDownload.mState + " is not allowed");
            return bRet;
        }
        // Clearing the maps makes resume rebuild them from the database instead of reusing stale
        // segment lists.
        mDownloadState = DOWNLOAD_RUNNING;
        mSegmentsKeylist.clear();
        mSegmentsMap.clear();

        msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_RESUME);
        mDownloadHandler.sendMessage(msg);
        bRet = true;
        NMPLog.d(TAG, "Leave with " + bRet);
        return bRet;
    }

    /**
     * Deletes a download's files, seekable range and database rows on the handler thread and then
     * notifies listeners with onDownloadRemoved.
     */
    public boolean removeDownload(String aUUID) {
        NMPLog.d(TAG, "Enter with uuid " + aUUID);
        boolean bRet = false;
        if (aUUID == null) {
            NMPLog.e(TAG, "Error xUUID is null");
            return bRet;
        }
        // check if the application does have write permissions on the storage selected
        if (!DevicePermissions.isWritePermissionGranted(mContext, mFileSystemStorage.getStorageRoot())) {
            return bRet;
        }

        Download download = mDownloadDBHandler.getDownloadByUUID(aUUID);
        if (download == null) {
            NMPLog.e(TAG, "Error Download with xUUID is not exist");
            return bRet;
        }

        Message msg;
        switch (download.mState) {
        case STATE_RUNNING:
            // The active download must be paused first; a running record that is not mCurDownload
            // is removed like any other.
            if (mCurDownload != null && aUUID.equals(mCurDownload.mUUID)) {
                NMPLog.e(TAG, "Leave with Error, app need pause current download firstly");
                return bRet;
            }
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_REMOVE, download);
            mDownloadHandler.sendMessage(msg);
            break;
        case STATE_PAUSED:
        case STATE_FAILED:
        case STATE_SUCCESSFUL:
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_REMOVE, download);
            mDownloadHandler.sendMessage(msg);
            bRet = true;
            break;
        case STATE_PREPARING:
            // A download still waiting in the prepare queue cannot be removed until its prepared
            // or prepare-fail message has taken it out of the queue.
            if (mPreparingQueue.contains(download)) {
                NMPLog.e(TAG, "Leave with Error, app need waitting for prepared triggerd firstly");
                return bRet;
            }
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_REMOVE, download);
            mDownloadHandler.sendMessage(msg);
            break;
        default:
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_REMOVE, download);
            mDownloadHandler.sendMessage(msg);
            break;
        }
        // Every branch that posted MESSAGE_REMOVE reaches here, so they all return true.
        bRet = true;
        NMPLog.d(TAG, "Leave with true");
        return bRet;
    }

    /**
     * Returns an empty array only when no database handler is set; otherwise returns whatever the
     * database handler returns.
     */
    public Download[] getDownloads() {
        Download[] downloads = null;
        if (mDownloadDBHandler == null) {
            NMPLog.e(TAG, "ERROR: DownloadDB handler is null");
            return new Download[0];
        }

        downloads = mDownloadDBHandler.getDownloads();

        return downloads;
    }

    /**
     * Returns null for a null UUID or a missing database handler.
     */
    public Download getDownloadByUUID(String aUUID) {
        Download download = null;
        if (checkStringAndDBHandler(aUUID) == false) {
            return download;
        }

        download = mDownloadDBHandler.getDownloadByUUID(aUUID);

        return download;
    }

    /**
     * Returns an empty array for a null id or a missing database handler.
     */
    public Download[] getDownloadByContentId(String aContentId) {
        Download[] downloads = null;
        if (checkStringAndDBHandler(aContentId) == false) {
            return new Download[0];
        }

        downloads = mDownloadDBHandler.getDownloadByContentId(aContentId);

        return downloads;
    }

    /**
     * Runs every state transition on the background looper, so the queue, cursors and segment maps
     * are changed by one thread at a time apart from the public calls that reset them before
     * posting.
     */
    public class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            NMPLog.i(TAG, "msg.what=" + msg.what);
            // Some messages, such as MESSAGE_START and the MESSAGE_RESUME sent by resumeDownload,
            // carry no object, so this may be null and only the cases that need it read it.
            final Download tmpDownload = (Download) msg.obj;

            switch (msg.what) {
            // Rejects null URLs and URLs that Parser.isMediaUrl refuses or java.net.URL cannot
            // parse, reporting ERROR_MISFORMATTED_URI directly on this thread; valid downloads
            // join the prepare queue.
            case MESSAGE_PREPARE: {
                boolean ret = true;
                if (tmpDownload.mURI == null
                        || !Parser.isMediaUrl(tmpDownload.mURI)) {
                    ret = false;
                }
                if (ret) {
                    try {
                        // The URL object only serves as a syntax check; a MalformedURLException
                        // marks the URL invalid.
                        URL xURL = new URL(tmpDownload.mURI);
                        NMPLog.i(TAG, "Download url :" + tmpDownload.mURI);
                    } catch (MalformedURLException e) {
                        ret = false;
                    }
                }
                if (!ret) {
                    NMPLog.e(TAG,"Error: xUrl:" + tmpDownload.mURI + " is not a valid HLS url");
                    tmpDownload.mState = DownloadState.STATE_FAILED;
                    tmpDownload.mReason = DownloadError.ERROR_MISFORMATTED_URI;

                    // Listeners are called here on the handler thread under the mListeners lock,
                    // like the posted notifications elsewhere.
                    synchronized (mListeners) {
                        for (IDownloadListener listener : mListeners) {
                            listener.onDownloadStateChange(new Download(tmpDownload));
                        }
                    }
                } else {
                    mPreparingQueue.add(tmpDownload);
                    // Only starts fetching when no other preparation is in flight; otherwise the
                    // download waits in the queue until prepareNext reaches it.
                    if (mPrepareState == DOWNLOAD_IDLE) {
                        prepare(tmpDownload);
                        mPrepareState = DOWNLOAD_RUNNING;
                    }
                }
            } break;
            // Fetches the media playlist at mCurMediaIndex of the asset; its callback stores it
            // and posts either the next MESSAGE_PREPARING or MESSAGE_PREPARED.
            case MESSAGE_PREPARING: {
                 String xUrl = tmpDownload.mAsset.mMediaPlaylists
                    .get(tmpDownload.mAsset.mCurMediaIndex).mAbsoluteURI;
                 NMPLog.i(TAG, "media Playlist Url: " + xUrl);
                 boolean bRet = false;

                 bRet = mPlaylistDownloader.start(xUrl, mOnMediaPlaylistDownloadedListener,
                     (Download)msg.obj);

                 NMPLog.d(TAG, "fire Downloader result: " + bRet);
                 break;
            }
            // Files and records are deleted first, then listeners receive the UUID on the
            // constructing thread.
            case MESSAGE_REMOVE:
                remove(tmpDownload);
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadRemoved(tmpDownload.mUUID);
                            }
                        }
                    }
                });
                // Removing a download that was still preparing starts the next queued item when no
                // prepare is running.
                if (tmpDownload.mState == DownloadState.STATE_PREPARING
                        && mPrepareState == DOWNLOAD_IDLE) {
                    mPrepareState = DOWNLOAD_RUNNING;
                    prepareNext();
                }
                break;
            // Success and failure both end preparation of the queue head, so the download leaves
            // the queue, listeners get its final state and the next queued download begins.
            case MESSAGE_PREPARE_FAIL:
            case MESSAGE_PREPARED:
                mPreparingQueue.remove(tmpDownload);
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                            listener.onDownloadStateChange(tmpDownload);
                            }
                        }
                    }
                });

                prepareNext();
                break;
            case MESSAGE_ADDED:
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadAdded(new Download(tmpDownload));
                            }
                        }
                    }
                });
                break;
            // Runs start with the bitrate from arg2 and reports mCurDownload's new state,
            // STATE_RUNNING when start got past parsing.
            case MESSAGE_START: {
                int bitrate = msg.arg2;
                start(bitrate);
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadStateChange(new Download(mCurDownload));
                            }
                        }
                    }
                });
            } break;
            // Reports progress, then falls through to request the next segment or chunk.
            case MESSAGE_UP_PROGRESS:
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadProgress(new Download(mCurDownload));
                            }
                        }
                    }
                });
                // then continue with the next segment
            case MESSAGE_IN_PROGRESS:
                // MP4 downloads request the next 256,000-byte chunk at offset 256,000 × chunks
                // already stored, in the same offset and length form used for byte-range segments.
                if(mCurDownload.mIsmp4 == true) {
					Asset mAsset = mCurDownload.mAsset;
					long seekLength = (long) MP4_SEGMENT_SIZE * mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded;
					int endSize = getMp4DownloadLength(mCurDownload);
					
                    mSegmentDownloader.start(mCurDownload.mURI, mOnSegmentDownloadedListener, mCurDownload, seekLength, endSize);
                }
                else {
					// Looks up the next segment from the cursors advanced by
					// handleSegmentDownloaded; byte-range segments pass their offset and length.
					Segment segment = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
					String curDownloadUrl = segment.mAbsoluteURI;
					NMPLog.i(TAG, "curDownloadUrl: " + curDownloadUrl);
					boolean bRet = false;
					if (segment.mIsByterange) {
						bRet = mSegmentDownloader.start(curDownloadUrl,
											mOnSegmentDownloadedListener, mCurDownload,
											segment.mOffset, segment.mLength);
					} else {
						bRet = mSegmentDownloader.start(curDownloadUrl,
											mOnSegmentDownloadedListener, mCurDownload);
					}
					NMPLog.i(TAG, "start Downloader result: " + bRet);
                }
                break;
            case MESSAGE_PAUSE:
                NMPLog.i(TAG, "pause Download with mDownloadState " + mDownloadState);
                // Returning to idle is what lets resumeDownload and startDownload pass their state
                // check again.
                mDownloadState = DOWNLOAD_IDLE;
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadStateChange(new Download(mCurDownload));
                            }
                        }
                    }
                });
                break;
            case MESSAGE_RESUME:
                resume();
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadStateChange(new Download(mCurDownload));
                            }
                        }
                    }
                });
                break;
            // Reached after the first 403; setting the flag here, after the callback has cleared
            // it, makes the next 403 fatal unless a segment succeeds first.
            case MESSAGE_REFRESHING:
                mDownloadSegmentAlreadyMeet403 = true;
                // then refresh the playlist and resume
            case MESSAGE_REFRESHING_ON_RESUME: {
                final Download dl = (Download)msg.obj;
                refreshPlaylistAndResume(dl);
                break;
            }
            // Reports the download carried by the message, which may be mCurDownload or a download
            // that never started, and frees the manager for the next start.
            case MESSAGE_FAIL: {
                mDownloadState = DOWNLOAD_IDLE;
                final Download tmpDownload1 = (Download)msg.obj;
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadStateChange(tmpDownload1);
                            }
                        }
                    }
                });
                break;
            }
            case MESSAGE_SUCCESS:
                NMPLog.i(TAG, "Download complete.");
                mDownloadState = DOWNLOAD_IDLE;
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (mListeners) {
                            for (IDownloadListener listener : mListeners) {
                                listener.onDownloadStateChange(new Download(mCurDownload));
                            }
                        }
                    }
                });
                break;
            case MESSAGE_QUIT:
                // Quitting the looper drops messages still queued; the database is closed after
                // that.
                Looper.myLooper().quit();
                mDownloadDBHandler.close();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Handles the master URL fetched during preparation; MP4 downloads use the response size to
     * plan chunks, others store and parse the playlist. On any failure the download is marked
     * STATE_FAILED and MESSAGE_PREPARE_FAIL ends its preparation.
     */
    public Downloader.OnDownLoadCompleteListener mOnMasterPlaylistDownloadedListener = new Downloader.OnDownLoadCompleteListener() {
        public void onDownLoadComplete(int xResponseCode, byte[] xData, int xSize, String xUrl, Object xExtra) {
            NMPLog.d(TAG, "Enter with xResponseCode: " + xResponseCode + " xUrl:" + xUrl);

            final Download download = (Download)xExtra;
            switch (xResponseCode) {
            case 200:
            case 206:
            {
                boolean bRet = false;
                if (Parser.isMediaUrl(xUrl)) {
                    if (download.mIsmp4) {
                        bRet = handleMP4DownloadPrepared(xSize, xUrl, download);
                    } else {
                        bRet = handleMasterPlaylistDownloaded(xData, xUrl, download);
                    }
                    if (bRet == true) {
                        NMPLog.d(TAG, "Leave with success.");
                        // Success returns before the failure path; the handler methods have
                        // already posted the follow-up messages.
                        return;
                    }
                } else {
                    download.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                }
                break;
            }
            // Response codes 5 and 414 are both reported as ERROR_HTTP_TOO_MANY_REDIRECTS.
            case 5:
            case 414:
                download.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                break;
            default:
                download.mReason = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
                break;
            }
            download.mState = DownloadState.STATE_FAILED;
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_PREPARE_FAIL, download);
            mDownloadHandler.sendMessage(msg);
            NMPLog.d(TAG, "Leave");
        }
    };

    /**
     * Handles one media playlist of the asset; success continues preparation, and any failure
     * marks the download failed, ends preparation and saves the failed state to the database.
     */
    public Downloader.OnDownLoadCompleteListener mOnMediaPlaylistDownloadedListener = new Downloader.OnDownLoadCompleteListener() {
        public void onDownLoadComplete(int xResponseCode, byte[] xData, int xSize, String xUrl, Object xExtra) {
            NMPLog.d(TAG, "Enter with xResponseCode: " + xResponseCode + " xUrl:" + xUrl);

            Download download = (Download)xExtra;
            boolean bRet = false;
            switch (xResponseCode) {
            case 200:
            case 206: {
                if (xData != null) {
                    bRet = handleMediaPlaylistDownloaded(xData, xUrl, download);
                }
                if (bRet) {
                    NMPLog.d(TAG, "Leave with success.");
                    return;
                }
                // A null body gets ERROR_HTTP_DATA_ERROR; when a body was present but handling
                // failed, the reason set by handleMediaPlaylistDownloaded is kept.
                if (xData == null) {
                    download.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                }
                break;
            }
            case 5:
            case 414:
                download.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                break;
            default:
                download.mReason = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
                break;
            }
            download.mState = DownloadState.STATE_FAILED;
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_PREPARE_FAIL, download);
            mDownloadHandler.sendMessage(msg);
            mDownloadDBHandler.updatePreparingDownload(download);
            NMPLog.d(TAG, "Leave");
        }
    };

    /**
     * Handles each segment or MP4 chunk; it maps the response to the next handler message, and on
     * success the store method posts that message itself and returns early.
     */
    public Downloader.OnDownLoadCompleteListener mOnSegmentDownloadedListener = new Downloader.OnDownLoadCompleteListener() {
        public void onDownLoadComplete(int xResponseCode, byte[] xData, int xSize, String xUrl, Object xExtra) {
            NMPLog.d(TAG, "Enter with xResponseCode: " + xResponseCode + " xUrl:" + xUrl);

            final Download download = (Download)xExtra;
            boolean bRet = false;
            int message = MESSAGE_IN_PROGRESS;
            switch(xResponseCode) {
            case 5:
                download.mState = DownloadState.STATE_FAILED;
                download.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                message = MESSAGE_FAIL;
                break;
            // Code 6 is handled as a pause event: the download becomes STATE_PAUSED and
            // MESSAGE_PAUSE follows.
            case 6:// if download paused event
                message = MESSAGE_PAUSE;
                download.mState = DownloadState.STATE_PAUSED;
                break;
            case 200:
            case 206:
            {
                bRet = false;
                // A null body or a URL Parser.isSegmentUrl rejects fails the download with
                // ERROR_HTTP_DATA_ERROR.
                if (xData == null || !Parser.isSegmentUrl(xUrl)) {
                    download.mState = DownloadState.STATE_FAILED;
                    download.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    message = MESSAGE_FAIL;
                    break;
                }
                if (download.mIsmp4) {
                    bRet = handleMp4Downloaded(xData, xUrl, download);
                    if (bRet == true) {
                        NMPLog.d(TAG, "Leave download mp4 with success.");
                        return;
                    }
                } else {
                    //reset the flag since the segment request succeeded
                    mDownloadSegmentAlreadyMeet403 = false;

                    bRet = handleSegmentDownloaded(xData, xUrl, download);
                    if (bRet == true) {
                        NMPLog.d(TAG, "Leave with success.");
                        return;
                    }
                }
                // Reached only when storing failed, so the reason set by the store method is kept
                // and the download is reported failed.
                message = MESSAGE_FAIL;
                break;
            }
            case 404:
                download.mState = DownloadState.STATE_FAILED;
                download.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                message = MESSAGE_FAIL;
                break;
            case 403:
            {
                // Only the second 403 in a row fails; the first posts MESSAGE_REFRESHING so the
                // playlists are fetched again and the download resumes.
                if (mDownloadSegmentAlreadyMeet403) {
                    NMPLog.d(TAG, "HTTP_FORBIDDEN");
                    download.mState = DownloadState.STATE_FAILED;
                    download.mReason = DownloadError.ERROR_HTTP_403;
                    message = MESSAGE_FAIL;
                } else {
                    message = MESSAGE_REFRESHING;
                }
                break;
            }
            case 414:
                download.mState = DownloadState.STATE_FAILED;
                download.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                message = MESSAGE_FAIL;
                break;
            default:
                download.mState = DownloadState.STATE_FAILED;
                download.mReason = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
                message = MESSAGE_FAIL;
                break;
            }
            mDownloadSegmentAlreadyMeet403 = false; //reset flag in any case!

            Message msg = android.os.Message.obtain(mDownloadHandler, message, download);
            mDownloadHandler.sendMessage(msg);
            // Refreshing leaves the database record untouched so its state is not overwritten
            // before the resume completes.
            if (message != MESSAGE_REFRESHING) {
                mDownloadDBHandler.updateProgressingDownload(download);
            }
            NMPLog.d(TAG, "Leave");
        }
    };

    /**
     * Stores the master response as <root>/<uuid>/index.m3u8, parses it and records variants. A
     * master playlist queues the media playlist fetches; a plain media playlist is prepared at
     * once. Returns false with a reason set when storing, path checks or parsing fail, and the
     * caller then reports the prepare failure.
     */
    private boolean handleMasterPlaylistDownloaded(byte[] aData, String aUrl, Download aDownload) {
        boolean bRet = true;
        String xLocalFolder = mFileSystemStorage.getStorageRoot() + "/" + aDownload.mUUID;
        File aDir = new File(xLocalFolder);
        boolean mres = aDir.mkdir();
        NMPLog.d(TAG, "create master folder: " + xLocalFolder);
        // mkdir returns false when the folder already exists, which is logged and tolerated so a
        // repeated preparation can reuse it.
        if (!mres) {
            NMPLog.w(TAG, "WARNING, the directory already existed");
        }
        String xLocalFile = xLocalFolder + "/index.m3u8";
        // Writes from offset 0; a false result means too little free space or an I/O error,
        // reported as ERROR_INSUFFICIENT_SPACE.
        bRet = storeData2File(xLocalFile, aData, 0);
        if (!bRet) {
            aDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            return bRet;
        }
        aDownload.mLocalURI = "file://" + xLocalFile;

        Playlist playlist = new Playlist(aUrl, xLocalFile);
        Playlist.Type type = playlist.parsePlaylist();

        // Builds one MediaInfo per video variant; for a plain media playlist this may yield an
        // empty array.
        addMediasInfo(aDownload, playlist.getVideoInfs());
        Message msg;
        int nextMessage = 0;
        switch(type.ordinal()) {
        case 0: // master playlist
            aDownload.mAsset.mMediaPlaylists = playlist.getStreamInfs(0);
            aDownload.mAsset.mCurMediaIndex = 0;

            // A master playlist without stream entries is rejected as misformatted.
            if (aDownload.mAsset.mMediaPlaylists.size() > 0) {
                bRet = mDownloadDBHandler.insertDownload(aDownload);
                NMPLog.d(TAG, "insert donwload to DB ret =" + bRet);

                NMPLog.i(TAG,"Download has master playlist, downloading media playlist...");
                nextMessage = MESSAGE_PREPARING;
            } else {
                NMPLog.e(TAG,"Download has master playlist, but no valid stream");
                bRet = false;
                aDownload.mReason = DownloadError.ERROR_MISFORMATTED_MANIFEST;
            }
            break;
        case 1: // no master playlist
            ArrayList<Playlist.MediaTrack> trackList = playlist.getStreamInfs(0);
            // The single track's files go in a subfolder named type_name, for example
            // <root>/<uuid>/VIDEO_main when the type is VIDEO and the name main.
            String xMediaLocalFolder = xLocalFolder + "/" + trackList.get(0).mType + "_" + trackList.get(0).mName;
            // Rejects names that, once canonicalized, would put the folder outside the download
            // folder, such as a name containing "../".
            if (!isPathInside(xLocalFolder, xMediaLocalFolder)) {
                NMPLog.e(TAG, "The media folder name is invalid");
                aDownload.mReason = DownloadError.ERROR_MISFORMATTED_MANIFEST;
                bRet = false;
                break;
            }

            // Rewrites the stored playlist so it refers to the track folder.
            playlist.modifyMediaPlaylist(trackList.get(0).mType + "_" + trackList.get(0).mName);

            NMPLog.d(TAG, "mediaFolderName: " + trackList.get(0).mType + "_" + trackList.get(0).mName);
            aDownload.mAsset.mContentID = playlist.getContentID();
            aDownload.mAsset.mPRMSynatx = playlist.getPrmSyntax();
            aDownload.mAsset.mNumbersOfSegments =  playlist.getSegmentsNum();
            aDownload.mAsset.mDuration = playlist.getMediaDuration();
            aDownload.mState = DownloadState.STATE_PREPARED;

            bRet = mDownloadDBHandler.insertDownload(aDownload);
            NMPLog.d(TAG, "insert download to DB ret = " + bRet);

            File xMediaDir = new File(xMediaLocalFolder);
            xMediaDir.mkdir();
            // Segment rows are stored against the asset's database id and the folder name, which
            // start and resume later use to rebuild mSegmentsMap.
            mDownloadDBHandler.insertSegmentsInfoOfMedia(aDownload.mAsset.mIDInDBTable,
                    trackList.get(0).mType + "_" + trackList.get(0).mName,
                    playlist.getTrackSegments());

            nextMessage = MESSAGE_PREPARED;
            break;
        case 2:
            aDownload.mReason = DownloadError.ERROR_MISFORMATTED_MANIFEST;
            NMPLog.e(TAG, "The playlist is invalid");
            bRet = false;
            break;
        default:
            break;
        }
        // MESSAGE_ADDED is queued before the preparing or prepared message, so listeners learn of
        // the download before its state changes.
        if (bRet) {
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_ADDED, aDownload);
            mDownloadHandler.sendMessage(msg);
        }
        if (nextMessage != 0) {
            msg = android.os.Message.obtain(mDownloadHandler, nextMessage, aDownload);
            mDownloadHandler.sendMessage(msg);
        }

        return bRet;
    }

    /**
     * Treats the response size as the MP4 total, describes it with a single MediaInfo, counts the
     * chunks needed and records the download as prepared.
     */
    private boolean handleMP4DownloadPrepared(int aSize, String aUrl, Download aDownload) {
        boolean bRet;
        String xLocalFolder = mFileSystemStorage.getStorageRoot() + "/" + aDownload.mUUID;
        File aDir = new File(xLocalFolder);
        boolean mres = aDir.mkdir();
        NMPLog.d(TAG, "create master folder: " + xLocalFolder);
        if (!mres) {
            NMPLog.w(TAG, "WARNING, the directory already existed");
        }
        aDownload.mLocalURI = "file://" + xLocalFolder + aUrl.substring(aUrl.lastIndexOf("/"));
        NMPLog.i(TAG, "prepare local index = " + aUrl.lastIndexOf("/") + " URI -->>" + aDownload.mLocalURI);

        MediaInfo mediaInfo = new MediaInfo(0, "", aUrl);
        mediaInfo.mSelected = true;
        mediaInfo.mTotalSizeInBytesEstimate = aSize;
        Asset asset = aDownload.mAsset;
        asset.mMediasInfo = new MediaInfo[1];
        asset.mMediasInfo[0] = mediaInfo;
        asset.mContentID = "";
        asset.mPRMSynatx = "";
        // the mp4 file is fetched in chunks of MP4_SEGMENT_SIZE bytes
        int segments = aSize / MP4_SEGMENT_SIZE;
        asset.mNumbersOfSegments = segments;
        // Rounds up so a final partial chunk is fetched: 1,000,000 bytes gives 3 full chunks of
        // 256,000, and 768,000 < 1,000,000 makes it 4.
        if (MP4_SEGMENT_SIZE * segments < aSize) {
            asset.mNumbersOfSegments = segments + 1;
        }
        NMPLog.d(TAG, "mNumbersOfSegments =" + aDownload.mAsset.mNumbersOfSegments);

        aDownload.mState = DownloadState.STATE_PREPARED;
        bRet = mDownloadDBHandler.insertDownload(aDownload);
        NMPLog.d(TAG, "insert download to DB ret = " + bRet);
        // The added and prepared messages are sent only when the database insert succeeded;
        // otherwise the caller reports a prepare failure.
        if (bRet) {
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_ADDED, aDownload);
            mDownloadHandler.sendMessage(msg);
            msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_PREPARED, aDownload);
            mDownloadHandler.sendMessage(msg);
        }
        return bRet;
    }

    /**
     * Stores the media playlist at mCurMediaIndex as <root>/<uuid>/<type>_<name>.m3u8 and then
     * either requests the next track or, after the last one, estimates sizes and marks the
     * download prepared. Returns false with a reason set on path, storage or parse failure.
     */
    private boolean handleMediaPlaylistDownloaded(byte[] aData, String aUrl, Download aDownload) {
        boolean bRet = true;
        int index = aDownload.mAsset.mCurMediaIndex;
        String localMasterFolder = mFileSystemStorage.getStorageRoot() + "/" + aDownload.mUUID;

        File aDir = new File(localMasterFolder);
        // Recreates the download folder if it is missing, for example when preparation continues
        // after the folder was removed.
        if (!aDir.isDirectory()) {
            NMPLog.w(TAG, "WARNING, " + localMasterFolder + " is not a directory");
            aDir.mkdir();
        }

        ArrayList<Playlist.MediaTrack> trackList = aDownload.mAsset.mMediaPlaylists;
        String mediaFolderName = trackList.get(index).mType + "_" + trackList.get(index).mName;
        String folderName = localMasterFolder + "/" + mediaFolderName;

        NMPLog.d(TAG, "mediaFolderName: " + mediaFolderName);

        String xLocalFile = folderName + ".m3u8";
        // Guards against track names that would place the playlist file outside the download
        // folder.
        if (!isPathInside(localMasterFolder, xLocalFile)) {
            NMPLog.e(TAG, "The media playlist name is invalid");
            aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }
        NMPLog.d(TAG, "create media playlist file: " + xLocalFile);
        bRet = storeData2File(xLocalFile, aData, 0);
        if (!bRet) {
            aDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            return bRet;
        }

        String dstUrl = null;
        Playlist playlist;
        // Video playlists are not rewritten or given segment rows here; start writes the segment
        // rows for the chosen bitrate from the stored file.
        if (trackList.get(index).mType.equals("VIDEO")) {
            dstUrl = trackList.get(index).mAbsoluteURI;
            // When the fetch ended at a different URL than requested, the variant whose URI equals
            // the requested one is switched to the URL actually fetched.
            if(!dstUrl.equals(aUrl)) {
                NMPLog.w(TAG, "WARNING, redirect media playlist, so update master playlist");
                updateMediasInfo(aDownload, dstUrl, aUrl);
            }

            // Only the first video playlist parsed fills in content id, segment count and
            // duration; later variants leave them as set.
            if(aDownload.mAsset.mNumbersOfSegments == 0) {
                playlist = new Playlist(aUrl, xLocalFile);
                Playlist.Type type = playlist.parsePlaylist();
                // Live playlists cannot be downloaded and fail with
                // ERROR_LIVE_CONTENT_NOT_SUPPORTED.
                if (playlist.isLive()) {
                    NMPLog.e(TAG, "The content is live, download is not supported");
                    aDownload.mReason = DownloadError.ERROR_LIVE_CONTENT_NOT_SUPPORTED;
                    return false;
                } else if (type == Playlist.Type.PLAYLIST_MEDIA) {
                    aDownload.mAsset.mContentID = playlist.getContentID();
                    aDownload.mAsset.mPRMSynatx = playlist.getPrmSyntax();
                    aDownload.mAsset.mNumbersOfSegments =  playlist.getSegmentsNum();
                    aDownload.mAsset.mDuration = playlist.getMediaDuration();
                } else {
                    NMPLog.e(TAG, "The playlist is invalid, please check... ");
                    aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    return false;
                }
            }
        } else {
            // Non-video tracks are rewritten to point to their folder and their segment rows are
            // stored now, because all of them are downloaded whatever bitrate is chosen.
            playlist = new Playlist(aUrl, xLocalFile);
            if (playlist.parsePlaylist() == Playlist.Type.PLAYLIST_MEDIA) {
                playlist.modifyMediaPlaylist(mediaFolderName);
                mDownloadDBHandler.insertSegmentsInfoOfMedia(aDownload.mAsset.mIDInDBTable,
                        mediaFolderName, playlist.getTrackSegments());
            } else {
                aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                return false;
            }
        }
        int nextMessage = MESSAGE_PREPARING;
        ++index;
        // After the last track the index wraps to 0; with three tracks, indexes 0 and 1 post
        // MESSAGE_PREPARING and index 2 posts MESSAGE_PREPARED.
        if(index == trackList.size()) {
            NMPLog.d(TAG, "download media playlist finish, prepared");
            updateMediasInfo(aDownload);

            aDownload.mState = DownloadState.STATE_PREPARED;
            // Returns the result of the database update, so a failed update reports failure after
            // the prepared message has already been chosen.
            bRet = mDownloadDBHandler.updatePreparingDownload(aDownload);
            NMPLog.i(TAG, "update download to DB ret =" + bRet);

            nextMessage = MESSAGE_PREPARED;
            index = 0;
        }
        aDownload.mAsset.mCurMediaIndex = index;
        Message msg;
        switch(nextMessage) {
        case MESSAGE_PREPARING:
        case MESSAGE_PREPARED:
           msg = android.os.Message.obtain(mDownloadHandler, nextMessage, aDownload);
           mDownloadHandler.sendMessage(msg);
           break;

        default:
            break;
        }
        return bRet;
    }

    /**
     * Writes one segment of the current track and advances the cursors track by track: for segment
     * position i every track longer than i is fetched in order, and only after the last track does
     * i move on. With audio and video of 3 segments each the order is A0 V0 A1 V1 A2 V2, and
     * finishing V2 completes the download.
     */
    private boolean handleSegmentDownloaded(byte[] aData, String aUrl, Download aDownload) {
        boolean bRet = true;
        boolean forwardCurTrack = false;
        String xLocalMasterFolder = mFileSystemStorage.getStorageRoot() + "/" + aDownload.mUUID;
        String folderName = xLocalMasterFolder + "/" + mSegmentsKeylist.get(mCurTrackIndex);
        File dir = new File(folderName);
        Segment segment = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
        String xLocalFile = folderName + "/" + segment.mFileName;
        // A segment file name that resolves outside the download folder fails the download.
        if (!isPathInside(xLocalMasterFolder, xLocalFile)) {
            NMPLog.e(TAG, "segment file name is invalid, please check... ");
            aDownload.mState = DownloadState.STATE_FAILED;
            aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }
        if (!dir.isDirectory()) {
            NMPLog.w(TAG, "WARNING, " + folderName + " is not a directory");
            dir.mkdir();
        }

        // Requires a "/" in the segment URI; without one the segment is rejected.
        int index = segment.mAbsoluteURI.lastIndexOf("/");
        if (index == -1) {
            NMPLog.e(TAG, "xUrl is invalid, please check... ");
            aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }
        NMPLog.d(TAG, "create media segment file: " + xLocalFile);

        bRet = storeData2File(xLocalFile, aData, 0);
        if (!bRet) {
            aDownload.mState = DownloadState.STATE_FAILED;
            aDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            return bRet;
        }
        NMPLog.i(TAG, "storeData2File done");

        int next;
        // Bytes of all tracks at this position add up for the throughput estimate.
        mCurSegmentSize += aData.length;
        // Counters, timing and the database are updated only once per position, after the last
        // track stores its segment.
        if(mCurTrackIndex == mSegmentsKeylist.size() - 1) {
            MediaInfo[] mediasInfo = aDownload.mAsset.mMediasInfo;
            mediasInfo[mSelectedBitrateIndex].mNumberOfSegmentsDownloaded++;
            mediasInfo[mSelectedBitrateIndex].mTotalSizeInBytesDownloaded += aData.length;
            long endMillsecond = System.currentTimeMillis();
            int timeUsed = (int) (endMillsecond - mCurMillSecond);
            // Bytes × 8 per millisecond is kilobits per second, times 1000 gives bits per second:
            // 500,000 bytes in 2000 ms give 4,000,000 / 2000 × 1000 = 2,000,000.
            aDownload.mBitrateEstimate = mCurSegmentSize * 8 / timeUsed * 1000;
            aDownload.mTimeElapsed += timeUsed;
            // Remaining work is the variant bitrate times the remaining duration, divided by the
            // measured kilobits per second: 2,000,000 × 60 / 2000 = 60,000.
            int remainDuration = mRemainDuration - segment.mDuration;
            long remainSize = (long) aDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mBitrate * remainDuration;
            int kbps = aDownload.mBitrateEstimate / 1000;
            // A throughput under 1 kbps leaves the previous time-remaining value in place.
            if (kbps  != 0) {
                aDownload.mTimeRemaining = (int) (remainSize / kbps);
            }

            NMPLog.d(TAG, "xData.length " + aData.length);
            NMPLog.d(TAG, "mCurSegmentSize " + mCurSegmentSize);
            NMPLog.d(TAG, "remainDuration " + remainDuration);
            NMPLog.d(TAG, "remainSize " + remainSize);

            mCurMillSecond = endMillsecond;
            mRemainDuration = remainDuration;
            mCurSegmentSize = 0;

            NMPLog.d(TAG, "timeUsed " + timeUsed);
            NMPLog.d(TAG, "cur.bitrateEstimate " + aDownload.mBitrateEstimate);
            NMPLog.d(TAG, "cur.timeElapsed " + aDownload.mTimeElapsed);
            NMPLog.d(TAG, "cur.timeRemaining " + aDownload.mTimeRemaining);

            // update seekable range.
            updateSeekableRange(aDownload.mUUID, aDownload.mAsset.mDuration - mRemainDuration);

            mCurSegmentIndex++;
            // The download is complete when the position passes the end of the last track's list;
            // the cursors and maps are reset for the next download and the stored segment rows are
            // deleted.
            if(mCurSegmentIndex == mSegmentsMap.get(mCurTrackIndex).length) {
                mSegmentsKeylist.clear();
                mSegmentsMap.clear();
                mSelectedBitrateIndex = 0;
                mCurTrackIndex = 0;
                mCurSegmentIndex = 0;

                aDownload.mState = DownloadState.STATE_SUCCESSFUL;
                mDownloadDBHandler.removeSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable);
                next = MESSAGE_SUCCESS;
            } else {
                forwardCurTrack = true;
                next = MESSAGE_UP_PROGRESS;
            }
            mDownloadDBHandler.updateProgressingDownload(aDownload);
        } else {
            mCurTrackIndex++;
            // Skips tracks with fewer segments than the current position, so a short track does
            // not stop the interleaving.
            while (mSegmentsMap.get(mCurTrackIndex).length <= mCurSegmentIndex) {
                mCurTrackIndex++;
            }
            next = MESSAGE_IN_PROGRESS;
        }
        // Starting the next position from the first track that still has a segment at it.
        if (forwardCurTrack) {
            mCurTrackIndex = 0;
            do {
                if (mCurSegmentIndex < mSegmentsMap.get(mCurTrackIndex).length) {
                    break;
                }
                mCurTrackIndex++;
            } while (true);
        }

        NMPLog.i(TAG, "mCurTrackIndex: " + mCurTrackIndex);
        NMPLog.i(TAG, "mCurSegmentIndex: " + mCurSegmentIndex);
        Message msg;
        // A pending pause or remove replaces the next message after the segment is saved; pausing
        // also stores STATE_PAUSED unless this segment completed the download.
        switch(mDownloadState) {
        case DOWNLOAD_PAUSING:
            if(next != MESSAGE_SUCCESS) {
                mCurDownload.mState = DownloadState.STATE_PAUSED;
                mDownloadDBHandler.updateProgressingDownload(mCurDownload);
            }
            next = MESSAGE_PAUSE;
            break;
        case DOWNLOAD_REMOVING:
            mDownloadState = DOWNLOAD_IDLE;
            next = MESSAGE_REMOVE;
            break;
        default:
            break;
        }
        msg = android.os.Message.obtain(mDownloadHandler, next, aDownload);
        mDownloadHandler.sendMessage(msg);
        return bRet;
    }

    private boolean handleMp4Downloaded(byte[] aData, String aUrl, Download aDownload) {
        boolean bRet = true;
        String xLocalMasterFolder = mFileSystemStorage.getStorageRoot() + "/" + aDownload.mUUID + "/";
        File dir = new File(xLocalMasterFolder);
        if (!dir.isDirectory()) {
            NMPLog.w(TAG, "WARNING, " + xLocalMasterFolder + " is not a directory");
            dir.mkdir();
        }

        if (aDownload.mLocalURI.lastIndexOf("/") == -1) {
            NMPLog.e(TAG, "xUrl is invalid, please check... ");
            aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }
        // The local file name is the part of the remote URL after the last "/".
        int index = aDownload.mURI.lastIndexOf("/");
        String xLocalFile = xLocalMasterFolder + aDownload.mURI.substring(index + 1);

        // Chunk n lands at offset n × 256,000, so the third chunk, with two already stored, is
        // written at 512,000.
        int seekPoint = aDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded * MP4_SEGMENT_SIZE; 
        bRet = storeData2File(xLocalFile, aData, seekPoint);
        if (!bRet) {
            aDownload.mState = DownloadState.STATE_FAILED;
            aDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            return bRet;
        } 
        NMPLog.i(TAG, "storeData2File done");
        mCurSegmentSize += aData.length;
        aDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded++;
        aDownload.mAsset.mMediasInfo[0].mTotalSizeInBytesDownloaded += aData.length;
        long endMillsecond = System.currentTimeMillis();
        int timeUsed = (int) (endMillsecond - mCurMillSecond);
        aDownload.mBitrateEstimate = (mCurSegmentSize * 8 / timeUsed) * 1000;
        aDownload.mTimeElapsed += timeUsed;

        // Remaining bytes over bytes per second gives seconds, stored times 1000: 744,000
        // remaining at 2,048,000 bits/s is 744,000 / 256,000 = 2, stored as 2000.
        if (aDownload.mBitrateEstimate > 0) {
            MediaInfo[] mediasInfo = aDownload.mAsset.mMediasInfo;
            int remainTime = (int) ((mediasInfo[0].mTotalSizeInBytesEstimate - mediasInfo[0].mTotalSizeInBytesDownloaded)
                    / (aDownload.mBitrateEstimate / 8));
            NMPLog.i(TAG, "remain -->> " + remainTime + " s");
            aDownload.mTimeRemaining = remainTime * 1000;
        }

        NMPLog.d(TAG, "xData.length " + aData.length);
        NMPLog.d(TAG, "mCurSegmentIndex " + mCurSegmentIndex);

        mCurMillSecond = endMillsecond;
        mCurSegmentSize = 0;

        NMPLog.d(TAG, "timeUsed " + timeUsed);
        NMPLog.d(TAG, "cur.bitrateEstimate " + aDownload.mBitrateEstimate);
        NMPLog.d(TAG, "cur.timeElapsed " + aDownload.mTimeElapsed);
        NMPLog.d(TAG, "cur.timeRemaining " + aDownload.mTimeRemaining);

        // update seekable range.
        updateSeekableRange(aDownload.mUUID, aDownload.mAsset.mDuration - mRemainDuration);

        mCurSegmentIndex++;
        int next = MESSAGE_UP_PROGRESS;
        // The download succeeds once the chunk count reaches the number planned in
        // handleMP4DownloadPrepared.
        if(mCurSegmentIndex == aDownload.mAsset.mNumbersOfSegments) {
            mSegmentsKeylist.clear();
            mSegmentsMap.clear();
            mSelectedBitrateIndex = 0;
            mCurTrackIndex = 0;
            mCurSegmentIndex = 0;

            aDownload.mState = DownloadState.STATE_SUCCESSFUL;
            mDownloadDBHandler.removeSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable);
            next = MESSAGE_SUCCESS;
        }
        mDownloadDBHandler.updateProgressingDownload(aDownload);

        Message msg;
        switch(mDownloadState) {
        case DOWNLOAD_PAUSING:
            if(next != MESSAGE_SUCCESS) {
                mCurDownload.mState = DownloadState.STATE_PAUSED;
                mDownloadDBHandler.updateProgressingDownload(mCurDownload);
            }
            next = MESSAGE_PAUSE;
            break;
        case DOWNLOAD_REMOVING:
            mDownloadState = DOWNLOAD_IDLE;
            next = MESSAGE_REMOVE;
            break;
        default:
            break;
        }
        msg = android.os.Message.obtain(mDownloadHandler, next, aDownload);
        mDownloadHandler.sendMessage(msg);
        return bRet;
    }

    /**
     * Starts the asynchronous fetch of the master URL; the result comes back through
     * mOnMasterPlaylistDownloadedListener.
     */
    private void prepare(Download aDownload) {
        NMPLog.i(TAG, "start preparing with master URI: " + aDownload.mURI);
        boolean bRet = mPlaylistDownloader.start(aDownload.mURI, mOnMasterPlaylistDownloadedListener, aDownload);
        NMPLog.d(TAG, "Downloader start result: " + bRet);
    }

    /**
     * Prepares the new queue head, or marks preparation idle when the queue is empty so the next
     * MESSAGE_PREPARE starts immediately.
     */
    private void prepareNext() {
        if (mPreparingQueue.size() > 0) {
            prepare(mPreparingQueue.get(0));
        } else {
            mPrepareState = DOWNLOAD_IDLE;
        }
    }

    /**
     * Replaces the asset's variant list with one MediaInfo per parsed video variant, in playlist
     * order.
     */
    private void addMediasInfo(Download aDownload, ArrayList<Playlist.VideoInf> aVideoInfs) {
        aDownload.mAsset.mMediasInfo = new MediaInfo[aVideoInfs.size()];
        for(int i = 0; i < aVideoInfs.size(); i++) {
            Playlist.VideoInf videoInf = aVideoInfs.get(i);
            NMPLog.d(TAG, "bitrate: " + videoInf.mBitrate + ", mediaUrl: " + videoInf.mAbsoluteURI);
            aDownload.mAsset.mMediasInfo[i] = new MediaInfo(videoInf.mBitrate, videoInf.mResolution, videoInf.mAbsoluteURI);
        }
    }

    /**
     * Exact match only: a bitrate of 1,999,999 does not select a 2,000,000 variant.
     */
    private boolean isBitrateValid(Download aDownload, int aBitrate) {
        for(int i = 0; i < aDownload.mAsset.mMediasInfo.length; i++) {
            NMPLog.d(TAG, "mediasInfo.bitrate " + aDownload.mAsset.mMediasInfo[i].mBitrate + "target bitrate " + aBitrate);
            if (aDownload.mAsset.mMediasInfo[i].mBitrate == aBitrate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the URI of the first variant equal to aSrcUrl with aDestUrl; nothing changes when
     * no variant matches.
     */
    private void updateMediasInfo(Download aDownload, String aSrcUrl, String aDestUrl) {
        int i;
        for (i = 0; i < aDownload.mAsset.mMediasInfo.length; i++) {
            if (aDownload.mAsset.mMediasInfo[i].mURI.equals(aSrcUrl)) {
                break;
            }
        }
        if (i >= aDownload.mAsset.mMediasInfo.length) {
            return;
        }

        aDownload.mAsset.mMediasInfo[i].mURI = aDestUrl;
        NMPLog.d(TAG, i + " : dstUrl: " + aDownload.mAsset.mMediasInfo[i].mURI);
    }

    /**
     * Estimated size per variant is bitrate / 8 times duration: 2,000,000 / 8 × 120 = 30,000,000.
     */
    private void updateMediasInfo(Download aDownload) {
        for(int i = 0; i < ((Asset)aDownload.mAsset).mMediasInfo.length; i++) {
            aDownload.mAsset.mMediasInfo[i].mTotalSizeInBytesEstimate = (long) (aDownload.mAsset.mMediasInfo[i].mBitrate / 8) * aDownload.mAsset.mDuration;
        }
    }

    /**
     * Returns the bitrate of the first variant flagged selected and points mSelectedBitrateIndex
     * at it, or -1 when none is flagged, which makes resume fail.
     */
    private int getSelectMediaBitrate() {
        int bitrate = -1;
        for(int i = 0; i < mCurDownload.mAsset.mMediasInfo.length; i++) {
            if (mCurDownload.mAsset.mMediasInfo[i].mSelected) {
                bitrate = mCurDownload.mAsset.mMediasInfo[i].mBitrate;
                mSelectedBitrateIndex = i;
                break;
            }
        }
        return bitrate;
    }

    /**
     * Flags the first variant with the requested bitrate as selected, rewrites the stored master
     * playlist for that bitrate and remembers its index; returns false when no variant matches.
     */
    private boolean selectMediaByBitrate(Playlist aPlaylist, final int aBitrate) {
        boolean flag = false;
        for(int i = 0; i < mCurDownload.mAsset.mMediasInfo.length; i++) {
            NMPLog.d(TAG, "mediasInfo.bitrate " + mCurDownload.mAsset.mMediasInfo[i].mBitrate + "target bitrate " + aBitrate);
            if (mCurDownload.mAsset.mMediasInfo[i].mBitrate == aBitrate) {
                mCurDownload.mAsset.mMediasInfo[i].mSelected = true;
                aPlaylist.modifyMasterPlaylist(aBitrate);
                flag = true;
                mSelectedBitrateIndex = i;
                break;
            }
        }
        return flag;
    }

    /**
     * Re-fetches, synchronously, every media playlist of the selected bitrate and appends a
     * (type_name, segments) pair per track to segmentsList. The result is all or nothing: any null
     * response, unparsable playlist or missing segment list empties segmentsList.
     */
    private void refreshPlaylistMaster(Download download, Playlist playlist, ArrayList<Pair<String, Segment[]>> segmentsList) {
        int bitrate = -1;
        for (int i = 0; i < download.mAsset.mMediasInfo.length; i++) {
            if (download.mAsset.mMediasInfo[i].mSelected) {
                bitrate = download.mAsset.mMediasInfo[i].getBitrate();
                break;
            }
        }

        Downloader.DownloadResponse rsp;
        ByteArrayInputStream is;
        if (bitrate != -1) {
            ArrayList<Playlist.MediaTrack> alTracks = playlist.getStreamInfs(bitrate);

            for (int i = 0; i < alTracks.size(); i++) {
                Playlist.MediaTrack tr = alTracks.get(i);

                rsp = mPlaylistDownloader.startSync(tr.mAbsoluteURI);
                if (rsp != null) {
                    if ((rsp.getData() != null) && (rsp.getSize() > 0)) {
                        is = new ByteArrayInputStream(rsp.getData());
                        Playlist pls = new Playlist(rsp.getUrl());

                        if (pls.parsePlaylist(is) == Playlist.Type.PLAYLIST_MEDIA) {
                            Segment[] tmpSeg = pls.getTrackSegments();
                            if (tmpSeg != null) {
                                segmentsList.add(new Pair<String, Segment[]>(tr.mType + "_" + tr.mName, tmpSeg));
                            } else {
                                segmentsList.clear();
                                break;
                            }
                        }
                    }
                } else {
                    NMPLog.w(TAG, "Playlist downloader has returned a null object as response while downloading URL: " + tr.mAbsoluteURI);
                }
                // Each track must have added exactly one pair by now; a skipped track leaves the
                // count short and discards the whole list.
                if (segmentsList.size() != i + 1) {
                    segmentsList.clear();
                    break;
                }
            }
        }
    }

    /**
     * Re-fetches the master URL on the handler thread, collects fresh segment lists and, if any
     * were found, replaces the stored segment rows and posts MESSAGE_RESUME; otherwise marks the
     * download failed with ERROR_HTTP_DATA_ERROR and posts MESSAGE_FAIL.
     */
    private boolean refreshPlaylistAndResume(Download aDownload) {
        boolean ret;
        Downloader.DownloadResponse rsp;
        ByteArrayInputStream is;
        Playlist pls;
        Playlist.Type type;
        ArrayList<Pair<String, Segment[]>> normalizedSegmentList = new ArrayList<Pair<String, Segment[]>>();

        rsp = mPlaylistDownloader.startSync(aDownload.getURI());
        if (rsp == null) {
            NMPLog.w(TAG, "Playlist downloader has returned a null object as response while downloading URL: " + aDownload.getURI());
        } else {
            if ((rsp.getData() != null) && (rsp.getSize() > 0)) {
                is = new ByteArrayInputStream(rsp.getData());
                pls = new Playlist(rsp.getUrl());
                type = pls.parsePlaylist(is);
                switch (type.ordinal()) {
                case 0: // master playlist
                    refreshPlaylistMaster(aDownload, pls, normalizedSegmentList);
                    break;
                case 1: // no master playlist
                    ArrayList<Playlist.MediaTrack> alTracks = pls.getStreamInfs(0);
                    Segment[] tmpSeg = pls.getTrackSegments();
                    if (tmpSeg != null) {
                        Playlist.MediaTrack tr = alTracks.get(0);
                        normalizedSegmentList.add(new Pair<String, Segment[]>(tr.mType + "_" + tr.mName, tmpSeg));
                    }
                    break;
                default:
                    NMPLog.i(TAG, "How can it get an invalid playlist?");
                    break;
                }
            }
        }
        // An empty list covers every failure: a null or empty response, an invalid playlist, or
        // any track that could not be refreshed.
        ret = !normalizedSegmentList.isEmpty();
        if (ret) {
            // Old rows are deleted before the new ones are written, so resume reads only the
            // refreshed segments.
            mDownloadDBHandler.removeSegmentsInfoOfMedia(aDownload.mAsset.mIDInDBTable);
            for (int i = 0; i < normalizedSegmentList.size(); i++) {
                NMPLog.i(TAG, "Remove and re-insert segments for " + normalizedSegmentList.get(i).first);
                mDownloadDBHandler.insertSegmentsInfoOfMedia(aDownload.mAsset.mIDInDBTable,
                        normalizedSegmentList.get(i).first, normalizedSegmentList.get(i).second);
            }
            // Clearing the maps makes resume rebuild them from the rows just written.
            mSegmentsKeylist.clear();
            mSegmentsMap.clear();
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_RESUME);
            mDownloadHandler.sendMessage(msg);
        } else {
            aDownload.mState = DownloadState.STATE_FAILED;
            aDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            Message msg = android.os.Message.obtain(mDownloadHandler, MESSAGE_FAIL, aDownload);
            mDownloadHandler.sendMessage(msg);
        }
        return ret;
    }

    /**
     * For a playlist without master, loads the one track's segment rows into position 0 of the
     * maps and returns the segment at the number already downloaded. Relies on mCurTrackIndex
     * being 0, which start and resume set beforehand.
     */
    private Segment generateDirectSegmentMap(Playlist pl) {
        int bitrate = 0;
        Segment curSeg = null;
        NMPLog.i(TAG, "Download has no master playlist, start from segment directly....");
        ArrayList<Playlist.MediaTrack> alTracks = pl.getStreamInfs(bitrate);
        mSelectedBitrateIndex = 0;
        mCurSegmentIndex = mCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mNumberOfSegmentsDownloaded;
        String folderName = alTracks.get(mCurTrackIndex).mType + "_" + alTracks.get(mCurTrackIndex).mName;
        Segment[] segments = mDownloadDBHandler.getSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable, folderName);
        mSegmentsKeylist.add(folderName);
        mSegmentsMap.put(0, segments);
        curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];

        return curSeg;
    }

    /**
     * Restarts an MP4 download at the chunk after the ones already stored, resetting the timing
     * base and the byte counter.
     */
    private boolean resumeMp4() {
        mCurDownload.mState = DownloadState.STATE_RUNNING;
        mCurMillSecond = System.currentTimeMillis();
        mRemainDuration = mCurDownload.mAsset.mDuration;
        mCurSegmentSize = 0;

        Asset mAsset = mCurDownload.mAsset;
        MediaInfo[] mediasInfo = mAsset.mMediasInfo;

        mCurSegmentIndex = mediasInfo[0].mNumberOfSegmentsDownloaded;
        long seekLength = (long) MP4_SEGMENT_SIZE * mediasInfo[0].mNumberOfSegmentsDownloaded;

        int endSize = getMp4DownloadLength(mCurDownload);
        return mSegmentDownloader.start(mCurDownload.mURI, mOnSegmentDownloadedListener,
                mCurDownload, seekLength, endSize);
    }

    /**
     * Rebuilds the segment map of mCurDownload from the database and restarts fetching at the
     * number of segments already downloaded for the selected variant. MP4 downloads take their own
     * path; a missing selected variant or invalid stored playlist sets the manager idle and
     * returns false.
     */
    private boolean resume() {
        NMPLog.d(TAG, "Enter");
        boolean bRet;
        Playlist playlist;
		Segment curSeg = null;
		if (mCurDownload.mIsmp4) {
			NMPLog.d(TAG, "Leave with start mp4");
			return resumeMp4();
		}
        NMPLog.i(TAG, "mCurDownload.mURI = "+ mCurDownload.mURI);
        NMPLog.i(TAG, "mCurDownload.mLocalURI  = " + mCurDownload.mLocalURI);
        // Strips the URI scheme prefix written when the master playlist was stored, keeping the
        // local path.
        String urlFile = mCurDownload.mLocalURI.substring(6);
        playlist = new Playlist(mCurDownload.mURI, urlFile);
        Playlist.Type type = playlist.parsePlaylist();
        mCurTrackIndex = 0;
        switch(type.ordinal()) {
        case 0: // master playlist
        {
            int bitrate = getSelectMediaBitrate();
            if(bitrate == -1) {
                mDownloadState = DOWNLOAD_IDLE;
                NMPLog.e(TAG, "Error xBitrate is not exist");
                return false;
            } else {
                NMPLog.i(TAG, "Download has master playlist");
                ArrayList<Playlist.MediaTrack> mediaPlaylists = playlist.getStreamInfs(bitrate);
                NMPLog.d(TAG, "mediaPlaylists size: " + mediaPlaylists.size());
                String rootFolder = mFileSystemStorage.getStorageRoot() + "/" + mCurDownload.mUUID;
                prepareSegmentMap(rootFolder, mediaPlaylists);
                mCurSegmentIndex = mCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mNumberOfSegmentsDownloaded;
                // Moves to the first track long enough to have a segment at the resume position.
                while(mSegmentsMap.get(mCurTrackIndex).length <= mCurSegmentIndex) {
                    mCurTrackIndex++;
                }
                curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
                NMPLog.d(TAG, "curSeg: " + curSeg);
                bRet = true;
            }
            break;
        }
        case 1: // no master playlist
        {
            curSeg = generateDirectSegmentMap(playlist);
            bRet = true;
            break;
        }
        default:
            NMPLog.e(TAG, "Error Main Playlist type, wild happen...");
            mDownloadState = DOWNLOAD_IDLE;
            return false;
        }
        mCurMillSecond = System.currentTimeMillis();
        mRemainDuration = mCurDownload.mAsset.mDuration;
        mCurSegmentSize = 0;
        Segment[] segments = mSegmentsMap.get(mCurTrackIndex);
        // Remaining duration is the total minus the durations before the resume position: a total
        // of 60 with two finished segments of 6 leaves 48.
        for (int i = 0; i < mCurSegmentIndex; i++) {
            mRemainDuration -= segments[i].mDuration;
        }

        // The download is marked running even when no segment request is made, for example when
        // bRet is false.
        mCurDownload.mState = DownloadState.STATE_RUNNING;
        if(bRet) {
            if (curSeg.mIsByterange) {
                bRet = mSegmentDownloader.start(curSeg.mAbsoluteURI, mOnSegmentDownloadedListener,
                    mCurDownload, curSeg.mOffset,  curSeg.mLength);
            } else {
                bRet = mSegmentDownloader.start(curSeg.mAbsoluteURI, mOnSegmentDownloadedListener, mCurDownload);
            }
        }
        NMPLog.d(TAG, "Leave with ret " + bRet);
        return bRet;
    }

    /**
     * Sets up a fresh download of mCurDownload at aBitrate: the cursors start at 0, the stored
     * master playlist is rewritten for that bitrate, the video segment rows are written to the
     * database and the first segment is requested. Returns false and sets the manager idle when
     * the bitrate or stored playlist is invalid.
     */
    private boolean start(int aBitrate) {
        NMPLog.d(TAG, "Enter with bitrate " + aBitrate);

        boolean bRet = true;
        Segment curSeg = null;
        mCurTrackIndex = 0;
        mCurSegmentIndex = 0;
        mCurSegmentSize = 0;
		// MP4 downloads skip playlist handling and go to startMp4.
		if (mCurDownload.mIsmp4) {
			return startMp4();
		}
        String urlFile = mCurDownload.mLocalURI.substring(6);
        Playlist playlist = new Playlist(mCurDownload.mURI, urlFile);
        Playlist.Type type = playlist.parsePlaylist();
        switch(type.ordinal()) {
        case 0: // master playlist
        {
            bRet = selectMediaByBitrate(playlist, aBitrate);
            if(!bRet) {
                mDownloadState = DOWNLOAD_IDLE;
                NMPLog.e(TAG, "Error xBitrate is not exist");
                return false;
            } else {
                NMPLog.i(TAG, "Download has master playlist,  modify master playlist with pointed bitrate");
                ArrayList<Playlist.MediaTrack> mediaPlaylists = playlist.getStreamInfs(aBitrate);
                NMPLog.d(TAG, "mediaPlaylists size: " + mediaPlaylists.size());
                String folderName = mFileSystemStorage.getStorageRoot() + "/" + mCurDownload.mUUID;
                // The video playlist for the chosen bitrate is read from
                // <root>/<uuid>/VIDEO_<bitrate>.m3u8 and its segments are stored under that name.
                String type_bitrate = "VIDEO_" + aBitrate;
                String xMediaFileName = folderName + "/" + type_bitrate + ".m3u8";
                Playlist mediaPlaylist = new Playlist(mCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mURI, xMediaFileName);
                if(mediaPlaylist.parsePlaylist() == Playlist.Type.PLAYLIST_MEDIA) {
                    mediaPlaylist.modifyMediaPlaylist(type_bitrate);
                    mDownloadDBHandler.insertSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable,
                            type_bitrate, mediaPlaylist.getTrackSegments());
                } else {
                    NMPLog.w(TAG, "video playlist not valid");
                }
                // Loads the segment lists of every track of the chosen bitrate, including the
                // video rows inserted just before.
                prepareSegmentMap(folderName, mediaPlaylists);
                curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
                NMPLog.d(TAG, "curSeg: " + curSeg);
                bRet = true;
            }
            break;
        }
        case 1: // no master playlist
        {
            curSeg = generateDirectSegmentMap(playlist);
            bRet = true;
            break;
        }
        default:
            NMPLog.e(TAG, "Error Main Playlist type, wild happen...");
            mDownloadState = DOWNLOAD_IDLE;
            return false;
        }
        mCurDownload.mState = DownloadState.STATE_RUNNING;

        mCurMillSecond = System.currentTimeMillis();
        // Start time is kept in whole seconds since the epoch.
        mCurDownload.mStartTime = (int) (mCurMillSecond / 1000);
        NMPLog.d(TAG, "mStartTime " + mCurDownload.mStartTime);

        mRemainDuration = mCurDownload.mAsset.mDuration;
        if(bRet) {
            if (curSeg.mIsByterange) {
                bRet = mSegmentDownloader.start(curSeg.mAbsoluteURI, mOnSegmentDownloadedListener,
                    mCurDownload, curSeg.mOffset,  curSeg.mLength);
            } else {
                bRet = mSegmentDownloader.start(curSeg.mAbsoluteURI, mOnSegmentDownloadedListener, mCurDownload);
            }
        }
        NMPLog.d(TAG, "Leave with ret " + bRet);
        return bRet;
    }

    /**
     * Starts or continues an MP4 download at the chunk after those already counted, fetching
     * MP4_SEGMENT_SIZE bytes per request.
     */
    private boolean startMp4() {
        mCurDownload.mState = DownloadState.STATE_RUNNING;
        mRemainDuration = mCurDownload.mAsset.mDuration;
        mCurMillSecond = System.currentTimeMillis();
        mCurDownload.mStartTime = (int) (mCurMillSecond / 1000);
        NMPLog.d(TAG, "mStartTime " + mCurDownload.mStartTime);

        long startLength = (long) MP4_SEGMENT_SIZE * mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded;
        int endSize = getMp4DownloadLength(mCurDownload);
        return mSegmentDownloader.start(mCurDownload.mURI, mOnSegmentDownloadedListener,
                mCurDownload, startLength, endSize);
    }

    /**
     * For each track, in list order, creates its type_name folder when the name stays inside
     * aFolder, then loads its segment rows into mSegmentsMap at the track's position and appends
     * the name to mSegmentsKeylist. Both maps are appended to, so callers clear them first.
     */
    private void prepareSegmentMap(String aFolder, ArrayList<Playlist.MediaTrack> trackList) {
        File dir;
        String folderName;
        Segment[] segments;
        for(int i = 0; i < trackList.size(); i++) {
            String mediaFolderName = trackList.get(i).mType + "_" + trackList.get(i).mName;
            NMPLog.d(TAG, "mediaFolderName: " + mediaFolderName);

            folderName = aFolder + "/" +mediaFolderName;
            dir = new File(folderName);
            if (isPathInside(aFolder, folderName)) {
                dir.mkdir();
            } else {
                NMPLog.w(TAG, "media folder name is invalid: " + mediaFolderName);
            }

            // Segment rows are loaded even when the folder was not created, so the track keeps its
            // position in both maps.
            segments = mDownloadDBHandler.getSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable, mediaFolderName);
            mSegmentsMap.put(i, segments);
            mSegmentsKeylist.add(mediaFolderName);
        }
    }

    /**
     * Writes the value under the UUID key in the SharedPreferences file named after TAG,
     * committing synchronously.
     */
    private void updateSeekableRange(String key, int value) {
        SharedPreferences xPersistance = mContext.getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor xEditor = xPersistance.edit();
        xEditor.putInt(key, value);
        xEditor.commit();
    }

    /**
     * Deletes the UUID's entry written by updateSeekableRange.
     */
    private void removeSeekableRange(String key) {
        SharedPreferences xPersistance = mContext.getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor xEditor = xPersistance.edit();
        xEditor.remove(key);
        xEditor.commit();
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first; the target must lie
     * strictly below the folder, the folder itself does not count, and any IOException counts as
     * outside.
     */
    private static boolean isPathInside(String aFolder, String aPath) {
        try {
            String base = new File(aFolder).getCanonicalPath();
            String target = new File(aPath).getCanonicalPath();
            // Appending the separator prevents a sibling such as /data/dl2 from matching the base
            // /data/dl.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes aData at seekPoint in the file, creating it if needed, and returns true only after a
     * full write. Returns false when free space would fall below the data length plus 52,428,800
     * bytes, or on any I/O error.
     */
    private boolean storeData2File(final String aFilePath, byte[] aData, long seekPoint) {
        boolean ret = false;
        if (mFileSystemStorage.hasFreeSpaceAvailable(aData.length + HIGH_WATERMARK_BUFFER)) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(aFilePath, "rw");
                // Seeking lets MP4 chunks be written into one file at their own offsets; playlists
                // and HLS segments use 0.
                raf.seek(seekPoint);
                raf.write(aData);
                raf.close();
                ret = true;
            } catch (FileNotFoundException e) {
                NMPLog.e(TAG, "FileNotFoundException :" + e.getMessage());
            } catch (IOException e2) {
                NMPLog.e(TAG, "IOException :" + e2.getMessage());
            } finally {
                // Always close the RandomAccessFile object after write all data
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e3) {
                        NMPLog.w(TAG, "Close random access file caused exception, " + e3.getMessage());
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Deletes the whole folder that holds the download's local file, then its seekable range, its
     * database record and its segment rows.
     */
    private void remove(Download aDownload) {
        NMPLog.d(TAG, "Enter with download uuid " + aDownload.mUUID);
        String xLocalPath = aDownload.mLocalURI;
        String urlFile = xLocalPath.substring(7, xLocalPath.lastIndexOf("/"));
        NMPLog.i(TAG, "This download local file path: " + urlFile);
        deleteAllFiles(urlFile);
        removeSeekableRange(aDownload.mUUID);
        NMPLog.d(TAG, "delete download from DB ");
        mDownloadDBHandler.deleteDownload(aDownload.mUUID);
        mDownloadDBHandler.removeSegmentsInfoOfMedia(aDownload.mAsset.mIDInDBTable);
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Recursively deletes a file or a directory with its contents; individual delete failures are
     * only logged. Returns false only when the path is neither a file nor a directory.
     */
    private boolean deleteAllFiles(String xLocalPath){
        File xFile = new File(xLocalPath);
        if(xFile.isFile()) {
            boolean ret = xFile.delete();
            if (!ret) {
                NMPLog.w(TAG, "File could not be deleted");
            }
            return true;
        } else if(xFile.isDirectory()){
            File[] files = xFile.listFiles();
            if(files != null && files.length > 0) {
                for (File file : files) {
                    deleteAllFiles(file.getPath());
                }
            }
            boolean ret = xFile.delete();
            if (!ret) {
                NMPLog.w(TAG, "Directory could not be deleted");
            }
            return true;
        }
        return false;
    }

    /**
     * Shared guard for the lookup methods: rejects a null key or a missing database handler.
     */
    private boolean checkStringAndDBHandler(final String aStr) {
        if (aStr == null) {
            NMPLog.e(TAG, "Error input string is null");
            return false;
        }
        if (mDownloadDBHandler == null) {
            NMPLog.e(TAG, "ERROR: DownloadDB handler is null");
            return false;
        }
        return true;
    }

    /**
     * Precondition for registering, starting and resuming: at least one listener, a storage root,
     * and 52,428,800 free bytes.
     */
    private boolean checkListenersAndStorage() {
        if (mListeners.isEmpty()) {
            NMPLog.e(TAG, "Fatal Error: APP must regist IDownloadListener firstly");
            return false;
        }
        if (mFileSystemStorage.getStorageRoot() == null) {
            NMPLog.e(TAG, "Fatal Error: APP must setStorage firstly");
            return false;
        }
        if (!mFileSystemStorage.hasFreeSpaceAvailable(HIGH_WATERMARK_BUFFER)) {
            NMPLog.e(TAG, "Fatal Error: Not enough space on storage");
            return false;
        }
        return true;
    }

    /**
     * Rejects a null UUID or a manager state other than the one the caller needs: idle for start
     * and resume, running for pause.
     */
    private boolean checkUUIDAndDownloadState(final String aUUID, final int aDownloadState) {
        if (aUUID == null) {
            NMPLog.e(TAG, "Error xUUID is null");
            return false;
        }
        if (mDownloadState != aDownloadState) {
            NMPLog.w(TAG, "Error: DownloadManager status is not right: Expected " + aDownloadState + " Actual " + mDownloadState);
            return false;
        }
        return true;
    }

    /**
     * Every MP4 request asks for MP4_SEGMENT_SIZE bytes, whatever the download.
     */
    private int getMp4DownloadLength(Download aDownload) {
        // each request fetches one MP4 segment
        return MP4_SEGMENT_SIZE;
    }
}
