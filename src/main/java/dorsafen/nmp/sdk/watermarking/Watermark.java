/*
 * Overlays a watermark view on one video player and passes the view's errors and messages to
 * registered listeners. The constructor creates the QuickMarkView, and setApiKey, setTenant,
 * setToken and setUrl pass their values straight to it. bind adds the overlay as a child of a
 * player, copies the surface child's layout and starts the watermark. After that, player playback
 * events start and stop the watermark, and size and scaling-mode events lay the overlay out again.
 * unbind stops the watermark, detaches the overlay and removes the player listeners.
 */
package dorsafen.nmp.sdk.watermarking;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import com.telritro.quickmark.ErrorID;
import com.telritro.quickmark.ErrorListener;
import com.telritro.quickmark.MessageListener;
import com.telritro.quickmark.QuickMarkView;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPVideoView;

public class Watermark {
	public final static String TAG = "Watermark";
	/**
	 * Index of the player child treated as the video surface; bind and scaling mode 1 copy this
	 * child's layout params so the overlay covers the same area as the picture.
	 */
	public final static int VIDEOVIEW_SURFACE_CHILD_INDEX = 0;
	public NMPVideoView mNMPVideoView;
	public QuickMarkView mQuickMarkView;
	/**
	 * The add methods check contains first, so neither listener list holds duplicates, and
	 * callbacks reach listeners in registration order.
	 */
	public ArrayList<WatermarkErrorListener> mErrorListenerList;
	public ArrayList<WatermarkMessageListener> mMessageListenerList;

	public int mVideoWidth;
	public int mVideoHeight;
	/**
	 * Starts at 1, so until a scaling-mode event arrives the overlay follows the surface child,
	 * the same layout bind gives it.
	 */
	public int mScalingMode;

	public Watermark(Context context) {
		mErrorListenerList = new ArrayList<WatermarkErrorListener>();
		mMessageListenerList = new ArrayList<WatermarkMessageListener>();
		mNMPVideoView = null;
		mQuickMarkView = null;
		mVideoWidth = 0;
		mVideoHeight = 0;
		mScalingMode = 1;
		// Created in the constructor so the credential setters and version getters work before any
		// bind.
		mQuickMarkView = new QuickMarkView(context);
		
		NMPLog.i(TAG, "quickmark version on creation: " + mQuickMarkView.getVersion());
		NMPLog.i(TAG, "quickmark core version on creation: " + mQuickMarkView.getCoreVersion());
	}

	public void addErrorListener(WatermarkErrorListener listener) {
		// contains compares with equals, so adding an already registered listener only logs and
		// leaves the list unchanged.
		if (!mErrorListenerList.contains(listener)) {
			mErrorListenerList.add(listener);
		} else {
			NMPLog.i(TAG, "Attempted to add previously registered listener to Watermark.");
		}	
	}

	public void addMessageListener(WatermarkMessageListener listener) {
		if (!mMessageListenerList.contains(listener)) {
			mMessageListenerList.add(listener); 
		} else {
			NMPLog.i(TAG, "Attempted to add previously registered listener to Watermark.");
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void bind(NMPVideoView nmpVideoView) {
		// Only the first non-null player is bound; binding that same player again only logs, and a
		// different player is refused until unbind clears mNMPVideoView.
		if (nmpVideoView != null) {
			if (mNMPVideoView == null) {
				nmpVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_PLAYBACK, playbackListener); 
				nmpVideoView.addOnVideoSizeChangedListener(mSizeListener);
				nmpVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_SCALINGMODE, mScalingModeListener);
		
				mQuickMarkView.addOnErrorListener(errorListener);
				mQuickMarkView.addOnMessageListener(messageListener);
				// Needs the player to already have a child at index 0; getChildAt returns null
				// otherwise and this line throws.
				mQuickMarkView.setLayoutParams(nmpVideoView.getChildAt(VIDEOVIEW_SURFACE_CHILD_INDEX).getLayoutParams());
				mQuickMarkView.setFocusable(false);
				// Added after the surface child, so by default the overlay is drawn above it.
				nmpVideoView.addView(mQuickMarkView);
				mQuickMarkView.startWatermark();
				// Set last; the size and scaling handlers do nothing while this is null, so they
				// only act once setup has finished.
				mNMPVideoView = nmpVideoView;
				NMPLog.i(TAG, "Player bind successful, QuickMarkView bound to player");
			} else if (nmpVideoView == mNMPVideoView) {
				NMPLog.i(TAG, "Player bind successful, player already bound");
			} else {
				NMPLog.i(TAG, "Player bind failure, already bound to a different player");
			}
		} else {
			NMPLog.e(TAG, "unable to bind player.");
		}
	}

	public NMPVideoView boundPlayer() {
		return mNMPVideoView;
	}
	
	public String quickmarkCoreVersion() {
		return mQuickMarkView.getCoreVersion();
	}

	public String quickmarkVersion() {
		return mQuickMarkView.getVersion();	
	}

    public void removeErrorListener(WatermarkErrorListener listener) {
		// remove(Object) drops the first equal element, which is the only one because the lists
		// hold no duplicates.
		if (mErrorListenerList.contains(listener)) {
			mErrorListenerList.remove(listener);
		} else {
			NMPLog.i(TAG, "Attempted to remove non-existant listener from Watermark.");
		}
	}

