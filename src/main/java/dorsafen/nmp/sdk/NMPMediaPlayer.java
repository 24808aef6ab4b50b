/*
 * Wraps a native playback engine behind the android.media.MediaPlayer API. Public methods update
 * Java-side state (wake lock, screen-on flag, video size, track list, subtitle controller) and
 * call private native methods whose names start with an underscore. Native events arrive through
 * postEventFromNative and are queued on EventHandler, so every listener callback runs on the
 * looper chosen in the constructor. getNMPTrackInfo merges the native tracks, after
 * removeUnsupportedTracks filters them, with the SRT tracks held by SubtitleController, and start,
 * pause, seekTo, stop and reset drive that controller alongside the engine. The constructor also
 * registers inner listeners with the static statistics classes so they can read live numbers and
 * strings from the engine, and release detaches them.
 */
package dorsafen.nmp.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import dorsafen.nmp.sdk.caption.external.Downloader;
import dorsafen.nmp.sdk.caption.external.OnDownLoadCompleteListener;
import dorsafen.nmp.sdk.caption.external.SRTParser;
import dorsafen.nmp.sdk.caption.external.SubtitleController;
import dorsafen.nmp.sdk.oc.ControlInfo;
import dorsafen.nmp.sdk.oc.OnUsageRulesListener;
import dorsafen.nmp.sdk.statistics.HTTPProcessing;
import dorsafen.nmp.sdk.statistics.INetworkInnerListener;
import dorsafen.nmp.sdk.statistics.IPlaybackInnerListener;
import dorsafen.nmp.sdk.statistics.IRenderingInnerListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;
import dorsafen.nmp.sdk.statistics.PlaybackStatistics;
import dorsafen.nmp.sdk.statistics.RenderingStatistics;
import dorsafen.nmp.sdk.statistics.StatisticHelper;

/**
 * MediaPlayer class can be used to play audio and video streams.
 * It follows {@link android.media.MediaPlayer} and adds callbacks for subtitles,
 * timed metadata, usage rules and statistics.
 */
public class NMPMediaPlayer extends MediaPlayer {

    /**
     * Set by the constructor. setVolume uses it for the audio service, and getSeekableRangeInfo
     * uses it to read offline ranges from shared preferences.
     */
    public Context mContext = null;
    /**
     * Holder whose keep-screen-on flag updateSurfaceScreenOn drives. setDisplay sets it and
     * setSurface clears it, so surfaces set directly get no screen-on handling.
     */
    public SurfaceHolder mSurfaceHolder = null;
    /**
     * Handler that delivers native and internally posted events. It stays null only if the
     * constructor found no looper, and then every post is silently dropped.
     */
    public EventHandler mEventHandler = null;
    /**
     * Created by setWakeMode and null until then; stayAwake acquires it on start and releases it
     * on pause, stop, reset, release, completion and error.
     */
    public PowerManager.WakeLock mWakeLock = null;
    /**
     * Combined with mStayAwake in updateSurfaceScreenOn: the surface is kept on only when both are
     * true.
     */
    public boolean mScreenOnWhilePlaying;
    /**
     * Last value passed to stayAwake. It is true from start until the next pause, stop, reset,
     * release, completion or error.
     */
    public boolean mStayAwake;
    /**
     * Cached from MEDIA_SET_VIDEO_SIZE events and zeroed by stop; getVideoWidth and getVideoHeight
     * return these instead of asking native code.
     */
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    /**
     * Empty for online sources; for an offline playlist path it holds the key whose stored value
     * gives the seekable length. storeOfflineUUID recomputes it on each accepted data source.
     */
    public String mOfflineUuid = "";
    /**
     * Holds external SRT tracks and times their cues. The constructor creates it and release sets
     * it to null.
     */
    public SubtitleController mSubtitleController = null;
    // Track information
    public NMPTrackInfo mTracks[] = new NMPTrackInfo[0];
    // Stores device audio configuration
    public Map<String, String> mAudioDeviceInfo = new HashMap<String, String>();

    /* Metadata types carried in arg1 of subtitle messages */
    public static final int MEDIA_METADATA_TIMED_TEXT = 1;
    /**
     * Compared with msg.arg1 in handleSubtitleMessage: with this value msg.obj is a byte array and
     * msg.arg2 a duration, while MEDIA_METADATA_TIMED_TEXT carries an NMPTimedText.
     */
    public static final int MEDIA_METADATA_ID3_TAG = 2;
    /**
     * Interface definition of a callback to be invoked when timed metadata
     * (such as ID3 tags) is available.
     */
    public interface OnNMPTimedMetadataAvailableListener {
        /**
         * Called to report timed metadata
         *
         * @param mediaPlayer The {@link MediaPlayer} the info pertains to.
         * @param metadata The metadata as {@link NMPTimedMetaData}
         */
        void onTimedMetaDataAvailable(MediaPlayer mediaPlayer, NMPTimedMetaData metadata);
    }
    /* OnNMPTimedMetadataAvailableListener */
    public OnNMPTimedMetadataAvailableListener mOnTimedMetadataAvailableListener;

    /**
     * Log tag shared by the outer class and its inner handler and listeners.
     */
    public static final String TAG = "NMPMediaPlayer";
    // Native context handle, managed by the native layer
    public long mNativeContext;

    // Message types posted from the native layer
    public static final int MEDIA_NOP = 0; // interface test message
    /**
     * Values of msg.what that postEventFromNative queues and EventHandler.handleMessage
     * dispatches. Those without their own case in handleMessage, such as buffering, completion,
     * seek and video size, reach handleMediaOtherMessage through its default branch.
     */
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_BUFFERING_UPDATE = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_STARTED = 6;
    public static final int MEDIA_PAUSED = 7;
    public static final int MEDIA_STOPPED = 8;
    public static final int MEDIA_SKIPPED = 9;
    public static final int MEDIA_TIMED_TEXT = 99;
    public static final int MEDIA_ERROR = 100;
    public static final int MEDIA_INFO = 200;
    /**
     * Also posted internally by mMediaPlayerBridge with arg1 set to MEDIA_METADATA_TIMED_TEXT. It
     * reaches handleSubtitleMessage through handleMediaOtherMessage, not directly.
     */
    public static final int MEDIA_SUBTITLE_DATA = 201;
    public static final int MEDIA_SOURCE_METADATA = 310;
    public static final int MEDIA_ENCRYPTED = 300;
    /**
     * Carries a ControlInfo in msg.obj, which is forwarded to mOnUsageRulesListener.
     */
    public static final int MEDIA_OUTPUT_ACCESS_STATUS = 202;
    /**
     * Envelope for statistics events; the specific statistic is in msg.arg1 and is one of the
     * codes below.
     */
    public static final int MEDIA_STATISTIC = 199;

    /**
     * Sub-codes used two ways: as msg.arg1 of MEDIA_STATISTIC events pushed from native code, and
     * as the selector passed to _getStatisticNumber or _getStatisticString when the inner
     * statistics listeners pull a value. The GET codes are only pulled; if one arrives as an
     * event, handleMediaStatisticMessage ignores it.
     */
    public static final int MEDIA_STATISTIC_AVAILABLE_BITRATES_CHANGE = 10;
    public static final int MEDIA_STATISTIC_SELECTED_BITRATE_CHANGE = 11;
    public static final int MEDIA_STATISTIC_URL_CHANGE = 12;
    public static final int MEDIA_STATISTIC_GET_URL = 13;
    public static final int MEDIA_STATISTIC_GET_FINAL_URL = 14;
    public static final int MEDIA_STATISTIC_GET_FINAL_IP = 15;
    public static final int MEDIA_STATISTIC_GET_BYTES_DOWNLOADED = 16;
    public static final int MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE = 17;
    public static final int MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE_AVG = 18;
    public static final int MEDIA_STATISTIC_GET_BUFFERED_DURATION = 21;
    public static final int MEDIA_STATISTIC_STREAM_BITRATE_CHANGE = 20;

