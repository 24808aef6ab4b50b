/*
 * Describes one playable item for a cast session: channel, program, series, timing, stream
 * position, track lists and an asset type, each mapped to a JSON key by Gson. Setters normalize
 * some inputs: duration and epgId numbers become strings, and null title or seriesName becomes an
 * empty string. Fields set directly or by Gson skip that normalizing.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;
import com.calmetra.remotesdk.model.chromecast.enums.ChromecastAssetType;

import java.util.List;

public class Media extends BaseObject {

	public static final String TAG = Media.class.getSimpleName();

	@SerializedName(value = "background")
	public List<Background> background;
	/**
	 * The field is named banner but is read and written under the JSON key "label".
	 */
	@SerializedName(value = "label")
	public String banner;
	/**
	 * Boxed Integer fields stay null when Gson finds no value, but their setters take int, so once
	 * set through a setter they can no longer be null.
	 */
	@SerializedName(value = "categoryId")
	public Integer         categoryId;
	@SerializedName(value = "channelLogo")
	public String          channelLogo;
	@SerializedName(value = "channelName")
	public String          channelName;
	@SerializedName(value = "channelNumber")
	public Integer         channelNumber;
	@SerializedName(value = "duration")
	public String          duration;
	@SerializedName(value = "endTime")
	public String          endTime;
	@SerializedName(value = "epgId")
	public String          epgId;
	@SerializedName(value = "episodeNumber")
	public Integer         episodeNumber;
	@SerializedName(value = "id")
	public String          id;
	@SerializedName(value = "internalId")
	public String          internalId;
	@SerializedName(value = "programId")
	public Integer         programId;
	@SerializedName(value = "providerLogo")
	public String          providerLogo;
	@SerializedName(value = "seasonNumber")
	public Integer         seasonNumber;
	@SerializedName(value = "seriesName")
	public String          seriesName;
	/**
	 * Primitive fields such as startOver and streamPosition default to false and 0, not null, when
	 * absent from the JSON.
	 */
	@SerializedName(value = "startOver")
	public boolean         startOver;
	@SerializedName(value = "startTime")
	public String          startTime;
	@SerializedName(value = "startTimeLicense")
	public String          startTimeLicense;
	@SerializedName(value = "streamPosition")
	public long            streamPosition;
	@SerializedName(value = "title")
	public String          title;
	@SerializedName(value = "tracks")
	public Tracks          tracks;
	@SerializedName(value = "type")
	public ChromecastAssetType          type;

	public void setBackground(List<Background> background) {
		this.background = background;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}

	/**
	 * The long is stored as its decimal text; for example, 5400 becomes "5400", matching the
	 * String type of duration.
	 */
	public void setDuration(long duration) {
		this.duration = "" + duration;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Same conversion as setDuration: an epgId of 42 is stored as "42".
	 */
	public void setEpgId(int epgId) {
		this.epgId = "" + epgId;
	}

	public void setEpisodeNumber(int episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public void setProviderLogo(String providerLogo) {
		this.providerLogo = providerLogo;
	}

	public void setSeasonNumber(int seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public void setSeriesName(String seriesName) {
		// Null becomes an empty string, so seriesName never holds null after this setter runs.
		this.seriesName = seriesName == null ? "" : seriesName;
	}

	public void setStartOver(boolean startOver) {
		this.startOver = startOver;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStartTimeLicense(String startTimeLicense) {
		this.startTimeLicense = startTimeLicense;
	}

	public void setStreamPosition(long streamPosition) {
		this.streamPosition = streamPosition;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void setType(ChromecastAssetType type) {
		this.type = type;
	}

	/**
	 * Only seven fields appear in this summary; tracks, logos, end time and the rest are left out.
	 */
	@Override
	public String toString() {
		return String.format("Media [id=%s | epgId=%s | type=%s | title=%s | startTime=%s | channelName=%s | streamPosition=%s]", id, epgId, type,
				title, startTime, channelName, streamPosition);
	}
}