    public void removeMessageListener(WatermarkMessageListener listener) {
		if (mMessageListenerList.contains(listener)) {
			mMessageListenerList.remove(listener);
		} else {
			NMPLog.i(TAG, "Attempted to remove non-existant listener from Watermark.");
		}
	}

	public void setApiKey(String apiKey) {
		mQuickMarkView.setApiKey(apiKey);
	}
	
	public void setTenant(String tenant) {
		mQuickMarkView.setTenant(tenant);
	}

	public void setToken(String token) {
		mQuickMarkView.setToken(token);
	}

	public void setUrl(String url) {
		mQuickMarkView.setURL(url);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void unbind(NMPVideoView nmpVideoView) {
		// Clearing mNMPVideoView lets a later bind attach the overlay to any player.
		if (nmpVideoView != null) {
			mQuickMarkView.stopWatermark();
			nmpVideoView.removeView(mQuickMarkView);
			mNMPVideoView = null;
			nmpVideoView.removeOnVideoSizeChangedListener(mSizeListener);
			nmpVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_PLAYBACK, playbackListener);
			nmpVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_SCALINGMODE, mScalingModeListener);
		
			mQuickMarkView.removeOnMessageListener(errorListener);
			mQuickMarkView.removeOnMessageListener(messageListener);
			NMPLog.i(TAG, "QuickMarkView removed from player");
		}
	}

	// mode 1 follows the video surface child, mode 2 follows the whole video view
	private void setQuickMarkViewLayout() {
		// Any mode other than 1 or 2 leaves the current layout params unchanged, so a mode of 3
		// keeps the previous layout.
		if (mScalingMode == 1) {
			mQuickMarkView.setLayoutParams(mNMPVideoView.getChildAt(VIDEOVIEW_SURFACE_CHILD_INDEX).getLayoutParams());
		} else if (mScalingMode == 2) {
			mQuickMarkView.setLayoutParams(mNMPVideoView.getLayoutParams());
		}
	}
	
	public MediaPlayer.OnVideoSizeChangedListener mSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		    // Size events that arrive after unbind has cleared the bound player are ignored.
		    if (mNMPVideoView != null) {
		        mVideoWidth = width;
		        mVideoHeight = height;
	            setQuickMarkViewLayout();
                NMPLog.i(TAG, "QuickMarkView layout changed to surface layout");    
			}
        }


	};

	public NMPVideoView.OnScalingModeChangedListener mScalingModeListener =new NMPVideoView.OnScalingModeChangedListener() {
		@Override
		public void onScalingModeChanged(int mode) {
			// The new mode is stored only while a player is bound and the overlay is visible; a
			// change that arrives while the overlay is hidden is lost, and the previous mode's
			// layout stays.
			if (mNMPVideoView != null && mQuickMarkView.getVisibility() == View.VISIBLE) {		
				mScalingMode = mode;
				setQuickMarkViewLayout();
			}
		}
	};

	public NMPVideoView.OnPlaybackListener playbackListener = new NMPVideoView.OnPlaybackListener() {	
		@Override
		public boolean onPlayback(int what, int extra) {
			NMPLog.d(TAG, "onInfo: what: " + what + ", extra: " +  extra);

			// PLAY starts the watermark and PAUSE and ABORT stop it; SEEKING and any other code
			// leave it running or stopped as it was.
			switch (what) {
			case NMPVideoView.PLAYBACK_EVENT_PLAY:
				mQuickMarkView.startWatermark();
				NMPLog.d(TAG, "playback playing.");
				break;

			case NMPVideoView.PLAYBACK_EVENT_PAUSE:
				mQuickMarkView.stopWatermark();
				NMPLog.d(TAG, "playback paused.");
				break;
			
			case NMPVideoView.PLAYBACK_EVENT_ABORT:
				mQuickMarkView.stopWatermark();
				NMPLog.d(TAG, "playback aborted.");
				break;
		
			case NMPVideoView.PLAYBACK_EVENT_SEEKING:
				NMPLog.d(TAG, "playback seeking.");
				break;
			default:
				break;
			}
			
			// Reports every event as handled, whatever its code.
			return true;
		}
	};

	public ErrorListener errorListener = new ErrorListener() {
		@Override
		public void onQuickMarkError(QuickMarkView view, ErrorID errorID, String errorMessage) {
			NMPLog.w(TAG, "watermark error thrown: " + errorMessage);
			
			if (!mErrorListenerList.isEmpty()) {
				for (WatermarkErrorListener listener : mErrorListenerList) {
					// Converts the library's error id through its int value; a value with no
					// matching constant reaches listeners as null from fromValue.
					listener.onError(WatermarkErrorId.fromValue(errorID.getValue()), errorMessage);
				}
			}					
		}
	};

	public MessageListener messageListener = new MessageListener() {
		@Override
		public void onQuickMarkMessage(QuickMarkView view, String message) {
			if (!mMessageListenerList.isEmpty()) {
				// Passes the message text unchanged to each listener.
				for (WatermarkMessageListener listener : mMessageListenerList) {
					listener.onMessage(message);
				}
			}
		}
	};
}