    /**
     * Rendering codes read on demand by mRenderingInnerListener.
     */
    public static final int MEDIA_STATISTIC_GET_FRAMES_PER_SECOND = 30;
    public static final int MEDIA_STATISTIC_GET_FRAMES_PER_SECOND_NOMINAL = 31;
    public static final int MEDIA_STATISTIC_GET_FRAME_DROPS = 32;
    public static final int MEDIA_STATISTIC_GET_FRAME_DROPS_PER_SECOND = 33;

    /**
     * On this event handleMediaStatisticMessage calls NetworkStatistics.errorChanged with no
     * payload.
     */
    public static final int MEDIA_STATISTIC_ERROR_CHANGED = 34;
    // HTTP processing
    public static final int MEDIA_STATISTIC_HTTP_PROCESSING = 35;

    /**
     * Gives native code a weak reference to this player, which comes back as the first argument of
     * postEventFromNative, plus the audio capability map.
     */
    private native void _nativeSetup(Object weakThisMediaPlayer, Object audioInfo);

    /**
     * Native teardown runs before the superclass finalizer.
     */
    @Override
    public void finalize() {
        _nativeFinalize();
        super.finalize();
    }

    private native void _nativeFinalize();

    @Override
    public native int getCurrentPosition();

    @Override
    public native int getDuration();

    /**
     * Cached value: 0 before the first MEDIA_SET_VIDEO_SIZE event and again after stop.
     */
    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public native boolean isPlaying();

    /**
     * The wake lock is released and the screen-on flag dropped before native playback pauses; the
     * subtitle timer is paused after it, so no further cues are posted.
     */
    @Override
    public void pause() {
        NMPLog.i(TAG, "Enter");
        stayAwake(false);
        _pause();
        mSubtitleController.pause();
        NMPLog.i(TAG, "Leave");
    }

    @Override
    public native void prepare() throws IOException, IllegalStateException;

    @Override
    public native void prepareAsync();

