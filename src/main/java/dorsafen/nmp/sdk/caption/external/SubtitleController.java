package dorsafen.nmp.sdk.caption.external;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;
import dorsafen.nmp.sdk.NMPTrackInfo;

/**
 * Subtitle controller.
 */
public class SubtitleController {
	public static final String TAG = "SubtitleController";

	public MediaPlayerBridge mMediaPlayerBridge = null;

	// The external tracks.
	public ArrayList<NMPTrackInfo> mTracks = new ArrayList<NMPTrackInfo>();

	// Only support a external caption track at a time.
	public HashMap<String, NMPTimedText[]> mCaptions = new HashMap<String, NMPTimedText[]>();

	// The language string of selected captioning.
	public String mSelectedTrack = null;
	// Current caption index.
	public int mCurrentCaption = 0;
	// Playing or not.
	public boolean mPlaying = false;
	// Valid captioning to be displayed or not.
	public boolean mValid = false;

	public static final int UPDATE_SUBTITLE = 2;
	/**
	 * Runs on the thread whose Looper was current when this controller was built. Each
	 * UPDATE_SUBTITLE reschedules itself with the returned delay, so the chain stops once
	 * updateSubtitle returns zero or less.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_SUBTITLE) {
				// A result of 0 ends the chain. Only start(), seekTo() followed by start(), or a
				// new selection begins it again.
				int delay = updateSubtitle();
				if (delay > 0) {
					sendEmptyMessageDelayed(UPDATE_SUBTITLE, delay);
				}
			}
		}
	};

	/**
	 * A interface to access MediaPlayer.
	 */
	public interface MediaPlayerBridge {
		/**
		 * Gets current playtime. Unit: millisecond(ms).
		 *
		 * @return current playtime
		 */
		int getCurrentPosition();
		/**
		 * Posts text to be displayed.
		 *
		 * @param text selected text
		 */
		void postTimedText(NMPTimedText text);
	}

	/**
	 * Constructor of SubtitleController.
	 *
	 * @param mpb MediaPlayerBridge to access MediaPlayer
	 */
	public SubtitleController(MediaPlayerBridge mpb) {
		mMediaPlayerBridge = mpb;
	}

