/*
 * Records what happens during one playback as a list of JSON events, and collects the session data
 * that goes with them. The constructor registers five listeners on the video view and one on
 * NetworkStatistics. Each callback fills a small map and passes it to createEvent, which appends a
 * {name, timestamp, properties} object to mPlaybackEventsArray. The player callbacks also start,
 * pause and stop the viewing and buffering timers in TimeManager. Bitrate events come from two
 * callbacks working together: selectedBitrateChanged raises a flag, and the next urlChanged emits
 * the event. stop() unregisters every listener and clears the collected state.
 */
package dorsafen.insight.agent;

import android.media.MediaPlayer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.TimeManager;
import dorsafen.insight.agent.utils.UserInfoHolder;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPMediaPlayer;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.statistics.HTTPProcessing;
import dorsafen.nmp.sdk.statistics.INetworkStatisticsListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance registers its own listener objects, so two sessions on the same view both receive
 * every callback until stop() is called.
 */
public class PlaybackSession {
	public static final String TAG = "PlaybackSession";

	public static final String WHAT = "What";
	public static final String EXTRA = "Extra";
	/**
	 * Key under which onError stores the readable error name in the event properties.
	 */
	public static final String ERROR_TYPE = "errorType";

	public TimeManager mViewingSecondsManager = null;

	public NMPVideoView mVideoView;
	public JSONObject mPlayerContext;
	public ContentInfoHolder mContentInformation;
	public UserInfoHolder mUserInformation;

	/**
	 * Replaced by a random UUID in the constructor, so every session gets a distinct id even for
	 * the same content.
	 */
	public String mSessionId = "";
	/**
	 * Captured once at construction, so a device timezone change during playback does not show up
	 * in the session items.
	 */
	public String mPlaybackTimezone = "";

	// Events collected for this session
	public JSONArray mPlaybackEventsArray = new JSONArray();

	// Indicates received BitrateChanged
	public AtomicBoolean mSelectedBitrateChangedReceived = new AtomicBoolean();

	// Last segment URL containing ';', used to suppress repeated bitrate events for the same URL
	public String videoURL = "";
	/**
	 * Recomputed on every urlChanged call; it is false only when the current URL contains ';' and
	 * equals videoURL.
	 */
	public boolean mSendEvent = false;