    /**
     * Listener fields are nulled before super.release and _release, so late events find no client
     * callback. The static statistics hooks are detached because they point at this instance.
     * Queued handler messages are removed only after the native side is released, and afterwards
     * mSubtitleController and mTracks are null.
     */
    @Override
    public void release() {
        NMPLog.i(TAG, "Enter");
        stayAwake(false);
        updateSurfaceScreenOn();
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoSizeChangedListener = null;
        mOnTimedTextListener = null;
        mOnTimedMetadataAvailableListener = null;
        mOnUsageRulesListener = null;
        mOnSourceMetadataListener = null;
        mSubtitleController = null;
        mTracks = null;
        NetworkStatistics.setINetworkInnerListener(null);
        PlaybackStatistics.setPlaybackInnerListener(null);
        RenderingStatistics.setRenderingInnerListener(null);
        StatisticHelper.dataClear();
        super.release();
        _release();
        // Drops events still queued from native code or from internal posts such as track-change
        // notices.
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Unlike release, keeps the listeners, the subtitle controller and the statistics hooks. The
     * track list becomes a zero-length array rather than null, so getNMPTrackInfo keeps working on
     * a reset player.
     */
    @Override
    public void reset() {
        NMPLog.i(TAG, "Enter");
        stayAwake(false);
        _reset();
        mSubtitleController.reset();
        mTracks = new NMPTrackInfo[0];
        StatisticHelper.dataClear();
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Passes the message type and both flags unchanged to native code; nothing is stored on the
     * Java side.
     */
    public void routerStatusChanged(int icapMessageType, boolean isHDCP, boolean isHT) {
        _routerStatusNotify(icapMessageType, isHDCP, isHT);
        return;
    }

    private native void _routerStatusNotify(int msgType, boolean bHDCP, boolean bHT);

    /**
     * Seeks to the given position, clamped to the seekable range.
     */
    @Override
    public void seekTo(int msec) {
        // The target is clamped into the seekable range before seeking. For example, with a range
        // of 0 to 60000, seekTo(-5) seeks to 0, seekTo(30000) stays 30000 and seekTo(90000)
        // becomes 60000. For offline sources the range starts at 0 and ends at the stored length,
        // so a missing stored length sends every seek to 0.
        NMPLog.i(TAG, "Enter with milliseconds: " + msec);
        long[] seekableRange = getSeekableRangeInfo();
        int position;
        if (msec < seekableRange[0]) {
            position = (int) seekableRange[0];
        } else if (msec <= seekableRange[1]) {
            position = msec;
        } else {
            position = (int) seekableRange[1];
        }
        // Native seek completion later arrives as MEDIA_SEEK_COMPLETE, which may restart the
        // subtitle timer.
        _seekTo(position);
        // Subtitles get the clamped position, the same one the player seeks to.
        mSubtitleController.seekTo(position);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * @param mode no scaling mode supported
     */
    @Override
    public void setVideoScalingMode(int mode)
    {
        // Because isVideoScalingModeSupported returns false for every input, each mode only logs
        // an error; nothing reaches native code and no exception is thrown.
        if(!isVideoScalingModeSupported(mode))
        {
            NMPLog.e(TAG, "Scaling mode " + mode + " is not supported");
        }
    }

    /**
     * Check of scaling mode is supported
     * @param mode scaling mode
     * @return allways false
     */
    private boolean isVideoScalingModeSupported(int mode)
    {
        NMPLog.d(TAG, "User try to use scaling mode: " + mode);
        return false;
    }

    /**
     * Forwards local and remote log levels and a filter mask to native code and returns its result
     * unchanged.
     */
    public native int setDebugLogs(int logLevelNative, int logLevelRemote, int filters);

    /**
     * @param wakeMode {@inheritDoc}
     */
    @Override
    public void setWakeMode(Context context, int wakeMode) {
        // Replaces any existing lock. If the old lock was held, the new one is acquired at once so
        // the hold carries over across the swap. ON_AFTER_RELEASE is always ORed into the caller's
        // flags, and reference counting is off, so one release frees the lock however many times
        // it was acquired.
        boolean washeld = false;

        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(wakeMode | PowerManager.ON_AFTER_RELEASE, NMPMediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Does nothing when the value is unchanged. Enabling without a holder only logs a warning;
        // the flag is still stored and applies once setDisplay provides a holder.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                NMPLog.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Wake lock and keep-screen-on are set before native playback starts, and the subtitle timer
     * starts last, so it reads positions from a running engine.
     */
    @Override
    public void start() {
        NMPLog.i(TAG, "Enter");
        stayAwake(true);
        _start();
        mSubtitleController.start();
        NMPLog.i(TAG, "Leave");
    }

    private native void _start();

    /**
     * Zeroes the cached video size, which a later MEDIA_SET_VIDEO_SIZE restores. The subtitle
     * controller is reset rather than paused, as on completion.
     */
    @Override
    public void stop() {
        NMPLog.i(TAG, "Enter");
        mVideoWidth = 0;
        mVideoHeight = 0;
        stayAwake(false);
        _stop();
        mSubtitleController.reset();
        NMPLog.i(TAG, "Leave");
    }

    private native void _stop();

    /**
     * Not supported; does nothing.
     */
    @Override
    public void setAudioStreamType(int streamtype) {
    }

    /**
     * Sets the listener for the timed metadata carried in the stream.
     *
     * @param listener
     */
    public void setOnTimedMetaDataAvailableListener(OnNMPTimedMetadataAvailableListener listener)
    {
        mOnTimedMetadataAvailableListener = listener;
    }

    /**
     * Sets the listener for access and output control information.
     *
     * @param listener OnUsageRulesListener instance to be notified.
     */
    public void setOnUsageRulesListener(OnUsageRulesListener listener)
    {
        mOnUsageRulesListener = listener;
    }

    /**
     * Receives the ControlInfo of MEDIA_OUTPUT_ACCESS_STATUS events on the handler thread; release
     * clears it.
     */
    public OnUsageRulesListener mOnUsageRulesListener;

    /**
     * Receives the String payload of MEDIA_SOURCE_METADATA events.
     */
    public NMPVideoView.SourceMetadataListener mOnSourceMetadataListener;

    /**
     * Sets the listener for receiving source metadata.
     *
     * @param listener Metadata listener bind to NMPVideoView
     */
    public void setSourceMetadataListener(NMPVideoView.SourceMetadataListener listener) {
        mOnSourceMetadataListener = listener;
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
        // Delegates with null headers, which convertHeaderMapToArrays turns into null key and
        // value arrays.
        setDataSource(context, uri, null);
    }

    /**
     * Sets the data source as a content Uri. The headers will be used
     * to fetch content during playback.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        NMPLog.i(TAG, "Enter with URI: " + uri);
        // Only the Uri's string form is used; the context is not consulted, so content resolution
        // is left to native code.
        this.setDataSource(uri.toString(), headers);
        NMPLog.i(TAG, "Leave");
    }

    /** {@inheritDoc} */
    @Override
    public void setDataSource(String url) {
        // Skips header conversion and passes null arrays with maxHDCP 0, the only value that opens
        // the source.
        setDataSource(url, null, null, 0);
    }

    /** {@inheritDoc} */
    @Override
    public void setDataSource(String urlString, Map<String, String> headers) {
        // maxHDCP 0 keeps this on the path that reaches _setDataSource.
        setDataSource(urlString, headers, 0);
    }

    /**
     * Any nonzero maxHDCP makes the private overload post an unsupported-content error instead of
     * opening the source.
     */
    public void setDataSource(String urlString, Map<String, String> headers, int maxHDCP) {
        Object[] headers_arrays = convertHeaderMapToArrays(headers);
        setDataSource(urlString, (String[]) headers_arrays[0],
                (String[]) headers_arrays[1], maxHDCP);
    }

    /** Converts one Map<String,String> entry to separate arrays for titles and values, necessary for native access.
     *  @param headers headers store inside Map or null if no headers needed
     *  @return Object[], where Object[0] holds argument of type String[] and Object[1] holds values again as String[].
     *                    both entries are {@code null} in case of {@code null} as incoming argument
     */
    private Object[] convertHeaderMapToArrays(Map<String, String> headers)
    {
        // Keys and values share indices because both are filled in one pass over the same
        // entrySet. For example, a two-entry map gives two arrays of length 2, an empty map gives
        // two zero-length arrays, and null gives two nulls.
        String[] keys   = null;
        String[] values = null;
        if(headers!=null)
        {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
        }
        return new Object[] {keys, values};
    }

    /**
     * Steps run in order: validate the path, reset the HTTP error statistic, recompute the offline
     * uuid, then check maxHDCP. An invalid path stops before any state changes. With a nonzero
     * maxHDCP the uuid is already updated, but only an asynchronous MEDIA_ERROR with
     * MEDIA_ERROR_UNSUPPORTED follows.
     */
    private void setDataSource(String path, String[] keys, String[] values, int maxHDCP) {
        NMPLog.i(TAG, "path: " + path);
        if (isPathValid(path)) {
            NetworkStatistics.resetHttpError();
            storeOfflineUUID(path);
            if( maxHDCP == 0 ) {
            _setDataSource(path, maxHDCP, keys, values);
            }
            else {
                fireContentUnsupportedEvent();
            }
        }
    }

    // setup native track down.
    public void setTrackDown(boolean value) {
        NMPLog.i(TAG, "Enter with enable : " + value);
        _setTrackDown(value);
        NMPLog.i(TAG, "Leave");
    }

    // setup track down threshold ratio
    public void setTrackDownThreshold(float ratio) {
        NMPLog.d(TAG, "Enter with ratio : " + ratio);
        _setTrackDownThreshold(ratio);
        NMPLog.d(TAG, "Leave");
    }

    private native void _setTrackDown(boolean value);
    private native void _setTrackDownThreshold(float ratio);

    private native void _setDataSource(String path, int maxHDCP,  String[] keys, String[] values);

    /**
     * A null path throws IllegalArgumentException. An empty path calls the error listener
     * synchronously, not through the handler, with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO and
     * returns false. Unlike handler errors, this path sends no completion callback and leaves the
     * wake lock alone.
     */
    private boolean isPathValid(String path) {
        if (path == null) {
            throw new IllegalArgumentException();
        }
        if (path.isEmpty()) {
            NMPLog.w(TAG, "The Path is empty");
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return false;
        }

        return true;
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void setDataSource(FileDescriptor fd) {
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void setNextMediaPlayer(MediaPlayer next) {
    }

    /**
     * Looping is not supported.
     */
    @Override
    public boolean isLooping() {
        // Constant answer; setLooping ignores its argument, so looping can never be switched on.
        return false;
    }

    /**
     * Currently not used
     */
    @Override
    public void setAudioSessionId(int sessionId) {
    }

    /**
     * Gets the audio session Id.
     * @return Returns zero always.
     */
    @Override
    public int getAudioSessionId() {
        // Returns 0 whatever setAudioSessionId was given.
        return 0;
    }

    /**
     * Currently not used, stub
     */
    @Override
    public void attachAuxEffect(int effectId) {
    }

    /**
     * Currently not used, stub
     */
    @Override
    public void setAuxEffectSendLevel(float level) {
    }

    /**
     * Looping is not supported; does nothing.
     */
    @Override
    public void setLooping(boolean looping) {
    }

    /**
     * Sets the listener for receiving information about the media source and media playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Called from handleMediaInfoMessage, after any track refresh, with the raw arg1 and arg2 of
     * the info event.
     */
    public OnInfoListener mOnInfoListener;

    /**
     * Sets the listener for receiving caption information.
     *
     * @param listener Listener to receive updates on available captions.
     */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        this.mOnTimedTextListener = listener;

    }
    /**
     * Receives both native timed text (MEDIA_TIMED_TEXT) and external SRT cues posted through
     * mMediaPlayerBridge, on the handler thread in both cases.
     */
    public OnTimedTextListener mOnTimedTextListener;

    /**
     * Interface definition of a callback to be invoked when provided with captions.
     */
    public interface OnTimedTextListener {
        /**
         * Called to report a caption
         *
         * @param mediaPlayer The {@link MediaPlayer} the info pertains to.
         * @param text The caption as {@link NMPTimedText}
         */
        void onTimedText(MediaPlayer mediaPlayer, NMPTimedText text);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    /**
     * Sets the listener for receiving Video Size information.
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * These fields are read on the handler thread when events are dispatched. release nulls them,
     * so events still queued reach no client code.
     */
    public OnBufferingUpdateListener mOnBufferingUpdateListener;
    public OnCompletionListener mOnCompletionListener;
    public OnErrorListener mOnErrorListener;
    public OnPreparedListener mOnPreparedListener;
    public OnSeekCompleteListener mOnSeekCompleteListener;
    public OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * No extra details
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;

    /**
     * Audio is not played instantly at the start of the stream. Might indicate bad audio interleaving in the index.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /**
     * Info notifications
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    /**
     * Info codes sent in arg1 of MEDIA_INFO events and passed to onInfo unchanged.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;   // Buffering started
    public static final int MEDIA_INFO_BUFFERING_END = 702;   // Buffering ended
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;   // Network rate
    public static final int MEDIA_INFO_STALLED = 799;   // No more data for playback
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;   // The media is not seekable (e.g live stream)
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;   // New media metadata is available
    /**
     * Extra codes that only mean something alongside MEDIA_INFO_METADATA_UPDATE. With
     * TRACKS_CHANGED, handleMediaInfoMessage refreshes native track info; selectOrDeselectTrack
     * and handleSRTContent post that same pair.
     */
    public static final int MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED = 1; // Code for information within MEDIA_INFO_METADATA_UPDATE
    public static final int MEDIA_INFO_METADATA_EXTRA_CURRENT_DATE = 2;   // Code for information within MEDIA_INFO_METADATA_UPDATE
    public static final int MEDIA_INFO_EXTERNAL_METADATA_UPDATE = 803;
    /**
     * Unsupported subtitle track; available tracks can be obtained by getNMPTrackInfo()
     */
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    /**
     * Timed text track out of date.
     */
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

    /**
     * Not used.
     */
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;

    /** not used
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * Unspecified media player error.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Media server died.
     * @see android.media.MediaPlayer.OnErrorListener
     */
    public static final int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * Operation timed out.
     */
    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * File or network related operation errors.
     */
    public static final int MEDIA_ERROR_IO = -1004;

    /**
     * Bitstream is not conforming to the related coding standard or file spec.
     */
    public static final int MEDIA_ERROR_MALFORMED = -1007;

    /**
     * Bitstream is conforming to the related coding standard or file spec, but
     * the media framework does not support the feature.
     */
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    /**
     * SSL connect fail
     */
    public static final int MEDIA_ERROR_SSL_CONNECT = -1302;

    /**
     * SSL unspecified error
     */
    public static final int MEDIA_ERROR_SSL_UNKNOWN = -1301;

    /**
     * SSL validation fail
     */
    public static final int MEDIA_ERROR_SSL_CACERT = -1303;

    /**
     * SSL bad cert (missing or unloadable file)
     */
    public static final int MEDIA_ERROR_SSL_CACERT_BADFILE = -1304;

    /**
     * OPY license is invalid error.
     */
    public static final int MEDIA_ERROR_OPY_LICENSE_INVALID = -1350;

    /**
     * OPY license is expired error.
     */
    public static final int MEDIA_ERROR_OPY_LICENSE_EXPIRED = -1351;


    /**
     * The index refers to the merged list from getNMPTrackInfo, not to mTracks. An out-of-range
     * index only logs an error and changes nothing.
     */
    @Override
    public void deselectTrack(int index) {
        NMPLog.d(TAG, "Enter with ( " + index + " )");
        NMPTrackInfo[] tracks = getNMPTrackInfo();

        if (index >= 0 && index < tracks.length) {
            selectOrDeselectTrack(index, false);
            NMPLog.d(TAG, "Leave");
        } else {
            NMPLog.e(TAG, "Leave with invalid track index");
        }
    }

    /**
     * Gets a list of NMPTrackInfo descriptions for the currently encapsulated
     * tracks within the media container or the stream, followed by the
     * external subtitle tracks.
     *
     * @return an array of NMPTrackInfo objects or an empty array for no tracks
     *         available
     */
    public NMPTrackInfo[] getNMPTrackInfo() {
        // Builds a new list on every call: supported native tracks first, then external tracks.
        // External indices therefore start at the count of supported native tracks. For example,
        // four native tracks with one unsupported audio track plus two SRT tracks give five
        // entries, with the SRT tracks at 3 and 4.
        NMPLog.d(TAG, "Enter");
        ArrayList<NMPTrackInfo> list = removeUnsupportedTracks(mTracks);
        ArrayList<NMPTrackInfo> externalTracks = mSubtitleController.getTracks();
        if( !externalTracks.isEmpty() ) {
            NMPLog.i(TAG, "add external tracks");
            list.addAll(externalTracks);
        }
        NMPTrackInfo[] returnTrackInfo = new NMPTrackInfo[ list.size()];
        returnTrackInfo = list.toArray(returnTrackInfo);
        NMPLog.d(TAG, "Leave with track infos: " + returnTrackInfo);
        return returnTrackInfo;
    }

    /**
     * Downloads an external subtitle file and adds it as a track.
     * @param url The url of the external subtitle file.
     * @param mimeType The mime type of the subtitle file; only application/x-subrip is supported.
     * @param xLanguage The language of the subtitle track.
     * @return true if the download was started
     */
    public boolean addSubtitleSource(String url, String mimeType, String xLanguage) {
        // Only SRT is accepted, compared case-insensitively. The download runs through Downloader,
        // and the language comes back as the param of mOnDownLoadCompleteListener. The return
        // value only reports whether Downloader.start accepted the request; the track appears
        // later with a tracks-changed info event.
        NMPLog.d(TAG, "Enter with xLanguage: " + xLanguage + " , mimeType:" + mimeType);
        if (mimeType != null && ("application/x-subrip".equalsIgnoreCase(mimeType))) {
            boolean retVal = Downloader.start(url, mOnDownLoadCompleteListener, xLanguage);
            NMPLog.d(TAG, "Leave with " + retVal);
            return retVal;
        }
        else {
            NMPLog.e(TAG, "Leave with invalid mimeType");
            return false;
        }
    }

    /**
     * Adds subtitle content as a track.
     * @param rawResource The data source with srt content
     * @param mimeType The mime type of the subtitle content; only application/x-subrip is supported.
     * @param xLanguage The language of the subtitle track.
     * @return true if captions were parsed and added
     */
    public boolean addSubtitleSource(byte[] rawResource, String mimeType, String xLanguage) {
        NMPLog.d(TAG, "Enter with xLanguage: " + xLanguage + " , mimeType:" + mimeType);
        // Parses synchronously, so true means the cues were already added and a tracks-changed
        // event is queued.
        if (mimeType != null && ("application/x-subrip".equalsIgnoreCase(mimeType))) {
            boolean retVal = handleSRTContent(xLanguage, rawResource);
            NMPLog.e(TAG, "Leave with " + retVal);
            return retVal;
        }
        else {
            NMPLog.e(TAG, "Leave with invalid mimeType");
            return false;
        }
    }

    /**
     * A null native string or the literal "0" yields null, as does a string that
     * generateDatebyFormat cannot parse.
     */
    public Date getCurrentDate() {

        String currentDate = _getProgramDateTime();
        Date mCurrentDate = null;
        if( (currentDate != null) && (!"0".equals(currentDate)) )
        {
            mCurrentDate = generateDatebyFormat(currentDate);
        }
        return mCurrentDate;
    }

    /**
     * Chooses one of four patterns by whether the string contains 'Z' and '.'. For example, a
     * string with both gets the literal-'Z' pattern with milliseconds. A string with neither is
     * parsed with pattern letter Z, which expects a numeric offset such as +0100 at the end. Both
     * characters are searched across the whole string, not just the time part.
     */
    public Date generateDatebyFormat( String currentDate)
    {

        //check what kind of format is for the given date
        SimpleDateFormat simpleDateFormat = null;

        int indexOfZ = currentDate.indexOf('Z');
        int indexOfDot = currentDate.indexOf('.');


        if( -1 == indexOfZ )
        {
            if( -1 == indexOfDot )
            {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            }
            else
            {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            }
        }
        else
        {
            if( -1 == indexOfDot )
            {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            }
            else
            {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }

        }

        // The literal-'Z' patterns carry no offset, so UTC decides how they are read. With pattern
        // letter Z, the parsed offset takes precedence.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date tempDate = null;
        try {
            tempDate = simpleDateFormat.parse(currentDate);
        }
        catch (ParseException parseExp) {
            // Parse failures are reported as null instead of an exception, which getCurrentDate
            // passes on to its caller.
            tempDate = null;
        }
        return tempDate;

    }
    private native String _getProgramDateTime();

    private native void _getTrackInfo();

    public native int _getSourceTimeout();

    private native void _setSourceTimeout(int timeout);

    /**
     * Forwarded unchecked; getSourceTimeout logs the value as seconds.
     */
    public void setSourceTimeout(int timeout) {
        NMPLog.d(TAG, "Enter with timeout " + timeout);
        _setSourceTimeout(timeout);
        NMPLog.d(TAG, "Leave");
    }

    public int getSourceTimeout() {
        NMPLog.d(TAG, "Enter");
        int timeout = _getSourceTimeout();
        NMPLog.d(TAG, "Leave with timeout: " + timeout + " seconds.");
        return timeout;
    }

    // Select different track.
    private void selectOrDeselectTrack(int index, boolean select) {

        // The merged list is rebuilt here, and an identity search in mTracks decides whether the
        // track is native or external. Native tracks use their index in the unfiltered mTracks,
        // which can differ from the caller's index when unsupported audio tracks were filtered
        // out.
        NMPTrackInfo nmpTrack = getNMPTrackInfo()[index];
        int internalTrackIndex =  getInternalTrackIndex( nmpTrack );
        // External track: a tracks-changed info event is posted only when the controller reports a
        // change. Native selections post nothing from here.
        if( -1 == internalTrackIndex ) {
            if( mSubtitleController.selectOrDeselectTrack( nmpTrack, select ) ) {
            	if (mEventHandler != null) {
        			Message m = mEventHandler.obtainMessage(MEDIA_INFO, MEDIA_INFO_METADATA_UPDATE, MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED, null);
        			mEventHandler.sendMessage(m);
            	}
            }
        }
        else {
        _selectOrDeselectTrack(internalTrackIndex, select);
        }
        return;
    }

    private native void _selectOrDeselectTrack(int index, boolean select);

    /**
     * Gets the index of the track in the internal array
     * @param track the track to look up
     * @return the index of the track if found or -1
     */
      private int getInternalTrackIndex( NMPTrackInfo track ) {
          // Matches by reference, which works because getNMPTrackInfo hands out the same objects
          // stored in mTracks. An equal-looking but different object gives -1, and the caller then
          // treats it as an external track.
          int index = 0;

          while (index < mTracks.length) {
              if (track == mTracks[ index ]) {
                  return index;
              }

              index++;
          }
          return -1;
    }

    /**
     * Selects the track at the given index of {@link #getNMPTrackInfo()}.
     */
    @Override
    public void selectTrack(int index) {
        // Same index rules as deselectTrack: the position is taken in the merged list and an
        // invalid index only logs.
        NMPLog.d(TAG, "Enter with ( " + index + " )");

        NMPTrackInfo[] tracks = getNMPTrackInfo();

        if (index >= 0 && index < tracks.length) {
            selectOrDeselectTrack(index, true);
            NMPLog.d(TAG, "Leave");
        } else {
            NMPLog.e(TAG, "Leave with invalid track index");
        }
    }


    // those could be used as min / max value for seek.
    public long[] getSeekableRangeInfo(){
        /**starting point and length in milliseconds*/
        long[] range_info = {0,0};
        // Returns {start, end} in milliseconds. Offline, start stays 0 and end is read in seconds
        // from shared preferences under mOfflineUuid, then multiplied by 1000. For example, a
        // stored 120 gives {0, 120000}, and a missing key gives {0, 0}. MODE_MULTI_PROCESS is
        // requested so values written by another process are re-read. Online sources let native
        // code fill the array.
        if (!mOfflineUuid.isEmpty()){
            SharedPreferences prefs = mContext.getSharedPreferences(
                    "DownloadManagerImp", Context.MODE_MULTI_PROCESS);
            /**convert seconds to milliseconds*/
            range_info[1] = prefs.getInt(mOfflineUuid, 0)*1000L;

            NMPLog.i(TAG, "offline seekable range " + range_info[1]);
        } else {
            _getSeekableRangeInfo(range_info);
            NMPLog.i(TAG, "online seekable range: " + range_info[0] + " - " + range_info[1]);
        }

        return range_info;
    }
    private native void _getSeekableRangeInfo(long[] range_info);

    /**
     * Acquires only when not held and releases only when held, so repeated calls with the same
     * value leave the lock as it is. The flag and the screen-on state update even when no wake
     * lock was ever created.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen stays on only while playing (mStayAwake) and only if
     * setScreenOnWhilePlaying(true) was called. Without a holder nothing happens.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            NMPLog.i(TAG, "mScreenOnWhilePlaying: " + mScreenOnWhilePlaying + " , mStayAwake " + mStayAwake);
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Same as the three-argument form without a display.
     */
    public static NMPMediaPlayer create(Context context, Uri uri) {
        return create(context, uri, null);
    }

    /**
     * Prepares synchronously, so the returned player is ready to start. On any of the four caught
     * exceptions, the partly built player is released and null returned. Other runtime exceptions
     * pass through without that release.
     */
    public static NMPMediaPlayer create(Context context, Uri uri, SurfaceHolder holder) {
        NMPLog.i(TAG, "Enter");
        NMPMediaPlayer mp = null;
        try {
            mp = new NMPMediaPlayer(context);
            if (holder != null) {
                mp.setDisplay(holder);
            }
            mp.setDataSource(context, uri);
            mp.prepare();
            NMPLog.i(TAG, "Leave");
            return mp;
        }
        catch (IllegalArgumentException e) {
            NMPLog.e(TAG, "IllegalArgumentException: " + e.getMessage());
        }
        catch (SecurityException e) {
            NMPLog.e(TAG, "SecurityException: " + e.getMessage());
        }
        catch (IllegalStateException e) {
            NMPLog.e(TAG, "IllegalStateException: " + e.getMessage());
        }
        catch (IOException e) {
            NMPLog.e(TAG, "IOException: " + e.getMessage());
        }
        if (mp != null) {
            mp.release();
        }

        NMPLog.e(TAG, "Leave with null");
        return null;
    }

    /**
     * Sets the SurfaceHolder to be used for displaying the video.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder is stored even when it has no surface yet. A null holder, or one without a
        // surface, resets the native surface. Screen-on is refreshed only when a real surface is
        // set.
        NMPLog.i(TAG, "Enter with SurfaceHolder " + sh);
        mSurfaceHolder = sh;
        Surface surface = null;
        if (sh != null) {
            surface = sh.getSurface();
        }
        if (surface != null) {
            NMPLog.i(TAG, "Set display with valid surface.");
            _setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            NMPLog.i(TAG, "Reset surface.");
            _resetVideoSurface();
        }
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the Surface to be used as the sink for the video portion of the media.
     * @param surface
     */
    @Override
    public void setSurface(Surface surface)
    {
        // Clearing mSurfaceHolder means keep-screen-on is not managed for a surface set this way;
        // updateSurfaceScreenOn then does nothing.
        NMPLog.i(TAG, "Enter with surface " + surface);
        mSurfaceHolder = null;
        if (surface != null) {
            _setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            _resetVideoSurface();
        }
        NMPLog.i(TAG, "Leave");
    }

    private native void _setVideoSurface(Surface surface);

    private native void _resetVideoSurface();

    private native void _release();

    private native void _pause();

    private native void _reset();

    private native void _seekTo(int msec);

    private native void _surfaceChanged(int width, int height);

    /**
     * Overload that carries maxHDCP. Only 0 opens the source; any other value posts an
     * unsupported-content error.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers, int maxHDCP) throws IOException {
        NMPLog.i(TAG, "Enter with URI: " + uri);
        this.setDataSource(uri.toString(), headers, maxHDCP);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Negative sizes are rejected with a log. Zero passes through to native code unchanged.
     */
    public void setMaxResolution( int width, int height ) {
        NMPLog.i(TAG, "Enter with max resolution: " + width + "x" +  height);
        if ( width < 0 || height < 0 ) {
            NMPLog.e(TAG, "Invalid width:" + width + " or height: " + height);
            return;
        }
        _setMaxResolution( width, height );
        NMPLog.i(TAG, "Leave");
    }
    private native void _setMaxResolution( int width, int height );
    private native void _setMaxBandwidth(int maxBandwidth);

    //Sets the maximum bandwidth at which the renditions will be downloaded
    public void setMaxBandwidth(int maxBandwidth)  {
        // Forwarded unchecked to native code.
        NMPLog.i(TAG, "Enter with bandWidth "+ maxBandwidth);
        _setMaxBandwidth(maxBandwidth);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the music stream volume to the average of both gains (0.0 to 1.0), scaled to the
     * stream's range.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // This changes the device-wide music stream, not just this player, and passes flag 0 so no
        // volume UI is shown. A negative result is raised to 0.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The two gains are averaged, scaled to the stream's maximum and truncated to an int stream
        // index, then clamped to [0, max]. For example, 0.5 and 1.0 give 11 of 15.
        int volume = (int) ((leftVolume + rightVolume) / 2.0F * maxVolume);
        if (volume > maxVolume) {
            volume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume < 0 ? 0 : volume, 0);
    }

    /**
     * Sends the gain to native code. Unlike setVolume, it leaves the system stream volume alone.
     */
    public void setVolumeGain(int gain) {
        _setVolumeGain(gain);
    }

    private native void _setVolumeGain(int gain);

    /**
     * Not supported; does nothing.
     */
    @Override
    public void addTimedTextSource(Context context, Uri uri, String mimeType) {
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void addTimedTextSource(String path, String mimeType) {
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void addTimedTextSource(FileDescriptor fd, String mimeType) {
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void addTimedTextSource(FileDescriptor fd, long offset, long length, String mimeType) {
    }

    // Handling callbacks from the JNI layer
    public class EventHandler extends Handler {
        /**
         * The player handed to every listener callback. The listener fields themselves are read
         * from the enclosing instance.
         */
        public NMPMediaPlayer mMediaPlayer;

        public EventHandler(NMPMediaPlayer mp, Looper looper) {
            super(looper);
            mMediaPlayer = mp;
        }

        //---------------------------------------------------------------------------
        //
        private void handleMediaErrorMessage(Message msg) {
            // If onError returns true, onCompletion is skipped. If it returns false, or no error
            // listener is set, onCompletion follows. For example, an error listener returning
            // false still leads to onCompletion. The wake lock is released in every case.
            NMPLog.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
            boolean error_was_handled = false;
            if (mOnErrorListener != null) {
                error_was_handled = mOnErrorListener.onError(mMediaPlayer, msg.arg1, msg.arg2);
            }
            if (mOnCompletionListener != null && !error_was_handled) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            stayAwake(false);
        }

        //---------------------------------------------------------------------------
        //
        private void handleMediaPreparedMessage() {
            // Native track info is requested before the prepared listener is told.
            _getTrackInfo();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
        }

        //---------------------------------------------------------------------------
        //
        private void handleMediaOutputAccessStatusMessage(Message msg) {
            NMPLog.d(TAG, "MEDIA_OUTPUT_ACCESS_STATUS: ");
            // The cast happens even without a listener, so the payload of this event must be a
            // ControlInfo or null.
            ControlInfo info = (ControlInfo) msg.obj;
            if (mOnUsageRulesListener != null) {
                mOnUsageRulesListener.onNativeOutputControlAccessStatusChanged(info);
            }
        }

        //---------------------------------------------------------------------------
        //
        private void handleMediaMetadataMessage(Message msg) {
            // The payload is cast to String only when a listener is set.
            if (mOnSourceMetadataListener != null) {
                String info = (String) msg.obj;
                mOnSourceMetadataListener.onMetadataChanged(info);
            }
        }

        //---------------------------------------------------------------------------
        // Refreshes the track info when the tracks changed, then notifies the info listener
        //
        private void handleMediaInfoMessage(Message msg) {
            NMPLog.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");

            // Only the tracks-changed pair refreshes native track info. Every info event,
            // including that one, is then forwarded unchanged.
            if (msg.arg1 == MEDIA_INFO_METADATA_UPDATE && msg.arg2 == MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED) {
                _getTrackInfo();
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
            }
        }

        //---------------------------------------------------------------------------
        // only specific MetadataType are handled
        //
        private void handleSubtitleMessage(Message msg) {
            // Reached from MEDIA_TIMED_TEXT and, through handleMediaOtherMessage, from
            // MEDIA_SUBTITLE_DATA. Any arg1 other than the two metadata types is ignored.
            switch( msg.arg1 ) {
                case MEDIA_METADATA_TIMED_TEXT:
                {
                    if (mOnTimedTextListener != null) {
                        mOnTimedTextListener.onTimedText(mMediaPlayer, (NMPTimedText)msg.obj);
                    }
                    break;
                }
                case( MEDIA_METADATA_ID3_TAG):
                {
                    byte[] buffer  = ( byte[] ) msg.obj;
                    // The duration comes from arg2 and is widened to long. The metadata object is
                    // built even when no listener is set.
                    long duration = msg.arg2;
                    NMPLog.i(TAG, "MEDIA_METADATA_ID3_TAG size "+ buffer.length);
                    NMPTimedMetaData metadata = new NMPTimedMetaData( buffer, duration );
                    if (mOnTimedMetadataAvailableListener != null) {
                        mOnTimedMetadataAvailableListener.onTimedMetaDataAvailable(mMediaPlayer, metadata );
                    }
                    break;
                }
                default:
                       break;
            }
        }

        //---------------------------------------------------------------------------
        // The rest of callbacks
        //
        private void handleMediaOtherMessage(Message msg) {
            // Handles every msg.what without its own case in handleMessage. Codes not listed here
            // are only logged.
            switch(msg.what){
                case MEDIA_BUFFERING_UPDATE:
                                                      if (mOnBufferingUpdateListener != null)
                                                          mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
                                                      break;
                case MEDIA_PLAYBACK_COMPLETE:
                                                      // The null check covers completions delivered after
                                                      // release has cleared the controller.
                                                      if (mSubtitleController != null) {
                                                          mSubtitleController.reset();
                                                      }
                                                      if (mOnCompletionListener != null) {
                                                          mOnCompletionListener.onCompletion(mMediaPlayer);
                                                      }
                                                      stayAwake(false);
                                                      break;
                case MEDIA_SEEK_COMPLETE:
                                                      if (mOnSeekCompleteListener != null) {
                                                          mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
                                                          // The subtitle timer restarts only when a seek
                                                          // listener is set and the engine reports it is
                                                          // playing; otherwise it stays as seekTo left it.
                                                          if (isPlaying()) {
                                                              mSubtitleController.start();
                                                          }
                                                      }
                                                      break;
                case MEDIA_SET_VIDEO_SIZE:
                                                      // The cache is updated before the listener runs, so
                                                      // getVideoWidth inside the callback already returns
                                                      // the new size. The size is also reported to
                                                      // PlaybackStatistics.
                                                      mVideoWidth = msg.arg1;
                                                      mVideoHeight = msg.arg2;
                                                      if (mOnVideoSizeChangedListener != null) {
                                                          mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);
                                                      }
                                                      PlaybackStatistics.resolutionChanged( msg.arg1, msg.arg2 );
                                                      break;
                case( MEDIA_SUBTITLE_DATA ):
                                                      handleSubtitleMessage( msg );
                                                      break;
                default:
                                                      NMPLog.e(TAG, "Unknown message type " + msg.what);
            }
        }

        //---------------------------------------------------------------------------
        //
        private void handleMediaStatisticMessage( Message msg ) {

            // What msg.obj holds depends on arg1: HTTPProcessing, int[] or a String. The selected
            // and stream bitrate codes carry their value in arg2 instead.
            NMPLog.d(TAG, "Statistics (" + msg.arg1 + ")");

            switch(msg.arg1) {
                case MEDIA_STATISTIC_HTTP_PROCESSING: {
                    NMPLog.d(TAG, "MEDIA_STATISTIC_HTTP_PROCESSING ");
                    HTTPProcessing http = (HTTPProcessing) msg.obj;
                    NetworkStatistics.httpProcessingEnded( http );
                    break;
                }
                case MEDIA_STATISTIC_ERROR_CHANGED:
                    NMPLog.d(TAG, "MEDIA_STATISTIC_ERROR_CHANGED ");
                    NetworkStatistics.errorChanged();
                    break;
                case MEDIA_STATISTIC_AVAILABLE_BITRATES_CHANGE:
                {
                    int[] bitrates = (int[])msg.obj;
                    NMPLog.d(TAG, "bitrates number: " + bitrates.length);
                    // Each bitrate is logged at warning level before the whole array goes to
                    // NetworkStatistics.
                    for( int bitrate : bitrates ) {
                        NMPLog.w(TAG, "bitrate: " + bitrate );
                    }

                    NetworkStatistics.availableBitratesChanged(bitrates);
                    break;
                }
                case MEDIA_STATISTIC_SELECTED_BITRATE_CHANGE:
                    NMPLog.d(TAG, "bitrate " + msg.arg2);
                    NetworkStatistics.selectedBitrateChanged(msg.arg2);
                    break;
                case MEDIA_STATISTIC_URL_CHANGE:
                    NMPLog.d(TAG, "" + msg.obj.toString());
                    NetworkStatistics.urlChanged(msg.obj.toString());
                    break;
                case MEDIA_STATISTIC_STREAM_BITRATE_CHANGE:
                    PlaybackStatistics.streamBitrateChanged(msg.arg2);
                    break;
                case MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE:
                case MEDIA_STATISTIC_GET_BYTES_DOWNLOADED:
                case MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE_AVG:
                case MEDIA_STATISTIC_GET_FINAL_IP:
                case MEDIA_STATISTIC_GET_URL:
                case MEDIA_STATISTIC_GET_FINAL_URL:
                case MEDIA_STATISTIC_GET_BUFFERED_DURATION:
                case MEDIA_STATISTIC_GET_FRAMES_PER_SECOND:
                case MEDIA_STATISTIC_GET_FRAMES_PER_SECOND_NOMINAL:
                case MEDIA_STATISTIC_GET_FRAME_DROPS:
                case MEDIA_STATISTIC_GET_FRAME_DROPS_PER_SECOND:
                default:
                    break;
            }
        }

        //---------------------------------------------------------------------------
        //
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on msg.what. The start, pause, stop, skip and test messages are ignored.
            // MEDIA_SUBTITLE_DATA and the other unlisted codes go through handleMediaOtherMessage.
            NMPLog.d(TAG, "Enter with msg.what: " + msg.what );

            switch (msg.what) {
                case MEDIA_PREPARED:
                    handleMediaPreparedMessage();
                    break;

                case  MEDIA_STATISTIC:
                    handleMediaStatisticMessage(msg);
                    break;

                case MEDIA_STARTED:
                case MEDIA_PAUSED:
                case MEDIA_STOPPED:
                case MEDIA_SKIPPED:
                case MEDIA_NOP: // interface test message - ignore
                    break;

                case MEDIA_ERROR:
                    handleMediaErrorMessage(msg);
                    break;

                case MEDIA_INFO:
                    handleMediaInfoMessage(msg);
                    break;

                case MEDIA_OUTPUT_ACCESS_STATUS:
                    handleMediaOutputAccessStatusMessage(msg);
                    break;

                case MEDIA_SOURCE_METADATA:
                    handleMediaMetadataMessage(msg);
                    break;
                case MEDIA_TIMED_TEXT:
                    handleSubtitleMessage(msg);
                    break;
                default:
                    handleMediaOtherMessage(msg);
                    break;

            }
            NMPLog.d(TAG, "Leave");
        }
    }

    /**
     * Unwraps the weak reference argument; if it has been cleared, the event goes through this
     * instance instead. The event is queued rather than handled here, so listeners run on the
     * handler's looper. With no handler the event is dropped.
     */
    private void postEventFromNative(Object mediaPlayer_ref, int what, int arg1, int arg2, Object obj) {
        NMPLog.d(TAG, "Enter with " + what );
        @SuppressWarnings("rawtypes")
        NMPMediaPlayer mp = (NMPMediaPlayer) ((WeakReference) mediaPlayer_ref).get();
        if (mp == null) {
            NMPLog.e(TAG, "mp == null, assigning to 'this'");
            mp = this;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }

        NMPLog.d(TAG, "Leave");
    }

    //---------------------------------------------------------------------------
    // Stores the complete track array.
    // May contain tracks that removeUnsupportedTracks filters out.
    //
    private void copyTrackInfo(NMPTrackInfo[] tracks) {
        // Stores the given array itself, including tracks that removeUnsupportedTracks hides.
        // getInternalTrackIndex depends on these being the same objects that getNMPTrackInfo
        // returns.
        mTracks = tracks;
    }

    //---------------------------------------------------------------------------
    //Filters out audio tracks with unsupported encodings because they should not be selectable
    // by client.
    //
    private ArrayList<NMPTrackInfo> removeUnsupportedTracks(NMPTrackInfo[] tracks) {
        // Non-audio tracks are always kept; audio tracks are kept only for encode types 1 through
        // 6. Order is preserved. For example, [video, audio with type 2, audio with type 9] gives
        // [video, audio with type 2].
        ArrayList<NMPTrackInfo> retList = new ArrayList<NMPTrackInfo>();

        for( int x = 0; x < tracks.length; x++ ) {
            // track type 3: audio
            if ( tracks[x].getTrackType() == 3 ) {
                switch ( tracks[ x ].getEncodeType() ) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        retList.add(tracks[x]);
                        break;
                    default:
                        break;
                }
            }
            else {
                retList.add(tracks[x]);
            }
        }

        return retList;
    }

    // Receives downloaded subtitle files
    public OnDownLoadCompleteListener mOnDownLoadCompleteListener = new OnDownLoadCompleteListener() {

        // The param is the language given to Downloader.start. The id, HTTP code and URL are
        // ignored, and the content goes straight to handleSRTContent.
        @Override
        public void onDownLoadComplete(int id, byte[] Content, int httpCode,
                                       String mUrl, Object param) {
            handleSRTContent(((String)param), Content);
        }

        @Override
        public void onDownloadError(int arg0, Object param){
            // Download errors are only logged; the client gets no callback.
            NMPLog.e(TAG,"Subtitle Download Error with responseCode: " + arg0);
        }

    };

    // Remembers the uuid of an offline playlist, used for the seekable range
    private void storeOfflineUUID(String path) {
        mOfflineUuid = "";
        /**expect file path with uuid present and playlist*/
        if (path.startsWith("file://") && (path.endsWith("m3u8") || path.endsWith("m3u"))){
            int uuid_end = path.lastIndexOf('/');
            if (uuid_end > 42) {
                mOfflineUuid = path.substring(uuid_end-36, uuid_end);
                NMPLog.i(TAG, "Offline uuid: " + mOfflineUuid);
            }
        }
    }

    //---------------------------------------------------------------------------

    private boolean handleSRTContent(String xLanguage, byte[] Content) {
        // Returns false, posting nothing, when parsing yields no cues or the controller is gone
        // after release. On success, the cues are added before the tracks-changed info event is
        // queued, so a listener calling getNMPTrackInfo sees the new track.
        NMPLog.d(TAG, "Enter with language: " + xLanguage);
        boolean result = false;
        NMPTimedText[] timedTexts = SRTParser.parseCaptions(Content);
        if (timedTexts.length > 0 && mSubtitleController != null) {
                mSubtitleController.addTimedTexts(xLanguage, timedTexts);
                if (mEventHandler != null) {
                    Message m = mEventHandler.obtainMessage(MEDIA_INFO, MEDIA_INFO_METADATA_UPDATE, MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED, null);
                    mEventHandler.sendMessage(m);
                }
                result = true;
            }

        NMPLog.d(TAG, "Leave with " + result);
        return result;
    }

    //---------------------------------------------------------------------------
    //
    // Constructor
    //
    public NMPMediaPlayer(Context context) {

        NMPLog.i(TAG, "Enter");
        mContext = context;

        // Events go to the calling thread's looper, except when it has none or its thread name
        // contains the given text; then the main looper is used. The handler is created before
        // _nativeSetup, so native events already have somewhere to go.
        Looper looper = Looper.myLooper();
        if(looper == null || looper.getThread().getName().contains("zutubi")) {
            looper = Looper.getMainLooper();
        }
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
        // The audio capability map is gathered before native setup because _nativeSetup receives
        // it.
        mAudioDeviceInfo = NMPAudioSpecifications.getAudioInfo(mContext);
        _nativeSetup(new WeakReference<NMPMediaPlayer>(this), mAudioDeviceInfo);

        // The bridge and the statistics listeners are instance field initializers, which Java runs
        // before this constructor body, so they are non-null here.
        mSubtitleController = new SubtitleController(mMediaPlayerBridge);

        NetworkStatistics.setINetworkInnerListener(mNetworkInnerListener);
        PlaybackStatistics.setPlaybackInnerListener(mPlaybackInnerListener);
        RenderingStatistics.setRenderingInnerListener(mRenderingInnerListener);

        NMPLog.i(TAG, "Leave");
    }

    // MediaPlayerBridge
    public SubtitleController.MediaPlayerBridge mMediaPlayerBridge = new SubtitleController.MediaPlayerBridge() {

        //---------------------------------------------------------------------------
        // Get the current player position
        //
        @Override
        public int getCurrentPosition() {
            // Lets the subtitle controller time cues against the engine's current position.
            return NMPMediaPlayer.this.getCurrentPosition();
        }

        @Override
        public void postTimedText(NMPTimedText timedText) {
            // Cues are queued as MEDIA_SUBTITLE_DATA with arg1 set to timed text. They reach
            // onTimedText on the handler thread through handleMediaOtherMessage and
            // handleSubtitleMessage, and are dropped when there is no handler.
            if (mEventHandler == null) {
                return;
            }
            Message msg = mEventHandler.obtainMessage(MEDIA_SUBTITLE_DATA,
                    MEDIA_METADATA_TIMED_TEXT, 0, timedText);
            mEventHandler.sendMessage(msg);
        }
    };

    public INetworkInnerListener mNetworkInnerListener = new INetworkInnerListener() {

        @Override
        public String getContentUrl() {
            // Each getter reads a live value from native code using its sub-code; nothing is
            // cached on the Java side.
            return _getStatisticString(MEDIA_STATISTIC_GET_URL);
        }

        @Override
        public String getFinalUrl() {
            return _getStatisticString(MEDIA_STATISTIC_GET_FINAL_URL);
        }

        @Override
        public String getFinalIPAddress() {
            return _getStatisticString(MEDIA_STATISTIC_GET_FINAL_IP);
        }

        @Override
        public int getDownloadBitrate() {
            return NMPMediaPlayer.this.
                    _getStatisticNumber(MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE);
        }

        @Override
        public int getDownloadBitrateAverage() {
            return NMPMediaPlayer.this.
                    _getStatisticNumber(MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE_AVG);
        }

        @Override
        public int getBytesDownloaded() {
            return NMPMediaPlayer.this.
                    _getStatisticNumber(MEDIA_STATISTIC_GET_BYTES_DOWNLOADED);
        }
    };

    public IPlaybackInnerListener mPlaybackInnerListener = new IPlaybackInnerListener() {

        @Override
        public int getBufferedDuration() {
            // Live read of the buffered duration through the same native number query.
            return NMPMediaPlayer.this.
                    _getStatisticNumber(MEDIA_STATISTIC_GET_BUFFERED_DURATION);
        }
    };

    public IRenderingInnerListener mRenderingInnerListener = new IRenderingInnerListener() {

            @Override
            public int getFramesPerSecond() {
                // The rendering getters each query native code on demand with their own sub-code.
                return NMPMediaPlayer.this.
                        _getStatisticNumber(MEDIA_STATISTIC_GET_FRAMES_PER_SECOND);
            }

            @Override
            public int getFramesPerSecondNominal() {
                return NMPMediaPlayer.this.
                        _getStatisticNumber(MEDIA_STATISTIC_GET_FRAMES_PER_SECOND_NOMINAL);
            }

            @Override
            public int getFrameDrops() {
                return NMPMediaPlayer.this.
                        _getStatisticNumber(MEDIA_STATISTIC_GET_FRAME_DROPS);
            }

            @Override
            public int getFrameDropsPerSecond() {
                return NMPMediaPlayer.this.
                        _getStatisticNumber(MEDIA_STATISTIC_GET_FRAME_DROPS_PER_SECOND);
            }
        };

    // Forwards surface size changes to the native renderer
    public void surfaceChanged(int width, int height) {
        // Passes the new size straight to native code; the cached video size fields are left
        // alone.
        _surfaceChanged(width, height);
    }

    private native int _getStatisticNumber( int statist );


    private native String _getStatisticString( int statist );

    private void fireContentUnsupportedEvent() {
        // Posted rather than delivered directly, so onError arrives after setDataSource has
        // returned. handleMediaErrorMessage then also calls onCompletion unless onError returns
        // true, and releases the wake lock.
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(MEDIA_ERROR, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED, null);
            mEventHandler.sendMessage(m);
        }

    }

}