	/**
	 * Check if specified track is an external caption.
	 * @return true if found
	 */
	private boolean isExternalTrack(NMPTrackInfo track) {
		if (mTracks != null) {
			for (NMPTrackInfo st : mTracks) {
				if (track == st) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Changes the current subtitle index to the proper index for the specified time position.
	 *
	 * @param msec The offset in milliseconds from the start
	 * @return true if a caption begins at or after the position, false otherwise.
	 */
	private boolean setProgress(int msec) {
		NMPLog.d(TAG, "Enter with msec " + msec);
		int i = 0;
		NMPTimedText[] captions = mCaptions.get(mSelectedTrack);
		if (captions.length == 0) {
			NMPLog.w(TAG, "Leave with no subtitle");
			return false;
		}
		// The begin time of the last caption marks the end of the searchable range.
		long timeRangeEnd = captions[captions.length - 1].getBeginTime();
		// Past the last caption's start, nothing remains to schedule, so mValid becomes false and
		// start() will not post updates.
		if (msec > timeRangeEnd) {
			NMPLog.w(TAG, "Leave with no subtitle any more");
			return false;
		}
		int end = captions.length;
		// Reset to 0 if seek backward and search up to the old index only.
		if (msec < captions[mCurrentCaption].getBeginTime()) {
			end = mCurrentCaption;
			mCurrentCaption = 0;
		}

		// Leaves mCurrentCaption at the last caption whose begin time is at or before msec. For
		// begins 0, 5000, 9000 and msec 6000, the index ends at 1.
		for (i = mCurrentCaption; i < end; i++) {
			long captionBeginTime = captions[i].getBeginTime();
			// Found the appropriate caption.
			if (msec < captionBeginTime) {
				break;
			}
			mCurrentCaption = i;
		}

		NMPLog.d(TAG, "Leave with mCurrentCaption " + mCurrentCaption);
		return true;
	}

	/**
	 * Presents the appropriate caption.
	 *
	 * @return the delayed time to display the next caption
	 */
	private int updateSubtitle() {
		// Present the caption per time.
		NMPTimedText[] captions = mCaptions.get(mSelectedTrack);
		int msec = mMediaPlayerBridge.getCurrentPosition();
		long delay = 0;
		int i = 0;

		// Each pass computes the delay to the next caption start. When no caption lies ahead, the
		// loop runs out with delay at zero or below.
		for (i = mCurrentCaption; i < captions.length; i++) {
			delay = captions[i].getBeginTime() - msec;
			if (delay > 0) { // Found the appropriate caption.
				if (mCurrentCaption != i) {
					// Show the previous caption if it is still running, for example in the seek case.
					NMPTimedText previous = captions[i-1];
					if (previous.getEndTime() > msec) {
						mMediaPlayerBridge.postTimedText(previous);
					}
					mCurrentCaption = i;
				}
				break;
			}
			// Show the last one for last frame if needed.
			if (i == (captions.length - 1)) {
				NMPLog.w(TAG, "last frame, i " + i);
				NMPTimedText text = captions[mCurrentCaption];
				mMediaPlayerBridge.postTimedText(text);
			}
		}
		// Cast long to integer.
		return (int)(delay > Integer.MAX_VALUE ? 0 : delay);
	}

	/**
	 * Adds a {@link NMPTimedText} source to the subtitle track list.
	 *
	 * @param language The language string
	 * @param captions The caption list
	 */
	public void addTimedTexts(String language, NMPTimedText[] captions) {
		NMPLog.d(TAG, "Enter with language " + language);
		// A second list for the same language replaces the first, together with its track. The
		// loop stops at the first match, so removing inside the for-each does not hit the iterator
		// again.
		if (mCaptions.containsKey(language)) {
			NMPLog.w(TAG, language + " is existed, remove old firstly");
			mCaptions.remove(language);
			// Remove the external track.
			for (NMPTrackInfo track : mTracks) {
				if (track.getLanguage().equals(language)) {
					mTracks.remove(track);
					break;
				}
			}
		}
		// Add the caption to the caption map.
		mCaptions.put(language, captions);
		// Add the external track.
		NMPTrackInfo track = new NMPTrackInfo(3, 5, "", language, "", false);
		mTracks.add(track);
		NMPLog.d(TAG, "Leave");
	}

	/**
	 * Gets the list of external {@link NMPTrackInfo}s.
	 *
	 * @return The list of external {@link NMPTrackInfo}s.
	 */
	public ArrayList<NMPTrackInfo> getTracks() {
		// The live list is returned, so isExternalTrack identity checks work on the very objects
		// the caller receives.
		return mTracks;
	}

	/**
	 * Stops the subtitle display.
	 */
	public void pause() {
		NMPLog.d(TAG, "Enter");
		mPlaying = false;
		if (mSelectedTrack != null) {
			// Remove messages.
			mHandler.removeMessages(UPDATE_SUBTITLE);
		}

		NMPLog.d(TAG, "Leave");
	}

	/**
	 * Resets the internal state / data.
	 */
	public void reset() {
		// Remove messages.
		mHandler.removeMessages(UPDATE_SUBTITLE);

		mTracks.clear();
		mCaptions.clear();
		mSelectedTrack = null;
		mCurrentCaption = 0;
		mPlaying = false;
		mValid = false;
	}

	/**
	 * Changes the current subtitle for the specified time position.
	 *
	 * @param msec The offset in milliseconds from the start to seek to
	 */
	public void seekTo(int msec) {
		NMPLog.d(TAG, "Enter with msec " + msec);
		if (mSelectedTrack != null) {
			// Remove messages.
			mHandler.removeMessages(UPDATE_SUBTITLE);
			mValid = setProgress(msec);
		}

		NMPLog.d(TAG, "Leave");
	}

	/**
	 * Selects the subtitle track if select is TRUE.
	 * Otherwise unselects the subtitle track if it is the selected one.
	 *
	 * @param track The subtitle track. Target track must be selected/deselected such that the
	 *              actual track can be resumed.
	 * @param select True to select the track / FALSE to unselect the track
	 * @return True if function succeeded, False otherwise.
	 *
	 * Note: This function needs to support the following scenarios.
	 *       1) One more track is designated successively.
	 *       2) One deactivate the appropriate track.
	 *  	 3) Select a different track when there's one already selected. The first one
	 *          should be deselected firstly.
	 */
	public boolean selectOrDeselectTrack(NMPTrackInfo track, boolean select) {
		NMPLog.d(TAG, "Enter");

		// Matching is by reference, so the track must be one of the objects from getTracks().
		if (isExternalTrack(track) == false) {
			NMPLog.e(TAG, "Subtitle Track does not exist");
			return false;
		}

		if (select == true) {
			// Reselecting the current language is reported as failure and leaves scheduling
			// untouched.
			if (track.getLanguage().equals(mSelectedTrack)) {
				NMPLog.w(TAG, "Leave with already selected");
				return false;
			}
			if (mSelectedTrack != null) {
				// Remove messages.
				mHandler.removeMessages(UPDATE_SUBTITLE);
				mSelectedTrack = null;
			}
			track.setActive(true);
			mSelectedTrack = track.getLanguage();
			// The caption index belongs to the previous track, so it is reset here and
			// setProgress searches the new track from its first caption.
			mCurrentCaption = 0;
			mValid = setProgress(mMediaPlayerBridge.getCurrentPosition());
			if (mPlaying && mValid) {
				mHandler.sendEmptyMessage(UPDATE_SUBTITLE);
			}
		} else {
			// Deselecting a track that is not selected still returns true.
			if (track.getLanguage().equals(mSelectedTrack)) {
				track.setActive(false);
				// Remove messages.
				mHandler.removeMessages(UPDATE_SUBTITLE);
				mSelectedTrack = null;
			}
		}

		NMPLog.d(TAG, "Leave");

		return true;
	}

	/**
	 * Starts the subtitle display.
	 */
	public void start() {
		NMPLog.d(TAG, "Enter");

		mPlaying = true;
		// Updates are scheduled only when a track is selected and its captions still have pending
		// entries.
		if ((mSelectedTrack != null) && mValid) {
			mHandler.sendEmptyMessage(UPDATE_SUBTITLE);
		}

		NMPLog.d(TAG, "Leave");
	}

}