	public PlaybackSession(final JSONObject playerContext, ContentInfoHolder contentInformation,
												 UserInfoHolder userInformation, NMPVideoView videoView)
	{
		// Create session ID
		mSessionId = UUID.randomUUID().toString();

		// Initial values for TimeZone
		mPlaybackTimezone = TimeZone.getDefault().getID();

		// Must be assigned before the addEventListener calls below, which dereference it.
		mVideoView = videoView;

		// Created before any listener is registered, so callbacks that touch the timers find it
		// set.
		mViewingSecondsManager = new TimeManager();

		// Register listeners
		mVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_INFO, mOnInfoListener);
		mVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_ERROR, mOnErrorListener);
		mVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_COMPLETION, mOnCompletionListener);
		mVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_SEEK_COMPLETE, mOnSeekCompleteListener);
		mVideoView.addEventListener(NMPVideoView.NMP_EVENT_TYPE_PLAYBACK, mOnPlaybackListener);

		// Register to Bitrate changes
		NetworkStatistics.addEventListener(mNetworkStatisticsListener);

		// Stored as given and returned unchanged under "playerContext" by getSessionItems.
		mPlayerContext = playerContext;

		mContentInformation = contentInformation;
		mUserInformation = userInformation;

	}

	/**
	 * Handles four info codes; any other code produces no event. The method returns true in every
	 * case.
	 */
	public MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener()
	{
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra)
		{
			NMPLog.d(TAG, "What: (onInfo) " + what + "," + "Extra: " +extra);
			// Values are typed Object because "time" below is not a String; createEvent converts
			// each value with toString.
			HashMap<String, Object> eventMap = new HashMap<String, Object>();
			switch (what)
			{
				// Stalled
				case NMPMediaPlayer.MEDIA_INFO_STALLED:
					createEvent("stalled", eventMap);
					NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_STALLED");
					break;

				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					// Buffering start also marks the seek start, so the seek and buffering spans
					// share the same starting clock reading.
					mViewingSecondsManager.setSeekTimeStart(System.currentTimeMillis());
					mViewingSecondsManager.setBufferingTimeStart(System.currentTimeMillis());
					createEvent("waiting", eventMap);
					NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_BUFFERING_START");
					break;

				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					mViewingSecondsManager.setSeekTimeStop(System.currentTimeMillis());
					mViewingSecondsManager.setBufferingTimeStop(System.currentTimeMillis());
					createEvent("playing", eventMap);
					NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_BUFFERING_END");
					break;

				// Rendering start begins viewing time and emits two events in a row, "playing" and
				// "timeToVideoStart".
				case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					mViewingSecondsManager.startViewTime();
					createEvent("playing", eventMap);
					// The map is empty here because createEvent cleared it, so "time" is the only
					// property of the second event.
					eventMap.put("time",mVideoView.getTimeToVideoStart());
					createEvent("timeToVideoStart", eventMap);
					NMPLog.d(TAG, "OnInfoListener:MEDIA_INFO_VIDEO_RENDERING_START");
					break;

			}
			return true;
		}
	};

	/**
	 * Every error code produces an "error" event. A code missing from the switch gives an event
	 * with empty properties.
	 */
	public MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener()
	{
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			NMPLog.d(TAG, "What: (onError) " + what + "," + "Extra: " +extra);
			HashMap<String, String> eventMap = new HashMap<String, String>();
			switch (what)
			{
				case MediaPlayer.MEDIA_ERROR_IO:
					eventMap.put(ERROR_TYPE, "MEDIA_ERROR_IO");
					NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_IO");
					break;

				case MediaPlayer.MEDIA_ERROR_MALFORMED:
					eventMap.put(ERROR_TYPE, "MEDIA_ERROR_MALFORMED");
					NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_MALFORMED");
					break;

				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					eventMap.put(ERROR_TYPE, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
					NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
					break;

				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					eventMap.put(ERROR_TYPE, "MEDIA_ERROR_SERVER_DIED");
					NMPLog.d(TAG, "MEDIA_ERROR_SERVER_DIED");
					break;

				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					eventMap.put(ERROR_TYPE, "MEDIA_ERROR_UNKNOWN");
					NMPLog.d(TAG, "MEDIA_ERROR_UNKNOWN");
					break;

				case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
					eventMap.put(ERROR_TYPE, "MEDIA_ERROR_UNSUPPORTED");
					NMPLog.d(TAG, "OnErrorListener:MEDIA_ERROR_UNSUPPORTED");
					break;
			}

			// Runs after the switch for all codes, so the event is never skipped.
			createEvent("error", eventMap);
			return true;
		}
	};

	/**
	 * Emits "ended" with no properties and leaves the viewing timers unchanged.
	 */
	public MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			NMPLog.d(TAG, "onCompletion: ");
			HashMap<String, String> eventMap = new HashMap<String, String>();
			createEvent("ended", eventMap);
		}
	};

	public MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mediaPlayer) {
			NMPLog.d(TAG, "onSeekComplete: ");
			// Viewing time resumes here, paired with the pause that happens at
			// PLAYBACK_EVENT_SEEKING, unless the player stays paused. The buffering span that
			// seeking started also ends here.
			if (mVideoView.isPlaying())
				mViewingSecondsManager.resumeViewTime();
			mViewingSecondsManager.setBufferingTimeStop(System.currentTimeMillis());
			HashMap<String, String> eventMap = new HashMap<String, String>();
			createEvent("seeked", eventMap);
		}
	};

	// Player Listener
	public NMPVideoView.OnPlaybackListener mOnPlaybackListener = new NMPVideoView.OnPlaybackListener() {
		// PLAY and PAUSE drive the viewing timer. SEEKING pauses it and opens a buffering span,
		// which onSeekComplete later closes. ABORT only records an event. The method always
		// returns true.
		@Override
		public boolean onPlayback(int what, int extra)
		{
			NMPLog.d(TAG, "onInfo: " + "what: " + what + ", "+ "extra: " +extra);
			HashMap<String, String> eventMap = new HashMap<String, String>();

			switch (what)
			{
				// Play
				case NMPVideoView.PLAYBACK_EVENT_PLAY:
					mViewingSecondsManager.resumeViewTime();
					createEvent("play", eventMap);
					NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_PLAY");
					break;

				// Pause
				case NMPVideoView.PLAYBACK_EVENT_PAUSE:
					mViewingSecondsManager.pauseViewTime();
					createEvent("pause", eventMap);
					NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_PAUSE");
					break;

				// Seeking
				case NMPVideoView.PLAYBACK_EVENT_SEEKING:
					// Pausing here means seek time is not counted as viewing time; onSeekComplete
					// resumes the timer only if the view is playing.
					mViewingSecondsManager.pauseViewTime();
					mViewingSecondsManager.setBufferingTimeStart(System.currentTimeMillis());
					createEvent("seeking", eventMap);
					NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_SEEKING");
					break;

				// Abort
				case NMPVideoView.PLAYBACK_EVENT_ABORT:
					createEvent("abort", eventMap);
					NMPLog.d(TAG, "OnPlaybackListener:PLAYBACK_EVENT_ABORT");
					break;
			}

			return true;
		}
	};

	/**
	 * selectedBitrateChanged and urlChanged share videoURL and the received flag to emit bitrate
	 * events. errorChanged and httpProcessingEnded only log.
	 */
	public INetworkStatisticsListener mNetworkStatisticsListener = new INetworkStatisticsListener() {
		@Override
		public void availableBitratesChanged() {
			// Don't create an event, only collect the available bitrates
			ArrayList<Integer> mBitrates = new ArrayList<Integer>() {
			};
			// The values are copied in order, so a bitrate array {500000, 1000000} becomes a list
			// [500000, 1000000]. This list replaces whatever ContentInfoHolder held before.
			int[] tmpBitrates = NetworkStatistics.getAdaptiveStreaming().getAvailableBitrates();
			for (int bitrate : tmpBitrates) {
				mBitrates.add(bitrate);
			}

			// Give the bitrates to ContentInfo
			mContentInformation.setBitrates(mBitrates);
		}

		@Override
		public void errorChanged() {
			NMPLog.d(TAG, "NetworkStatisticsListener:ERROR_CHANGED");
		}

		@Override
		public void httpProcessingEnded(HTTPProcessing processing) {
			NMPLog.d(TAG, "NetworkStatisticsListener:HTTP_PROCESSING_ENDED");
		}

		// Records the URL only when it contains ';'. The flag is set even when the URL is null, so
		// the next urlChanged can still emit an event.
		@Override
		public void selectedBitrateChanged() {
			// Take URL
			if (NetworkStatistics.getContentServer().getUrl() != null){

				if (NetworkStatistics.getContentServer().getUrl().contains(";")) {
					videoURL = NetworkStatistics.getContentServer().getUrl();
				}
			}
			else
			{
				NMPLog.d(TAG, "selectedBitrateChanged: URL is NULL!");
			}

			mSelectedBitrateChangedReceived.set(true);

		}

		@Override
		public void urlChanged() {
			// Example: videoURL "a;1" and current "a;1" gives false; current "b;2" gives true;
			// current "c" without ';' gives true whatever videoURL holds.
			if (NetworkStatistics.getContentServer().getUrl() != null
					&& NetworkStatistics.getContentServer().getUrl().contains(";")) {
				// Skip the event if the URL is the one already seen
				if (videoURL.equals(NetworkStatistics.getContentServer().getUrl()))
					mSendEvent = false;
				else
					mSendEvent = true;
			}
			else
				mSendEvent = true;

			// Send only after a bitrate change has been reported
			if (mSelectedBitrateChangedReceived.get() && mSendEvent)
			{
				HashMap<String, String> eventMap = new HashMap<String, String>();
				// Bitrate is stored as a decimal string, like every other property value.
				eventMap.put("selectedBitrate", Integer.toString(NetworkStatistics.getAdaptiveStreaming().getSelectedBitrate()));
				eventMap.put("segmentURL", NetworkStatistics.getContentServer().getUrl());
				eventMap.put("segmentFinalURL", NetworkStatistics.getContentServer().getFinalUrl());

				createEvent("selectedBitrateChanged", eventMap);

				// Clearing the flag limits output to at most one bitrate event per
				// selectedBitrateChanged callback.
				mSelectedBitrateChangedReceived.set(false);
			}
		}
	};

	/**
	 * Converts keys and values to strings, appends the event to mPlaybackEventsArray and clears
	 * the caller's map. A null key or value throws NullPointerException inside the first try; the
	 * catch logs it and that entry is left out.
	 */
	public void createEvent(String eventName, Map eventParams)
	{
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		JSONObject eventJSON = new JSONObject();
		JSONObject eventParamsJSON = new JSONObject();
		// The iterator's remove requires a modifiable map; every caller here passes a fresh
		// HashMap.
		Iterator<Map.Entry> params = eventParams.entrySet().iterator();

		while (params.hasNext())
		{
			Map.Entry pairs = (Map.Entry)params.next();
			try
			{
				eventParamsJSON.put(pairs.getKey().toString(), pairs.getValue().toString());
			}
			catch (Exception e)
			{
				NMPLog.d(TAG, "JSON error");
			}

			// Empties the map as it is consumed
			params.remove();
		}

		// Here is the event in JSON object
		try
		{
			eventJSON.put("name", eventName);
			// Epoch milliseconds taken when the event is created, not when the player raised it.
			eventJSON.put("timestamp", timestamp.getTime());
			eventJSON.put("properties", eventParamsJSON);

			// Put it in array
			mPlaybackEventsArray.put(eventJSON);

			// Log the collected events
			NMPLog.d(TAG, "Playback event : " + mPlaybackEventsArray.toString(4));
		}
		catch (Exception e)
		{
			NMPLog.d(TAG, "JSON error");
		}

	}

	// GETTERS AREA - START
	public JSONArray getEvents(){
		// Returns the live array rather than a copy. resetEvents swaps in a new array, so a
		// reference taken earlier keeps the old events.
		return mPlaybackEventsArray;
	}

	public JSONObject getSessionItems() {

		// mContentInformation must be non-null: its toJSON call would throw a NullPointerException
		// that the JSONException catch does not handle. userInfo is left out when absent.
		JSONObject sessionItems = new JSONObject();
		try {
			sessionItems.put("sessionId", mSessionId);
			sessionItems.put("playbackTimezone", mPlaybackTimezone);
			sessionItems.put("contentInformation", mContentInformation.toJSON());
			if(mUserInformation != null)
			{
				sessionItems.put("userInfo", mUserInformation.toJSON());
			}
			// With org.json, putting a null value removes the key, so a null player context leaves
			// "playerContext" out.
			sessionItems.put("playerContext", mPlayerContext);
		} catch (JSONException e) {
			// Keys added before the failure stay in the returned object.
			NMPLog.e(TAG, "Error getting session Items" + e.getLocalizedMessage());
		}
		return sessionItems;
	}

	public TimeManager getTimeManager()
	{
		return mViewingSecondsManager;
	}

	public NMPVideoView getVideoView()
	{
		return mVideoView;
	}
	// GETTERS AREA - END

	public void resetEvents()
	{
		// Clear the array
		mPlaybackEventsArray = new JSONArray();
	}

	/**
	 * Reverses the constructor's registrations so no more callbacks reach this session, then
	 * discards the bitrate state and the events.
	 */
	public void stop()
	{
		// Remove listeners
		mVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_INFO, mOnInfoListener);
		mVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_ERROR, mOnErrorListener);
		mVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_COMPLETION, mOnCompletionListener);
		mVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_SEEK_COMPLETE, mOnSeekCompleteListener);
		mVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_PLAYBACK, mOnPlaybackListener);
		mVideoView.removeEventListener(NMPVideoView.NMP_EVENT_TYPE_PLAYBACK, mOnPlaybackListener);
		NetworkStatistics.removeEventListener(mNetworkStatisticsListener);

		// Clear bitrate tracking state
		mSelectedBitrateChangedReceived.set(false);
		// Cleared so that a URL remembered in this session cannot suppress a bitrate event if the
		// instance is reused.
		videoURL = "";

		// Clear collected events
		resetEvents();
	}
}
