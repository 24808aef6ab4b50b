/*
 * Groups the video, audio and subtitle Track lists of a media item, together with a list of
 * integers kept under the key "active".
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.List;
import java.util.Objects;

public class Tracks extends BaseObject {

	@SerializedName(value = "active")
	public List<Integer> active;
	@SerializedName(value = "audio")
	public List<Track> audio;
	@SerializedName(value = "subtitles")
	public List<Track> subtitles;
	@SerializedName(value = "video")
	public List<Track> video;

	/**
	 * Lists compare element by element in order, so audio [A, B] and [B, A] differ. Each element
	 * comparison uses Track.equals, and two null lists count as equal.
	 */
	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tracks tracks = (Tracks) o;
        return Objects.equals(video, tracks.video) &&
                Objects.equals(audio, tracks.audio) &&
                Objects.equals(subtitles, tracks.subtitles) &&
                Objects.equals(active, tracks.active);
    }

    @Override
    public int hashCode() {
        return Objects.hash(video, audio, subtitles, active);
    }
}
