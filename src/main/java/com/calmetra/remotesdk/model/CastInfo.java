/*
 * Mutable holder for cast data: content and file ids, asset type, stream position, selected track
 * ids, play info, and per-key subtitle and audio flag maps. It is filled through setters and read
 * through getters. The getters return the stored map and array references themselves, so a change
 * made through a returned map or array alters this object too.
 */
package com.calmetra.remotesdk.model;

import com.calmetra.remotesdk.model.chromecast.PlayChromecast;
import com.calmetra.remotesdk.model.enums.AssetType;

import java.util.Map;

public class CastInfo {

    public String contentId;
    public String fileID;
    public AssetType assetType;
    public int streamPosition;
    public long[] tracksSelectedChromecast;
    public PlayChromecast chromecastPlayInfo;
    /**
     * Each key maps to a Boolean flag; the field stays null until setSubtitlesSwoosh is called,
     * and the same holds for audioTracksSwoosh.
     */
    public Map<String, Boolean> subtitlesSwoosh;
    public Map<String, Boolean> audioTracksSwoosh;

    /**
     * Boxed, so it can stay null when never set.
     */
    public Boolean hasAudioDescriptionSwoosh;

    /**
     * Leaves every field null except streamPosition, which starts at 0.
     */
    public CastInfo() {

    }

    public String getContentId() {
        return contentId;
    }

    public String getFileID() {
        return fileID;
    }

    public int getStreamPosition() {
        return streamPosition;
    }

    public Map<String, Boolean> getSubtitlesSwoosh() {
        return subtitlesSwoosh;
    }

    public Map<String, Boolean> getAudioTracksSwoosh() {
        return audioTracksSwoosh;
    }

    public PlayChromecast getChromecastPlayInfo() {
        return chromecastPlayInfo;
    }

    public long[] getTracksSelectedChromecast() {
        return tracksSelectedChromecast;
    }

    /**
     * Returns the boxed value as is, so a caller that unboxes it directly throws
     * NullPointerException when the setter was never called.
     */
    public Boolean hasAudioDescription() {
        return hasAudioDescriptionSwoosh;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public void setAudioTracksSwoosh(Map<String, Boolean> audioTracksSwoosh) {
        this.audioTracksSwoosh = audioTracksSwoosh;
    }

    public void setSubtitlesSwoosh(Map<String, Boolean> subtitlesSwoosh) {
        this.subtitlesSwoosh = subtitlesSwoosh;
    }

    public void setStreamPosition(int streamPosition) {
        this.streamPosition = streamPosition;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public void setTracksSelectedChromecast(long[] tracksSelectedChromecast) {
        this.tracksSelectedChromecast = tracksSelectedChromecast;
    }

    public void setChromecastPlayInfo(PlayChromecast chromecastPlayInfo) {
        this.chromecastPlayInfo = chromecastPlayInfo;
    }

    public void setHasAudioDescriptionSwoosh(Boolean hasAudioDescriptionSwoosh) {
        this.hasAudioDescriptionSwoosh = hasAudioDescriptionSwoosh;
    }

    @Override
    public String toString() {
        // Leaves out tracksSelectedChromecast, so the selected track ids never show in this text.
        return "CastInfo{"
                + "contentId='" + contentId + '\''
                + ", fileID='" + fileID + '\''
                + ", streamPosition=" + streamPosition
                + ", assetType=" + assetType
                + ", chromecastPlayInfo=" + chromecastPlayInfo
                + ", hasAudioDescriptionSwoosh=" + hasAudioDescriptionSwoosh
                + ", subtitlesSwoosh=" + subtitlesSwoosh
                + ", audioTracksSwoosh=" + audioTracksSwoosh
                + '}';
    }
}
