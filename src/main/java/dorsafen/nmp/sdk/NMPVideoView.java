package dorsafen.nmp.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.nmp.sdk.calibration.DeviceCalibration;
import dorsafen.nmp.sdk.caption.CaptionRenderer;
import dorsafen.nmp.sdk.oc.OnUsageRulesListener;
import dorsafen.nmp.sdk.oc.OutputControlListener;
import dorsafen.nmp.sdk.oc.OutputController;
import dorsafen.nmp.sdk.utils.HLSCustomDataExtractor;

/**
 * Dorsafen customized video view which defines its own player API like a media player interface.
 * This class also integrates Dorsafen features like more playback control and output control
 * processing.
 */
public class NMPVideoView extends RelativeLayout
                            implements MediaController.MediaPlayerControl, PlayerInterface {
    /**
     * create constant property for log debug use
     */
    public static final String TAG = "NMPVideoView";

    /** Log message used when the media player instance is missing. */
    public static final String LEAVE_INVALID_MEDIAPLAYER = "Leave with invalid mMediaPlayer";

    /**
     * Indicate the playback status. IDLE state means the player is not instantiated yet
     * or it was stopped.
     */
    public static final int STATE_IDLE = 0;
    /**
     * Indicate the playback status. Loading state means the player is being initialized,
     * retrieving info on video.
     */
    public static final int STATE_PREPARING = 1;
    /**
     * Indicate the playback status. PREPARED state means the player is created, and
     * retrieved info on video. It is about to start playing the video.
     */
    public static final int STATE_PREPARED = 2;
    /**
     * Indicate the playback status. STATE_PLAYING state means the player is playing the
     * video.
     */
    public static final int STATE_PLAYING = 3;
    /**
     * Indicate the playback status. STATE_PAUSED state means the player is paused from
     * playing.
     */
    public static final int STATE_PAUSED = 4;
    /** Playback complete. */
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * ERROR status means there was an error with the player.
     */
    public static final int STATE_ERROR = -1;

    /** Minimum allowed volume gain. */
    public static final int MIN_VOLUME_GAIN = 1;
    /** Maximum allowed volume gain. */
    public static final int MAX_VOLUME_GAIN = 8;

    /** Playback was stopped. */
    public static final int PLAYBACK_EVENT_ABORT = 103;
    /** The video is paused. */
    public static final int PLAYBACK_EVENT_PAUSE = 101;
    /** The video is playing. */
    public static final int PLAYBACK_EVENT_PLAY = 100;
    /** The video is currently seeking */
    public static final int PLAYBACK_EVENT_SEEKING = 102;

    /** Event type for MediaPlayer onInfo callbacks. */
    public static final int NMP_EVENT_TYPE_INFO = 1;
    /** Event type for MediaPlayer onError callbacks. */
    public static final int NMP_EVENT_TYPE_ERROR = 2;
    /** Event type for MediaPlayer onCompletion callbacks. */
    public static final int NMP_EVENT_TYPE_COMPLETION = 3;
    /** Event type for MediaPlayer onSeekComplete callbacks. */
    public static final int NMP_EVENT_TYPE_SEEK_COMPLETE = 4;
    /** Event type for the playback interface in NMPVideoView (play, pause, seek, abort). */
    public static final int NMP_EVENT_TYPE_PLAYBACK = 5;
    /**
     * Event type for the scaling mode interface in NMPVideoView.
     */
    public static final int NMP_EVENT_TYPE_SCALINGMODE = 6;

    /** File content type name. */
    public static final String FILE_TYPE = "file";

    /** Context the view was created with. */
    public Context mContext;

    /** Currently set video URI. */
    public Uri mUri;
    /** current player status. */
    public int mCurrentState = STATE_IDLE;
    /** target player status aligned with player app status. */
    public int mTargetState  = STATE_IDLE;

    /** Dorsafen player instance with tailored features. */
    public NMPMediaPlayer mMediaPlayer = null;

    /** Headers passed along with the data source. */
    public Map<String, String> mHeaders;

    /** Current video scaling mode. */
    public int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    /** Application callback for prepared events. */
    public MediaPlayer.OnPreparedListener mOnPreparedListener = null;
    /** Application callback for completion events. */
    public MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    /** Application callback for error events. */
    public MediaPlayer.OnErrorListener mOnErrorListener = null;
    /** Application callback for info events. */
    public MediaPlayer.OnInfoListener mOnInfoListener = null;

    /**
     * Map from event type to the listeners registered for it.
     */
    public Map<Integer, ArrayList<Object>> mEventMap = new HashMap<Integer, ArrayList<Object>>();

    /** Public class interface to callback usage rules to application listener. */
    public OnUsageRulesListener mOnUsageRulesListener = null;
    /** Public class interface to callback Id3 to application listener. */
    public NMPMediaPlayer.OnNMPTimedMetadataAvailableListener
                                        mOnTimedMetadataAvailableListener = null;
    /** Public class interface to callback output control events to application listener. */
    public OutputControlListener mOnOutputControlListener = null;
    /** Public class interface to callback seek complete completed event to application listener. */
    public MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;

    /**
     * Listeners that will be called on the Video Size callback.
     */
    public ArrayList<MediaPlayer.OnVideoSizeChangedListener> mOnVideoSizeChangedListenerList =
                                        new ArrayList<MediaPlayer.OnVideoSizeChangedListener>();

    /** Listeners that will be invoked when timed metadata is found and forwarded as tags. */
    public ArrayList<Pair<List<String>, NMPTagListener>> mMetadataListenersList =
            new ArrayList<Pair<List<String>, NMPTagListener>>();

    /**
     * Returned player video width.
     */
    public int mVideoWidth = 0;
    /**
     * Returned player video height.
     */
    public int mVideoHeight = 0;
    /**
     * Recorded buffered player video percentage.
     */
    public int mCurrentBufferPercent = 0;
    /**
     *  Player ability to pause.
     */
    public boolean mCanPause = false;
    /**
     * Player ability to seek backwards.
     */
    public boolean mCanSeekBack = false;
    /**
     * Video's ability to seek forward.
     */
    public boolean mCanSeekForward = false;

    /** The attached media controller. */
    public MediaController mMediaController = null;

    /** Holds reference to the surface for the video view. */
    public SurfaceHolder mSurfaceHolder = null;

    /** Surface view instance. */
    public NMPVideoSurfaceView mSurfaceView = null;

    /**
     * Flag to define proxy processing log level.
     */
    public int mProtocolLog  = 1;

    /**
     * Flag to define core log level.
     */
    public int mCoreLog      = 1;

    /**
     * Flag to define renderer processing log level.
     */
    public int mRendererLog  = 1;

    /** Maximum bandwidth that can be configured at runtime. */
    public int mMaxBandWidth = 0;

    /** Maximum resolution that can be configured at runtime (Width x Height). */
    public Pair<Integer, Integer> mMaxResolution = new Pair<Integer, Integer>(0, 0);

    /**
     * Source timeout value which can be configured at runtime.
     */
    public int mSourceTimeout = -1;
    /**
     * Renders subtitles over the video.
     */
    public CaptionRenderer mCaptionRenderer = null;

    /**
     * Currently selected subtitle track index.
     */
    public int mSubtitleTrack = -1;

    /** Output controller which decides whether the current view may play. */
    public OutputController mOCInstance;

    /**
     * Track down enabled flag.
     */
    public boolean mTrackDownEnabled = false;
    /**
     * Track down threshold ratio.
     */
    public float   mTrackDownRatio = (float) 1.0D;

    /** Watermark status with default value. */
    public boolean mWatermarkSet = false;

    /**
     * Define default buffer size to 60s.
     */
    public int mBufferSize = 60;

    /**
     * Define media content type. Default is an undefined type.
     */
    public int mContentType = -1;

    /**
     * Current volume gain that can be configured at runtime.
     */
    public int mVolumeGain = 1;

    /**
     * Interface definition of a callback to be invoked when the source metadata changed.
     */
    public interface SourceMetadataListener {

        /**
         * Called when the source metadata changed.
         * @param metadata The event metadata.
         */
        void onMetadataChanged(String metadata);
    }

    /**
     * Listener implemented by the player that will receive the notification when its actions occurs
     * which are related with playback function , like seek, start, stop etc.
     */
    public interface OnPlaybackListener {
        /**
         * Called when current actions occurs.
         * @param event dedicated event type for different playback actions.
         * @param value event value.
         * @return whether the event was handled.
         */
        boolean onPlayback(int event, int value);
    }

    /**
     * Listener implemented by the player that will receive the notification when
     * the scaling mode is changed.
     */
    public interface OnScalingModeChangedListener {
        /**
         * Called to notify the change of the scaling mode.
         * @param mode the new scaling mode
         */
        void onScalingModeChanged(int mode);
    }

    /**
     * Creates the view without a context; the view is not initialized.
     */
    public NMPVideoView() {
        super(null);
    }

    /**
     * Create a new NMPVideoView using the specified activity or view.
     *
     * @param context the context this view will be added to
     */
    public NMPVideoView(Context context) {
        super(context);
        NMPLog.d(TAG, "Enter");
        initVideoView(context, null);
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Create a new NMPVideoView using the specified activity or view, plus some default values.
     * @param context the Context this view will be added to
     * @param attrs default values
     */
    public NMPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        NMPLog.d(TAG, "Enter");
        initVideoView(context, attrs);
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Create a new NMPVideoView using the specified activity or view, plus some default style
     * values.
     *
     * @param context the Context this view will be added to
     * @param attrs attribute values
     * @param defStyle style values
     */
    public NMPVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        NMPLog.d(TAG, "Enter");
        initVideoView(context, attrs);
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Initialization for video view with default surface view, output controller, caption
     * renderer and default status.
     * @param context parent application context.
     * @param attr view attributes.
     */
    private void initVideoView(Context context, AttributeSet attr) {
        NMPLog.d(TAG, "Enter");
        NMPLog.always(TAG, "OS : Android version: " + Build.VERSION.RELEASE);
        NMPLog.always(TAG, "Device model : " + Build.MODEL + ", Manufacturer : "
                + Build.MANUFACTURER);
        NMPLog.always(TAG, "Powered by Dorsafen Core SDK, version : " + NMPSDK.getSdkVersion());

        mContext = context;
        mVideoWidth = 0;
        mVideoHeight = 0;
        setBackgroundColor(Color.BLACK);

        // The default params come from this RelativeLayout, so the cast to
        // RelativeLayout.LayoutParams holds; they are widened to fill the view and centred so the
        // surface covers the whole player area.
        LayoutParams layoutParam = (LayoutParams) generateDefaultLayoutParams();
        layoutParam.width = LayoutParams.MATCH_PARENT;
        layoutParam.height = LayoutParams.MATCH_PARENT;
        layoutParam.addRule(CENTER_IN_PARENT);

        mSurfaceView = new NMPVideoSurfaceView(context, attr);
        // The surface is marked secure before it is added to the window, so its content is kept
        // out of screenshots and non-secure displays.
        mSurfaceView.setSecure(true);

        //Initialize output controller and set OC listener
        mOCInstance = new OutputController(mContext, this);
        // The output controller receives this view's internal listener, not the application one;
        // the internal listener updates mCurrentState and then forwards to
        // mOnOutputControlListener.
        mOCInstance.setOutputControlListener(mOutputControlListener);
        NMPLog.d(TAG, "output control instance created.");

        mSurfaceView.setLayoutParams(layoutParam);
        mSurfaceView.getHolder().addCallback(mSHCallback);
        // The surface stays invisible until the first onSizeChanged, which makes it visible;
        // notifyScalingModeChanged only fires once it is visible.
        mSurfaceView.setVisibility(View.INVISIBLE);
        // Index 0 keeps the surface behind every later child, such as the watermark and the
        // caption views, so they draw on top of the video.
        addView(mSurfaceView, 0);

        requestFocus();
        mCaptionRenderer = new CaptionRenderer(context, this);
        mCurrentState = STATE_IDLE;
        mTargetState  = STATE_IDLE;
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Sets the media controller.
     * @param controller the media controller.
     */
    public void setMediaController(MediaController controller) {
        if (null != mMediaController) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    /**
     * Attach media controller to media player and set enable/disable state based on
     * playable status.
     */
    private void attachMediaController() {
        if (null != mMediaPlayer && null != mMediaController) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Sets a video path.
     * @param path Path to define where should be connect.
     */
    public void setVideoPath(String path) {
        NMPLog.d(TAG, "Enter with URI: " + path);
        setVideoURI(Uri.parse(path));
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Sets a video path.
     * @param pathStr Path to define where should be connect.
     * @param contentTypeInt Content type, only 0 is supported.
    */
    public void setVideoPath(String pathStr, int contentTypeInt) {
        NMPLog.d(TAG, "Enter with URI: " + pathStr + " contentType:" + contentTypeInt);

        if (contentTypeInt == 0) {
            setVideoURI(Uri.parse(pathStr));
        } else {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            NMPLog.w(TAG, "The content type is not supported: "
                    + contentTypeInt);
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Sets a video path.
     *
     * @param uri Path to define where should be connect.
     */
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Sets a video path.
     *
     * @param videoUri Path to define where should be connect.
     * @param headers  Headers for the data source request.
     */
    private void setVideoURI(Uri videoUri, Map<String, String> headers) {
        NMPLog.d(TAG, "Enter with URI: " + videoUri);
        this.mUri = videoUri;
        mHeaders = headers;
        //After set new video url in video view, do not seek to
        //previous seek position before prepared
        mSeekWhenPrepared = 0;
        openVideo();

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Opens the video data source for the view. Sets the playback state to STATE_PREPARING, which
     * means the player is being initialized, retrieving info on video if any.
     */
    private void openVideo() {
        NMPLog.d(TAG, "Enter");
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so focus loss is never reported back to this
        // view; stopPlayback abandons it with the same null listener.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            // This creates the player on first use or stops and resets the existing one; a
            // RuntimeException from creating it is rethrown and ends in handleOpenVideoError
            // below.
            setupMediaPlayer();
            mCurrentBufferPercent = 0;

            // Track indexes belong to the previous content, so the remembered subtitle track is
            // dropped before the new source is set.
            mSubtitleTrack = -1;
            mMediaPlayer.setDebugLogs(mProtocolLog, mCoreLog, mRendererLog);
            mMediaPlayer.setMaxBandwidth(mMaxBandWidth);
            mMediaPlayer.setMaxResolution(mMaxResolution.first, mMaxResolution.second);
            // A negative timeout means not configured; the player default is then left unchanged.
            if (mSourceTimeout >= 0) {
                mMediaPlayer.setSourceTimeout(mSourceTimeout);
            }
            // The start time for getTimeToVideoStart is taken just before setDataSource, so it
            // includes the time to open the source.
            mTimeSetUrl = System.currentTimeMillis();
            mMediaPlayer.setDataSource(mContext, mUri, mHeaders, 0);

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // STATE_PREPARING is set only when every call above succeeded; on an exception the
            // handler leaves the view in STATE_ERROR instead.
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException exception_e) {
            handleOpenVideoError(exception_e);
        } catch (RuntimeException exception_e) {
            handleOpenVideoError(exception_e);
        }

        // The watermark is added on every open of a non-production build, but setupWatermark adds
        // the image only once per view.
        if (!NMPSDK.isProductionBuild()) {
            setupWatermark();
        }
        // Detection is started even when opening failed, because this runs after the catch blocks.
        if (null != mOCInstance) {
            mOCInstance.startDetection();
            NMPLog.i(TAG, "OutputControl->startDetection");
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Logs an error raised while opening the video and reports it to the error listener.
     * @param exception the I/O or runtime exception raised.
     */
    private void handleOpenVideoError(final Exception exception) {
        NMPLog.w(TAG, "Unable to open content: " + mUri);
        NMPLog.w(TAG, "Error message: " + exception.getMessage());
        NMPLog.w(TAG, "Error: " + exception.toString());
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        // The internal error listener is called directly so the application and registered error
        // listeners hear of open failures the same way as player errors; mMediaPlayer may be null
        // here if it could not be created.
        mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

    }

    /**
     * Adds the watermark image to the top right corner once.
     */
    private void setupWatermark() {
        if (!mWatermarkSet) {
            ImageView watermarkView = new ImageView(getContext());
            watermarkView.setImageBitmap(WatermarkData.getImage());
            addView(watermarkView);
            LayoutParams watermarkParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            watermarkParams.addRule(ALIGN_PARENT_TOP);
            watermarkParams.addRule(ALIGN_PARENT_RIGHT);
            watermarkView.setLayoutParams(watermarkParams);
            mWatermarkSet = true;
        }
    }

    /**
     * Register a callback to be invoked when the media file is loaded and ready to go.
     *
     * @param onPrepared callback.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPrepared) {
        mOnPreparedListener = onPrepared;
    }

    /**
     * Register a callback to be invoked when the end of a media file has been reached during
     * playback.
     *
     * @param onCompletion callback
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletion) {
        NMPLog.v(TAG, "Enter");
        mOnCompletionListener = onCompletion;
        NMPLog.v(TAG, "Leave");
    }

    /**
     * Listener that will be called when a media file is loaded and ready to go.
     */
    public MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mCurrentPlayer) {
            NMPLog.v(TAG, "Enter");
            mCurrentState = STATE_PREPARED;

            // Without duration and seekable range the content cannot be paused or seeked
            if ((-1 == mMediaPlayer.getDuration()) && (null == mMediaPlayer.getSeekableRangeInfo())) {
                mCanPause = mCanSeekBack = mCanSeekForward = false;
            } else {
                mCanPause = mCanSeekBack = mCanSeekForward = true;
            }

            // The application listener runs before the queued seek and the automatic start, so it
            // can still call seekTo or pause to change what happens next.
            if (null != mOnPreparedListener) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
            if (null != mMediaController) {
                mMediaController.setEnabled(true);
            }
            mVideoWidth = mCurrentPlayer.getVideoWidth();
            mVideoHeight = mCurrentPlayer.getVideoHeight();
            NMPLog.i(TAG, "video size: " + mVideoWidth + "/" + mVideoHeight);
            // A position queued by seekTo before preparation is applied once and then cleared so a
            // later prepare does not repeat it.
            if (0 < mSeekWhenPrepared) {
                mMediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            // Playback starts here only if start or resume was called while preparing; otherwise
            // the view stays PREPARED until start is called.
            if (STATE_PLAYING == mTargetState) {
                start();
                if (null != mMediaController) {
                    mMediaController.show();
                }
            }
            NMPLog.v(TAG, "Leave");
        }
    };

    /**
     * Listener that will be called when the end of a media file has been reached during playback.
     */
    public MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer current_mp) {
            NMPLog.v(TAG, "Enter");
            // Both states are set to completed so a later start does not treat the finished player
            // as preparing; isInPlaybackState still accepts this state, so start plays again.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            mCanPause = false;
            mCanSeekForward = false;
            mCanSeekBack = false;
            if (null != mMediaController) {
                mMediaController.hide();
            }

            if (mEventMap.containsKey(NMP_EVENT_TYPE_COMPLETION)) {
                // Listeners are iterated over a copy so that one may add or remove listeners for
                // this event from inside its callback without a ConcurrentModificationException.
                ArrayList<Object> rawDataArray =
                             new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_COMPLETION));
                for (Object arrayListObj : rawDataArray) {
                    MediaPlayer.OnCompletionListener listener =
                            (MediaPlayer.OnCompletionListener) arrayListObj;
                    listener.onCompletion(current_mp);
                }
            }

            if (null != mOnCompletionListener) {
                mOnCompletionListener.onCompletion(current_mp);
            }
            NMPLog.v(TAG, "Leave");
        }
    };

    /**
     * Register a callback to be invoked when an error occurs during playback or setup.
     *
     * @param onError callback
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener onError) {
        mOnErrorListener = onError;
    }

    /**
     * Listener that will be called
     * when an error occurs during playback or setup.
     */
    public MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer current_mp, int frameWorkError, int implError) {
            NMPLog.e(TAG, "Enter with what:" + frameWorkError + ",extra:" + implError);
            mCurrentState = STATE_ERROR;
            mTargetState  = STATE_ERROR;

            if (null != mMediaController) {
                mMediaController.hide();
            }

            // The result is true if the application listener handled the error or if at least one
            // registered error listener exists; a registered listener's own return value is
            // ignored. Returning false lets MediaPlayer also call its completion listener.
            boolean res = false;

            if ((null != mOnErrorListener)
                && mOnErrorListener.onError(mMediaPlayer, frameWorkError, implError)) {
                res = true;
            }

            if (mEventMap.containsKey(NMP_EVENT_TYPE_ERROR)) {
                ArrayList<Object> rawDataArray =
                        new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_ERROR));
                for (Object arrayObj : rawDataArray) {
                    MediaPlayer.OnErrorListener listener =(MediaPlayer.OnErrorListener) arrayObj;
                    listener.onError(current_mp, frameWorkError, implError);
                    res = true;
                }
            }
            NMPLog.v(TAG, "Leave with return " + res);
            return res;
        }
    };

    /**
     * Register a callback to be invoked to communicate some info or warning about the media source.
     * @param onInfo the callback that will be run
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfo) {
        mOnInfoListener = onInfo;
    }

    /**
     * Registers a listener for the given event type.
     * @param eventType one of the NMP_EVENT_TYPE constants.
     * @param listener listener matching the event type.
     */
    public void addEventListener(int eventType, Object listener) {
        NMPLog.i(TAG, "Enter");
        // The same listener object is stored at most once per event type; it can still be
        // registered under several types.
        if (mEventMap.containsKey(eventType)) {
            if (!mEventMap.get(eventType).contains(listener)) {
                mEventMap.get(eventType).add(listener);
            }
        } else {
            ArrayList<Object> eventListeners = new ArrayList<Object>();
            eventListeners.add(listener);
            mEventMap.put(eventType, eventListeners);
        }
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Unregisters a listener from the given event type.
     * @param eventType one of the NMP_EVENT_TYPE constants.
     * @param listener listener to be removed.
     */
    public void removeEventListener(int eventType, Object listener) {
        NMPLog.i(TAG, "Enter");
        if (mEventMap.containsKey(eventType)) {
            // Removing an unregistered listener or using an unknown event type does nothing; an
            // emptied list stays in the map.
            mEventMap.get(eventType).remove(listener);
        }
        NMPLog.i(TAG, "Leave");
    }

    /** Listener that will be called when its actions occurs which are related with playback
     * function , like seek, start, stop etc. */
    public OnPlaybackListener mPlaybackListener = new OnPlaybackListener() {
        /**
         * Called when current actions occurs.
         *
         * @param event dedicated event type for different playback actions.
         * @param value event value.
         * @return always true.
         */
        @Override
        public boolean onPlayback(int event, int value) {
            NMPLog.i(TAG, "Enter");
            if (mEventMap.containsKey(NMP_EVENT_TYPE_PLAYBACK)) {
                ArrayList<Object> rawDataArray =
                                new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_PLAYBACK));
                for (Object arrayListObj : rawDataArray) {
                    OnPlaybackListener listener = (OnPlaybackListener) arrayListObj;
                    listener.onPlayback(event, value);
                }
            }
            NMPLog.i(TAG, "Leave");
            // The return value is always true and the registered listeners' return values are
            // ignored.
            return true;
        }
    };

    /**
     * Listener that will be called to communicate info or warnings about the media.
     */
    public MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        /**
         * Forwards the info to the application listener and to the registered info listeners,
         * and records the time the first frame was rendered.
         * @param curentMp the media player.
         * @param frameworkInfo info type.
         * @param implInfo extra info.
         * @return always true.
         */
        public boolean onInfo(MediaPlayer curentMp, int frameworkInfo, int implInfo) {
            if (null != mOnInfoListener) {
                mOnInfoListener.onInfo(curentMp, frameworkInfo, implInfo);
            }
            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == frameworkInfo) {
                // This time and mTimeSetUrl give getTimeToVideoStart; the time is overwritten on
                // each rendering-start info, so after a reopen it again covers only the latest
                // URL.
                mTimeFirstFrameRendered = System.currentTimeMillis();
            }
            if (mEventMap.containsKey(NMP_EVENT_TYPE_INFO)) {
                ArrayList<Object> rawDataArray =
                        new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_INFO));
                for (Object arrayObj : rawDataArray) {
                    MediaPlayer.OnInfoListener listener = (MediaPlayer.OnInfoListener) arrayObj;
                    listener.onInfo(curentMp, frameworkInfo, implInfo);
                }
            }
            // Returns true even when no listener handled the info.
            return true;
        }
    };

    /**
     * Listener that will be called when the
     * media file seek completed event is available or changed.
     */
    public MediaPlayer.OnSeekCompleteListener mSeekCompleteListener =
                                       new MediaPlayer.OnSeekCompleteListener() {
       public void onSeekComplete(MediaPlayer current_mp) {
           NMPLog.v(TAG, "Enter");
           if (null != mOnSeekCompleteListener) {
               mOnSeekCompleteListener.onSeekComplete(current_mp);
           }
           if (mEventMap.containsKey(NMP_EVENT_TYPE_SEEK_COMPLETE)) {
               ArrayList<Object> rawDataArray =
                             new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_SEEK_COMPLETE));
               for (Object arrayListObj : rawDataArray) {
                   MediaPlayer.OnSeekCompleteListener listener =
                           (MediaPlayer.OnSeekCompleteListener) arrayListObj;
                   listener.onSeekComplete(current_mp);
               }
           }
           NMPLog.v(TAG, "Leave");
       }
    };

    public MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener =
                                                   new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer currentMp, int width, int height) {
            NMPLog.d(TAG, "Enter with Size: w: " + width + " h: " + height);
            mVideoWidth = width;
            mVideoHeight = height;
            // The surface view resizes itself to the new aspect ratio; the holder is then reset to
            // the layout size so the surface follows the view instead of a fixed buffer size.
            mSurfaceView.setVideoSize(width, height);
            if (null != mSurfaceHolder) {
                mSurfaceHolder.setSizeFromLayout();
            }
            mCaptionRenderer.updateVideoDisplayArea(width, height);

            if (!mOnVideoSizeChangedListenerList.isEmpty()) {
                // Unlike the event-map loops this iterates the live list, so a listener must not
                // add or remove video-size listeners from inside its callback.
                for (MediaPlayer.OnVideoSizeChangedListener current :
                                                           mOnVideoSizeChangedListenerList) {
                    current.onVideoSizeChanged(currentMp, width, height);
                }
            }

            NMPLog.v(TAG, "Leave");

        }
    };

    /** Time set url */
    public long mTimeSetUrl;
    /** Time first frame rendered */
    public long mTimeFirstFrameRendered;

    /**
     * Seek offset in milliseconds.
     */
    public int     mSeekWhenPrepared;

    /**
     * Sets log status based on different feature modules.
     * @param protocolLogInt protocol log status.
     * @param coreLogInt core log status.
     * @param rendererLogInt renderer log status.
     */
    public void setDebugLogs(int protocolLogInt, int coreLogInt, int rendererLogInt) {
        mProtocolLog = protocolLogInt;
        mCoreLog     = coreLogInt;
        mRendererLog = rendererLogInt;
    }

    /**
     * Adds an "external" subtitle source to the currently loaded media file is any.
     * @param inputFileName with full path and file name.
     * @param mimeTypeStr of subtitle source file.
     * @param bcp47FormatLang of subtitle source file.
     * @return a Boolean indication if action has succeded or not.
     */
    public boolean addSubtitleSource(String inputFileName, String mimeTypeStr, String bcp47FormatLang) {
        NMPLog.d(TAG, "Enter with xLanguage: " + bcp47FormatLang + " , url:" + inputFileName);

        if (null == mMediaPlayer) {
            NMPLog.w(TAG, "Leave failed because mMediaPlayer is null.");
            return false;
        }

        return mMediaPlayer.addSubtitleSource(inputFileName, mimeTypeStr, bcp47FormatLang);
    }

    /**
     * Get the track information of the underlying media file.
     * @return null if there is no underlying media player, otherwise the tracks reported by it.
     */
    public NMPTrackInfo[] getNMPTrackInfo() {

        NMPLog.v(TAG, "Enter");

        NMPTrackInfo[] trackInfo = null;

        if (null != mMediaPlayer) {
            NMPLog.v(TAG, "Player exists, retrieve NMPTrackInfo from media player.");
            trackInfo = mMediaPlayer.getNMPTrackInfo();
        }

        NMPLog.v(TAG, "Leave");

        return trackInfo;
    }

    /**
     * Selects a track from the underlying media file.
     * @param trackIndexInt index of the track to be selected. A previously selected subtitle
     * track is deselected first.
     */
    @SuppressLint("NewApi")
    public void selectTrack(int trackIndexInt) {
        NMPLog.v(TAG, "Enter");

        // Negative indexes are rejected here; indexes beyond the reported track list are silently
        // ignored below.
        if (0 > trackIndexInt) {
            NMPLog.e(TAG, "Leave with invalid track index");
            return;
        }

        if (null == mMediaPlayer) {
            NMPLog.w(TAG, LEAVE_INVALID_MEDIAPLAYER);
            return;
        }

        NMPTrackInfo[] trackInfo = mMediaPlayer.getNMPTrackInfo();

        if ((null != trackInfo) && (trackIndexInt < trackInfo.length)) {

            // 3: subtitle track, 2: audio track
            if (3 == trackInfo[trackIndexInt].getTrackType()) {
                if (mSubtitleTrack != -1) {
                    deselectTrack(mSubtitleTrack);
                }
                mSubtitleTrack = trackIndexInt;
            } else if (2 == trackInfo[trackIndexInt].getTrackType()) {
                // Selecting the audio track that is already active is skipped without calling the
                // player.
                if (trackInfo[trackIndexInt].isActive()) {
                    NMPLog.w(TAG, "Leave with SDK ignore select already actived audio track "
                                    + trackInfo[trackIndexInt].getLanguage() + " "
                                    + trackInfo[trackIndexInt].getName());
                    return;
                }
            }

            mMediaPlayer.selectTrack(trackIndexInt);
        }

        NMPLog.v(TAG, "Leave");
    }

    /**
     * Deselects a track from the underlying media file.
     * @param trackIndexInt index of the track to be deselected.
     */
    @SuppressLint("NewApi")
    public void deselectTrack(int trackIndexInt) {
        NMPLog.v(TAG, "Enter");

        if (0 > trackIndexInt) {
            NMPLog.e(TAG, "Leave with invalid track index");
            return;
        }

        if (null == mMediaPlayer) {
            NMPLog.w(TAG, LEAVE_INVALID_MEDIAPLAYER);
            return;
        }

        NMPTrackInfo[] nmpTrackInfo = mMediaPlayer.getNMPTrackInfo();

        if ((null != nmpTrackInfo) && (trackIndexInt < nmpTrackInfo.length)) {

            // 3: subtitle track, 2: audio track
            if (3 == nmpTrackInfo[trackIndexInt].getTrackType()) {
                mCaptionRenderer.reset();
                mSubtitleTrack = -1;
            } else if (2 == nmpTrackInfo[trackIndexInt].getTrackType()) {
                NMPLog.w(TAG, "Leave with SDK ignore deselect audio track");
                return;
            }

            mMediaPlayer.deselectTrack(trackIndexInt);
        }

        NMPLog.v(TAG, "Leave");
    }

    /**
     * Sets the bandwidth.
     * @param bandWidthInt which is the new bandwidth.
     */
    @Override
    public void setMaxBandwidth(int bandWidthInt) {
        NMPLog.d(TAG, "Enter with bandWidth " + bandWidthInt);

        // Zero or negative values are stored as 0, which is passed to the player as no limit; the
        // value is kept so openVideo can apply it to a later player.
        if (0 < bandWidthInt) {
            mMaxBandWidth = bandWidthInt;
        } else {
            mMaxBandWidth = 0; // ignore invalid setting
        }

        if (null != mMediaPlayer) {
            mMediaPlayer.setMaxBandwidth(mMaxBandWidth);
        }

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Returns the configured maximum bandwidth.
     * @return maximum bandwidth, 0 if not limited.
     */
    public int getMaxBandWidth() {
        return mMaxBandWidth;
    }

    /**
     * Sets the source timeout.
     * @param timeoutInt which is the new timeout in seconds.
     */
    @Override
    public void setSourceTimeout(int timeoutInt) {
        NMPLog.d(TAG, "Enter with timeout " + timeoutInt);

        // Zero is a valid timeout; any negative value is stored as -1 and is not sent to the
        // player, now or in openVideo.
        if (0 <= timeoutInt) {
            mSourceTimeout = timeoutInt;
        } else {
            mSourceTimeout = -1; // ignore invalid setting
        }

        if ((null != mMediaPlayer) && (0 <= mSourceTimeout)) {
            mMediaPlayer.setSourceTimeout(mSourceTimeout);
        }

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Sets the max resolution supported by video.
     * @param width maximum width supported
     * @param height maximum height supported
     */
    @Override
    public void setMaxResolution(int width, int height) {
        NMPLog.d(TAG, "Enter with width: " + width + " height:" + height);

        // If either dimension is negative the call is ignored and the previous maximum is kept;
        // (0, 0) is the default value.
        if ((0 <= width) && (0 <= height)) {
            this.mMaxResolution = new Pair<Integer, Integer>(width, height);

            if (null != mMediaPlayer) {
                mMediaPlayer.setMaxResolution(width, height);
            }

            NMPLog.d(TAG, "Leave");
        } else {
            NMPLog.e(TAG, "Invalid width:" + width + " or height: " + height);
        }
    }

    /**
     * Enables or disables track down.
     * @param isEnabled flag.
     */
    public void setTrackDown(boolean isEnabled) {
        NMPLog.i(TAG, "Enter with eanbled: " + isEnabled);

        mTrackDownEnabled = isEnabled;

        if (null != mMediaPlayer) {
            mMediaPlayer.setTrackDown(mTrackDownEnabled);
        }

        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the volume gain.
     * @param gainInt which is the new volume, value from 1 to 8.
     */
    public void setVolumeGain(int gainInt) {
        // The gain is clamped to 1..8, e.g. 12 becomes 8 and 0 becomes 1; the stored value is also
        // applied to any later player in setupMediaPlayer.
        if (MAX_VOLUME_GAIN < gainInt) {
            mVolumeGain = MAX_VOLUME_GAIN;
        } else if (MIN_VOLUME_GAIN > gainInt) {
            mVolumeGain = MIN_VOLUME_GAIN;
        } else {
            mVolumeGain = gainInt;
        }

        if (null != mMediaPlayer) {
            mMediaPlayer.setVolumeGain(mVolumeGain);
        }
    }

    /**
     * Sets the track down threshold ratio.
     * @param ratioValue which is the new ratio value, value from 0 to 1.
     */
    public void setTrackDownThreshold(float ratioValue) {
        // NaN is treated as 1.0 because NaN fails both range checks below and would otherwise be
        // stored unchanged.
        if (Float.isNaN(ratioValue)) {
            mTrackDownRatio = (float) 1.0D;
        } else {
            mTrackDownRatio = ratioValue;
        }

        // The ratio is clamped to 0.0..1.0, e.g. -0.5 becomes 0.0 and 1.7 becomes 1.0.
        if (mTrackDownRatio < (float) 0.0D) {
            mTrackDownRatio = (float) 0.0D;
        } else if (mTrackDownRatio > (float) 1.0D) {
            mTrackDownRatio = (float) 1.0D;
        }

        if (null != mMediaPlayer) {
            mMediaPlayer.setTrackDownThreshold(mTrackDownRatio);
        }
    }

    /**
     * Adds the new callback to the list of metadata listeners.
     *
     * @param tags tags the listener is interested in.
     * @param listener where to send the processed data. If
     * the list already contains the listener, it will not be added.
     */
    public void addTagListener(List<String> tags, NMPTagListener listener) {
        // Duplicates are found by identity of the listener only; adding a known listener again
        // with different tags keeps the original tags.
        if (!checkTagsListenerExist(listener)) {
            mMetadataListenersList.add(new Pair<List<String>, NMPTagListener>(tags, listener));
        }
    }

    /**
     * Removes the timed metadata listener from the list.
     * @param listener to be removed.
     */
    public void removeTagListener(NMPTagListener listener) {
        Pair<List<String>, NMPTagListener> currentPair = null;

        // If the same listener is in the list more than once, only the last match is removed, but
        // addTagListener never adds it twice.
        if (!mMetadataListenersList.isEmpty()) {
            for (Pair<List<String>, NMPTagListener> current : mMetadataListenersList) {
                if (current.second == listener) {
                    currentPair = current;
                }
            }
        }

        if (currentPair != null) {
            mMetadataListenersList.remove(currentPair);
        }
    }

    /**
     * Removes all metadata listeners from the list.
     */
    public void clearTagListeners() {
        mMetadataListenersList.clear();
    }

    /**
     * Verifies if the listener requested is already in the list before adding it.
     * @param listener to look for in the list
     * @return true if the listener already exists in the list
     */
    private boolean checkTagsListenerExist(NMPTagListener listener) {
        boolean matchFound = false;

        if (!mMetadataListenersList.isEmpty()) {
            for (Pair<List<String>, NMPTagListener> current : mMetadataListenersList) {
                if (current.second == listener) {
                    matchFound = true;
                    break;
                }
            }
        }

        return matchFound;
    }

    /**
     * Register a callback to be invoked when timed metadata is available.
     * @param listener to be invoked.
     */
    public void setOnTimedMetaDataAvailableListener(
            NMPMediaPlayer.OnNMPTimedMetadataAvailableListener listener) {
        mOnTimedMetadataAvailableListener = listener;
    }

    /**
     * Register a callback to be invoked with usage rules.
     * @param listener to be invoked.
     */
    @Override
    public void setOnUsageRulesListener(OnUsageRulesListener listener) {
        // Without a player the listener is stored and registered when setupMediaPlayer creates
        // one; with a player it goes straight to the player and the stored field is left as it
        // was, so a player created after stopPlayback gets the older stored listener.
        if (null == mMediaPlayer) {
            mOnUsageRulesListener = listener;
        } else {
            mMediaPlayer.setOnUsageRulesListener(listener);
        }
    }

    /**
     * Register a callback to be invoked when output control events occur, like device
     * connected or disconnected, resolution limit capped etc.
     * @param oListener the callback.
     */
    public void setOnOutputControlListener(OutputControlListener oListener) {
        mOnOutputControlListener = oListener;
    }

    /**
     * Register a callback to be invoked when a seek operation completes.
     * @param onSeekComplete Listener called when a seek operation completes
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekComplete) {
        mOnSeekCompleteListener = onSeekComplete;
    }

    /**
     * Adds a listener to be notified of video size changes.
     * @param listener callback listener to be notified of any video size changes.
     */
    public void addOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        if (!mOnVideoSizeChangedListenerList.contains(listener)) {
            mOnVideoSizeChangedListenerList.add(listener);
        } else {
            NMPLog.w(TAG, "Attempted to add previously registered listener to NMPVideoView.");
        }
    }

    public void removeOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        // Membership uses equals, so a listener equal to a registered one removes that entry.
        if (mOnVideoSizeChangedListenerList.contains(listener)) {
            mOnVideoSizeChangedListenerList.remove(listener);
        } else {
            NMPLog.w(TAG, "Attempted to remove non-existant listener from NMPVideoView.");
        }
    }

    /**
     * Get the timeout value for source.
     * @return Current source timeout for the playback in seconds, -1 if not set.
     */
    @Override
    public int getSourceTimeout() {
        NMPLog.d(TAG, "Enter");

        // The player's value overwrites the cached one, so it is reused for the next player in
        // openVideo.
        if (null != mMediaPlayer) {
            mSourceTimeout = mMediaPlayer.getSourceTimeout();
        }

        NMPLog.d(TAG, "Leave with timeout: " + mSourceTimeout + " seconds.");

        return mSourceTimeout;
    }

    public long getTimeToVideoStart() {
        NMPLog.d(TAG, "Time to start :" + (mTimeFirstFrameRendered - mTimeSetUrl));
        // Both times are epoch milliseconds; e.g. URL set at 1000 and first frame at 1850 gives
        // 850. Before the first frame of a newly set URL, the result uses the previous frame time
        // or 0 and is negative or meaningless.
        return (mTimeFirstFrameRendered - mTimeSetUrl);
    }

    /**
     *  Returns timeshift window boundaries (begin, end).
     * @return Timeshift window boundaries (begin, end).
     */
     public long[] getSeekableRangeInfo() {
         long[] seekableRangeInfoLong = null;

         if (null != mMediaPlayer) {
             seekableRangeInfoLong = mMediaPlayer.getSeekableRangeInfo();
         }

         return seekableRangeInfoLong;
     }

     /**
     * Gets the current video date
     * @return Current video date.
     */
     public Date getCurrentDate() {
         Date currentDate = null;

         if (null != mMediaPlayer) {
             currentDate = mMediaPlayer.getCurrentDate();
         }

         return currentDate;
     }

    /**
     * Returns configured buffer in seconds
     * @return Buffer size in seconds
     */
     public int getBufferSize() {
         return mBufferSize;
     }

     /**
      * Gets configured track down flag
      * @return whether track down is enabled
      */
     public boolean isTrackDownEnabled() {
         return mTrackDownEnabled;
     }

     /**
      * Gets configured track down threshold
      * @return the current track down threshold ratio
      */
     public float getTrackDownThreshold() {
         return mTrackDownRatio;
     }

    /**
     * This interface is to act as a listener which will receive callbacks
     * when the Timed text occurs.
     */
    public NMPMediaPlayer.OnTimedTextListener mOnTimedTextListener =
                                               new NMPMediaPlayer.OnTimedTextListener() {
        public void onTimedText(MediaPlayer current_mp, NMPTimedText nmpTimedText) {
            mCaptionRenderer.renderCaption(nmpTimedText);
        }
    };

    /**
     * Listener that will be called
     * when the timed metadata occurs.
     */
    public NMPMediaPlayer.OnNMPTimedMetadataAvailableListener mTimedMetadataAvailableListener =
                               new NMPMediaPlayer.OnNMPTimedMetadataAvailableListener() {
        /**
         * Called to indicate an avail of timed metadata.
         *
         * @param mp the MediaPlayer associated with this callback
         * @param data the timed metadata sample.
         */
        public void onTimedMetaDataAvailable(MediaPlayer mp, NMPTimedMetaData data) {
            if (null != mOnTimedMetadataAvailableListener) {
                mOnTimedMetadataAvailableListener.onTimedMetaDataAvailable(mp, data);
            }
        }
    };

    /** Listener that forwards source metadata changes to the registered tag listeners. */
    public SourceMetadataListener mSourceMetadataListener = new SourceMetadataListener() {

        /**
         * Called when metadata received for processing.
         *
         * @param metadata general metadata string containing HLS tags.
         */
        @Override
        public void onMetadataChanged(String metadata) {
            notifySourceMetadataChanged(metadata);
        }
    };

    /**
     * Notify event listeners for source metadata changed event, parse the metadata string and
     * forward the processed data.
     * @param metadata generic Metadata string. ex. : timestamp #custom_data1=value1 #custom_data2=value2.
     */
    private void notifySourceMetadataChanged(final String metadata) {
        NMPLog.i(TAG, "Got source metadata changed event");
        // Returns early without listeners or on an empty string, but a null metadata string throws
        // here.
        if (!mMetadataListenersList.isEmpty() && !metadata.isEmpty()) {
            // The metadata is split at the first space into a timestamp and the tag text, e.g.
            // "1234 #a=1 #b=2" gives "1234" and "#a=1 #b=2". Without a space indexOf returns -1
            // and substring throws StringIndexOutOfBoundsException.
            int firstIndex = metadata.indexOf(' ');
            String timestamp = metadata.substring(0, firstIndex).trim();
            String notifyTag = metadata.substring(firstIndex).trim();
            // Notify the Metadata extractor listeners
            for (Pair<List<String>, NMPTagListener> current : mMetadataListenersList) {
                NMPTagListener listener = current.second;
                // Each listener parses the tag text with its own tag filter, and is called only if
                // some of its tags matched, i.e. the result is non-empty.
                String notifyTagStr = new HLSCustomDataExtractor(
                                                  timestamp, notifyTag, current.first).parse();
                if (!notifyTagStr.isEmpty()) {
                    listener.onTags(notifyTagStr);
                }

            }
        }
    }

    /**
     * OC Listener implemented by the player that will receive the notification when output control
     * event occurs.
     * For example onAccessStateChanged, onDeviceDisconnected etc.
     */
    public OutputControlListener mOutputControlListener = new OutputControlListener() {

        /**
         * Called when access state changed.
         * @param access_state new access state.
         */
        @Override
        public void onAccessStateChanged(int access_state) {
            // A change of output access can pause or resume the player outside this view, so the
            // state is re-read from the player; only the playing and paused states are adjusted,
            // to keep preparing, completed and error states untouched.
            if ((STATE_PLAYING == mCurrentState) || (STATE_PAUSED == mCurrentState)) {
                mCurrentState = (mMediaPlayer.isPlaying()) ? STATE_PLAYING : STATE_PAUSED;
            }
            if (null != mOnOutputControlListener) {
                mOnOutputControlListener.onAccessStateChanged(access_state);
            }
        }

        /**
         * Called when Bitrate Limit Capped.
         * @param bitrateLimit Capped bitrate.
         */
        @Override
        public void onBitrateLimitCapped(int bitrateLimit) {
            if (null != mOnOutputControlListener) {
                mOnOutputControlListener.onBitrateLimitCapped (bitrateLimit);
            }
        }

        /**
         * Called when device connect detected.
         * @param hdmiRx_param connect detected.
         */
        @Override
        public void onDeviceConnected(int hdmiRx_param) {
            if ((STATE_PLAYING == mCurrentState) || (STATE_PAUSED == mCurrentState)) {
                mCurrentState = (mMediaPlayer.isPlaying()) ? STATE_PLAYING : STATE_PAUSED;
            }
            if (null != mOnOutputControlListener) {
                mOnOutputControlListener.onDeviceConnected(hdmiRx_param);
            }
        }

        /**
         * Called when device disConnect detected.
         * @param hdmiRx_param connect detected.
         */
        @Override
        public void onDeviceDisconnected(int hdmiRx_param) {
            if ((STATE_PLAYING == mCurrentState) || (STATE_PAUSED == mCurrentState)) {
                mCurrentState = (mMediaPlayer.isPlaying()) ? STATE_PLAYING : STATE_PAUSED;
            }
            if (null != mOnOutputControlListener) {
                mOnOutputControlListener.onDeviceDisconnected(hdmiRx_param);
            }
        }

        /**
         * Called when Resolution Limit Capped.
         * @param width width.
         * @param height height.
         */
        @Override
        public void onResolutionLimitCapped(int width, int height) {
            if (null != mOnOutputControlListener) {
                mOnOutputControlListener.onResolutionLimitCapped(width, height);
            }
        }
    };

    @Override
    public int getCurrentPosition() {
        // Returns 0 rather than calling the player while it is idle, preparing or in error, where
        // the player could not give a position.
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }

        // -1 means no duration is known, the same value onPrepared treats as content without a
        // duration.
        return -1;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && (STATE_PLAYING == mCurrentState);
    }

    @Override
    public boolean canPause() {
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        if (null == mMediaPlayer) {
            return 0;
        } else {
            return mMediaPlayer.getAudioSessionId();
        }
    }

    /**
     * Returns current buffer percentage.
     * @return buffer percentage, 0 without a media player.
     */
    @Override
    public int getBufferPercentage() {
        if (null == mMediaPlayer) {
            return 0;
        }

        // The percentage is reset to 0 in openVideo and then follows the player's buffering
        // updates.
        return mCurrentBufferPercent;
    }

    /**
     * onSizeChanged is called after the size of this view has changed.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        NMPLog.i(TAG, "surface w " + w + ", h" + h + ", oldw " + oldw + ", oldh " + oldh);

        mCaptionRenderer.updateVideoDisplayArea();

        // The first size change is the point at which the surface is shown; scaling mode listeners
        // are notified afterwards because they are only notified while the surface is visible.
        mSurfaceView.setVisibility(View.VISIBLE);

        notifyScalingModeChanged();
    }

    /**
     * Listener that will be notified of surface changes.
     */
    public SurfaceHolder.Callback mSHCallback =  new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            NMPLog.w(TAG, "surface width:" + w + " , height:" + h);
            if (null != mMediaPlayer) {
                mMediaPlayer.surfaceChanged(w, h);
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            NMPLog.i(TAG, "Enter with SurfaceHolder object " + holder);
            mSurfaceHolder = holder;
            if (null != mMediaPlayer) {
                // If the surface is created before the player, setupMediaPlayer passes the saved
                // holder to the player later.
                mMediaPlayer.setDisplay(holder);
            } else {
                NMPLog.w(TAG, "mMediaPlayer is not created yet, to call setDisPlay later.");
            }
            NMPLog.i(TAG, "Leave");
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            NMPLog.i(TAG, "Enter");
            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;

            if (null != mMediaPlayer) {
                // Playback is paused and the player detached from the surface before returning,
                // because the surface may not be used after this callback; pause also sets the
                // target state to paused, so a new surface does not restart playback by itself.
                pause();
                mMediaPlayer.setSurface(null);

                // With hardware decoding the subtitles are cleared as well once the
                // surface is lost.
                if (DeviceCalibration.isHardwareDecodingEnabled()
                    && (null != mCaptionRenderer)) {
                    mCaptionRenderer.clean();
                    NMPLog.i(TAG, "Clean up the subtitle when lose surface with hardware decoder.");
                }
            }

            NMPLog.i(TAG, "Leave");
        }
    };

    /**
     * Set video playback scaling mode.<br>
     * <p> There are two different modes in content scaling mode:
     * <p>VIDEO_SCALING_MODE_SCALE_TO_FIT scales the video content to fit to the surface area
     * by maintaining the original aspect ratio of the video.
     * <p>VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING scales the video content to fit to
     * the surface area by cropping the video content and maintaining the original aspect ratio.
     * @param videoModeNum Scale Mode.
     */
    public void setVideoScalingMode(int videoModeNum) {
        if ((MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT == videoModeNum)
            || (MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING == videoModeNum)) {
            mScalingMode = videoModeNum;
        } else {
            // Only the two MediaPlayer scaling modes are accepted; any other value throws and
            // leaves the current mode unchanged.
            throw new IllegalArgumentException("Scaling mode " + videoModeNum
                                               + " is not supported");
        }

        // The mode is stored even without a surface view, but the surface, captions and listeners
        // are updated only when it exists.
        if (null != mSurfaceView) {
            mSurfaceView.setVideoScalingMode(videoModeNum);
            if (null != mCaptionRenderer) {
                mCaptionRenderer.setVideoScalingMode(mScalingMode);
            }

            notifyScalingModeChanged();
        }
    }

    /**
     * Returns the current video scaling mode.
     * @return scaling mode.
     */
    public int getVideoScalingMode() {
        return mScalingMode;
    }

    /**
     * Used to notify any scaling mode listeners when the scaling mode has been set.
     * This is done by iterating through available listeners looking for Scaling Mode
     * listeners and invoking the method.
     */
    private void notifyScalingModeChanged() {
        // Listeners are only told while the surface is visible, so changes made before the first
        // layout are reported once by onSizeChanged.
        if (mEventMap.containsKey(NMP_EVENT_TYPE_SCALINGMODE)
            && (VISIBLE == mSurfaceView.getVisibility())) {
            ArrayList<Object> rawDataArray =
                    new ArrayList<Object>(mEventMap.get(NMP_EVENT_TYPE_SCALINGMODE));
            for (Object arrayListObj : rawDataArray) {
                OnScalingModeChangedListener listener =
                        (OnScalingModeChangedListener) arrayListObj;
                listener.onScalingModeChanged(mScalingMode);
            }
        }
    }

    /**
     * Creates the media player and registers the listeners, or resets the existing one, then
     * applies the configuration and the current surface.
     */
    private void setupMediaPlayer() {
        NMPLog.d(TAG, "Enter");
        // The player and its listeners are created once per view; a later open reuses it by stop
        // and reset, which keeps the listeners registered above.
        if (null == mMediaPlayer) {
            try {
                mMediaPlayer = new NMPMediaPlayer(mContext);
                NMPLog.d(TAG, "register listeners to NMPMediaPlayer instance");
                mMediaPlayer.setOnPreparedListener(mPreparedListener);
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
                mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
                mMediaPlayer.setOnTimedTextListener(mOnTimedTextListener);
                mMediaPlayer.setOnUsageRulesListener(mOnUsageRulesListener);
                mMediaPlayer.setOnErrorListener(mErrorListener);
                mMediaPlayer.setOnInfoListener(mInfoListener);
                mMediaPlayer.setOnTimedMetaDataAvailableListener(mTimedMetadataAvailableListener);
                mMediaPlayer.setSourceMetadataListener(mSourceMetadataListener);
            } catch (RuntimeException exception_e) {
                NMPLog.e(TAG, "Leave create NMPMediaPlayer failed... " + exception_e.getMessage());
                throw (exception_e);
            }

        } else {
            //stop detection before the media player instance is reset
            if (null != mOCInstance) {
                mOCInstance.stopDetection();
                NMPLog.i(TAG, "Reset MediaPlayer instance & Stop OC Detection");
            }
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mCaptionRenderer.reset();
            NMPLog.i(TAG, "mMediaPlayer instance is already created and try to reset...");
        }

        // config for additional feature configuration like track down
        mMediaPlayer.setTrackDown(mTrackDownEnabled);
        mMediaPlayer.setTrackDownThreshold(mTrackDownRatio);
        mMediaPlayer.setVolumeGain(mVolumeGain);

        // The surface is already there when a video is reopened or opened after layout; otherwise
        // surfaceCreated passes it once it exists.
        if (null != mSurfaceHolder) {
            // the surface already exists, pass it and its size to the player
            mMediaPlayer.setDisplay(mSurfaceHolder);
            int surfaceWidth = mSurfaceHolder.getSurfaceFrame().width();
            int surfaceHeight = mSurfaceHolder.getSurfaceFrame().height();

            NMPLog.i(TAG, "surface width and height: " + surfaceWidth + " x " + surfaceHeight);
            mMediaPlayer.surfaceChanged(surfaceWidth, surfaceHeight);
        } else {
            // the surface is passed once it is created
            NMPLog.w(TAG, "mSurfaceHolder is null instance and pass surface info later ...");
        }
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Listener that records the buffering percentage.
     */
    public MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercent = percent;
        }
    };

    /**
     * Pauses the stream.
     */
    @Override
    public void pause() {
        NMPLog.i(TAG, "Enter");

        // The player is paused only while it is playing, but the target state is always set and
        // the PAUSE event is always fired, even without a player.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCaptionRenderer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
        // Fire Playback Event PAUSE
        mPlaybackListener.onPlayback(PLAYBACK_EVENT_PAUSE, 0);
        NMPLog.i(TAG, "Leave");
    }

    /** Stop current called mMediaPlayer instance and release it. */
    public void stopPlayback() {
        NMPLog.i(TAG, "Enter");

        if (null != mMediaPlayer) {
            // Stop output control detection module for media player instance
            if (null != mOCInstance) {
                mOCInstance.stopDetection();
            } else {
                NMPLog.e(TAG, "Output controller has NOT be successfully initialized.");
            }

            // The player is stopped, released and cleared, so the next openVideo creates a new one
            // and registers the listeners again.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCaptionRenderer.reset();

            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Audio focus is abandoned with the same null listener that openVideo used to request
            // it.
            am.abandonAudioFocus(null);

            mCurrentState  = STATE_IDLE;
            mTargetState   = STATE_IDLE;

            mSeekWhenPrepared = 0;
            // The ABORT event is fired only if a player existed; stopping an already stopped view
            // does nothing.
            mCanPause = mCanSeekForward = mCanSeekBack = false;
            // Fire Playback Event ABORT
            mPlaybackListener.onPlayback(PLAYBACK_EVENT_ABORT, 0);
        }
        NMPLog.i(TAG, "Leave");
    }

    @Override
    public void start() {
        NMPLog.i(TAG, "Enter");

        // The target is set before the state check, so a start during preparation is carried out
        // by onPrepared.
        mTargetState = STATE_PLAYING;

        if (null != mOCInstance) {
            mOCInstance.startDetection();
        } else {
            NMPLog.e(TAG, "Output controller has NOT be successfully initialized.");
        }

        // Nothing happens while already playing, or while idle, preparing or in error; in those
        // states only the target state and detection are updated.
        if (isInPlaybackState() && (STATE_PLAYING != mCurrentState)) {
            if (null != mOCInstance) {
                // access state 4: output blocked
                if (4 == mOCInstance.getAccessState()) {
                    NMPLog.w(TAG, "Output is blocked, disconnect output device");
                    mCurrentState = STATE_PAUSED;
                } else {
                    // When the read permission check fails the PLAY event is not fired and the
                    // method returns after the error was reported.
                    if (!checkAndStartPlay()) {
                        return;
                    }
                    // Fire Playback Event PLAY
                    mPlaybackListener.onPlayback(PLAYBACK_EVENT_PLAY, 0);
                }
            } else if (!checkAndStartPlay()) {
                return;
            }
        }

        NMPLog.i(TAG, "Leave");
    }

    /**
     * Check read permission and start to play if the permission is granted.
     * @return true if permission granted and start to play, otherwise return false.
     */
    private boolean checkAndStartPlay() {
        boolean bRet = true;

        // Playback needs read permission for the current URI; without it the view goes to the
        // error state and the error listeners receive MEDIA_ERROR_UNKNOWN with extra -1004.
        if (!DevicePermissions.isReadPermissionGranted(mContext, mUri.toString())) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
            bRet = false;
        } else {
            mMediaPlayer.start();
            mCaptionRenderer.start();
            mCurrentState = STATE_PLAYING;
        }

        return bRet;
    }

    /**
     * Forwards a router status change to the media player.
     */
    @Override
    public void routerStatusChanged(int conversionBalancePlan, boolean allowDualDecode, boolean subtitlePresent) {
        if (null != mMediaPlayer) {
            mMediaPlayer.routerStatusChanged(conversionBalancePlan, allowDualDecode, subtitlePresent);
        }
    }

    /**
     * Restarts playback if the player is in a playable state and output is not blocked.
     */
    public void resume() {

        NMPLog.i(TAG, "Enter");

        mTargetState = STATE_PLAYING;

        if (isInPlaybackState()) {
            // access state 4: output blocked
            if ((null != mOCInstance) && (4 == mOCInstance.getAccessState())) {
                NMPLog.w(TAG, "Output is blocked, disconnect output device");
                mCurrentState = STATE_PAUSED;
            } else {
                mMediaPlayer.start();
                mCaptionRenderer.start();
                mCurrentState = STATE_PLAYING;
            }
        }

        NMPLog.i(TAG, "Leave");
    }

    @Override
    public void seekTo(int msec) {
        NMPLog.i(TAG, "Enter with msec : " + msec);

        // Seeks are only sent to a player that is prepared or later; otherwise the position is
        // stored and applied by onPrepared.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // Clean up the subtitles when seeking
            mCaptionRenderer.clean();
            mSeekWhenPrepared = 0;
            mPlaybackListener.onPlayback(PLAYBACK_EVENT_SEEKING, 0);
        } else {
            mSeekWhenPrepared = msec;
        }
        NMPLog.i(TAG, "Leave");
    }

    @Override
    public String toString() {
        return "Dorsafen NMPVideoView - super=" + super.toString();
    }

    /**
     * Function to check whether app could play current file or not.
     * @return true if could be playing.
     */
    private boolean isInPlaybackState() {
        // Prepared, playing, paused and completed count as playback states; idle, preparing, error
        // and a missing player do not.
        return (null != mMediaPlayer) && (STATE_ERROR != mCurrentState)
                   && (STATE_IDLE != mCurrentState) && (STATE_PREPARING != mCurrentState);
    }

    /**
     * Adds an "external" subtitle source to the currently loaded media file is any.
     * @param content is the content of subtitle file.
     * @param mimeTypeStr of subtitle source file.
     * @param bcp47FormatLang of subtitle source file.
     * @return a Boolean indication if action has succeded or not.
     */
    public boolean addSubtitleSource(byte[] content, String mimeTypeStr,
                                     String bcp47FormatLang) {
        NMPLog.d(TAG, "Enter with xLanguage: " + bcp47FormatLang + " , mimeType:" + mimeTypeStr);

        if (null == mMediaPlayer) {
            NMPLog.w(TAG, "Leave failed because mMediaPlayer is null.");
            return false;
        }

        return mMediaPlayer.addSubtitleSource(content, mimeTypeStr, bcp47FormatLang);
    }
}
