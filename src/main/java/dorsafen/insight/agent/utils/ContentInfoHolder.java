package dorsafen.insight.agent.utils;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class is a data holder for content information, important to agent operation. entries within this object have the following
 * definition :
 * <ul>
 * <li>uri => Unique Resource Identifier (URL)</li>
 * <li>type => Content type</li>
 * <li>contentId => Unique identifier for the content being sent</li>
 * <li>channelName => Name of the channel in which the content was sent</li>
 * <li>subtitleLanguage => Subtitle language</li>
 * <li>audioLanguage => Audio language</li>
 * <li>scrambled => Flag which specifies whether the content is scrambled or not</li>
 * <li>eventId => Unique identifier for the current event being played</li>
 * </ul>
 * The available bitrates and the duration are stored within this class as well.
 * 
 */
public class ContentInfoHolder implements IJSONSerializable {
	/**
	 * The value is used as the log tag for errors raised while building the JSON.
	 */
	public static final String TAG = "ContentInfoHlder";
	
	/**
	 * 
	 * Class attributes initialised with default values and accessed via the synchronized getters and setters of this class.
	 * 
	 */
	public String mContentId = "";
	public String mChannelId = "";
	public String mChannelName = "";
	public String mEventId = "";
	public String mEventName = "";
	public String mUri = "";
	public String mType = "";
	public String mName = "";
	public String mContentName = "";
	public String mSubtitleLanguage = "";
	public String mAudioLanguage = "";
	public String mGenre = "";
	/**
	 * Boxed Boolean, so a caller may set null; toJSON would then pass that null to put.
	 */
	public Boolean mScrambled = false;

	/**
	 * Stays 0 until setDuration is called, so a consumer cannot tell an unset duration from a zero
	 * one.
	 */
	public int mDuration = 0;
	
	/**
	 * Starts as null; toJSON reports null as an empty array.
	 */
	public ArrayList<Integer> mBitrates;

	public synchronized String getAudioLanguage() {
		return mAudioLanguage;
	}

	/**
	 * Returns the stored list itself, so a caller who changes it changes this holder outside the
	 * lock.
	 */
	public synchronized ArrayList<Integer> getBitrates() {
		return mBitrates;
	}

	public synchronized String getChannelId() {
		return mChannelId;
	}

	public synchronized String getChannelName() {
		return mChannelName;
	}

	public synchronized String getContentId() {
		return mContentId;
	}

	public synchronized String getContentName() {
		return mContentName;
	}

	public synchronized int getDuration() {
		return mDuration;
	}

	public synchronized String getEventId() {
		return mEventId;
	}

	public synchronized String getEventName() {
		return mEventName;
	}

	public synchronized String getGenre() {
		return mGenre;
	}

	/**
	 * Still written to the JSON under the "name" key.
	 */
	@Deprecated
	public synchronized String getName() {
		return mName;
	}

	public synchronized Boolean getScrambled() {
		return mScrambled;
	}

	public synchronized String getSubtitleLanguage() {
		return mSubtitleLanguage;
	}

	public synchronized String getType() {
		return mType;
	}

	public synchronized String getUri() {
		return mUri;
	}

	public synchronized void setAudioLanguage(String pAudioLanguage) {
		this.mAudioLanguage = pAudioLanguage;
	}

	public synchronized void setBitrates(ArrayList<Integer> pBitrates) {
		// The list is kept by reference, not copied.
		this.mBitrates = pBitrates;
	}

	public synchronized void setChannelId(String pChannelId) {
		this.mChannelId = pChannelId;
	}

	public synchronized void setChannelName(String pChannelName) {
		this.mChannelName = pChannelName;
	}

	public synchronized void setContentId(String pContentId) {
		this.mContentId = pContentId;
	}

	public synchronized void setContentName(String pContentName) {
		this.mContentName = pContentName;
	}

	public synchronized void setDuration(int pDuration) {
		this.mDuration = pDuration;
	}

	public synchronized void setEventId(String pEventId) {
		this.mEventId = pEventId;
	}

	public synchronized void setEventName(String pEventName) {
		this.mEventName = pEventName;
	}

	public synchronized void setGenre(String pGenre) {
		this.mGenre = pGenre;
	}

	@Deprecated
	public synchronized void setName(String pName) {
		this.mName = pName;
	}

	public synchronized void setScrambled(Boolean pScrambled) {
		this.mScrambled = pScrambled;
	}

	public synchronized void setSubtitleLanguage(String pSubtitleLanguage) {
		this.mSubtitleLanguage = pSubtitleLanguage;
	}

	public synchronized void setType(String pType) {
		this.mType = pType;
	}

	public synchronized void setUri(String pUri) {
		this.mUri = pUri;
	}

	/**
	 * 
	 * Transforms the content information to a JSON Object, which contains among others the following information
	 * <ul>
	 * <li>uri => Unique Resource Identifier (URL)</li>
	 * <li>type => Content type</li>
	 * <li>contentId => Unique identifier for the content being sent</li>
	 * <li>channelName => Name of the channel in which the content was sent</li>
	 * <li>subtitleLanguage => Subtitle language</li>
	 * <li>audioLanguage => Audio language</li>
	 * <li>scrambled => Flag which specifies whether the content is scrambled or not</li>
	 * <li>eventId => Unique identifier for the current event being played</li>
	 * <li>bitrates => Array or bitrates which are available for this stream (empty if none were set)</li>
	 * <li>duration => duration of the stream</li>
	 * </ul>
	 * 
	 */
	@Override
	public synchronized JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("uri", getUri());
			json.put("type", getType());
			// The keys "contentName", "name", "channelId" and "eventName" are written too, beyond
			// those listed above.
			json.put("contentName", getContentName());
			json.put("name", getName());
			json.put("audioLanguage", getAudioLanguage());
			json.put("subtitleLanguage", getSubtitleLanguage());
			json.put("scrambled", getScrambled());
			json.put("contentId", getContentId());
			json.put("channelId", getChannelId());
			json.put("channelName", getChannelName());
			json.put("eventId", getEventId());
			json.put("eventName", getEventName());
			ArrayList<Integer> bitratesList = getBitrates();
			// A JSONArray built from null would not give an empty array, so null is replaced by an
			// empty list to keep "bitrates" always an array.
			if(bitratesList == null){
				bitratesList = new ArrayList<Integer>();
			}
			json.put("bitrates", new JSONArray(bitratesList));
			json.put("duration", getDuration());
		} catch (JSONException ex) {
			// On failure the partly filled object is still returned, holding every key put before
			// the error.
			NMPLog.e(TAG,"Error whilst building json content information: " + ex.getMessage());
		}
		return json;
	}

}
