/*
 * Serializable snapshot of a remote player's state: status and error, the ids of what is playing,
 * position, volume, track and language flags, the chromecast configuration and the device type.
 * Equality is by value across every field. hashCode hashes the same fields, so equal snapshots
 * always hash alike and can serve as map keys or be compared field by field.
 */
package com.calmetra.remotesdk.model;

import com.calmetra.remotesdk.model.chromecast.Configuration;
import com.calmetra.remotesdk.model.chromecast.Tracks;
import com.calmetra.remotesdk.model.enums.AssetType;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.remotesdk.model.enums.CompanionDeviceType;

import java.util.Map;
import java.util.Objects;

public class RemoteStatus extends BaseObject {

    /**
     * Fully qualified because a bare Error would name java.lang.Error, which is implicitly
     * imported.
     */
    public com.calmetra.remotesdk.model.chromecast.Error error;
    public String message;
    public CastStatusType status;
    public AssetType assetType;
    public String channelMediaID;
    public String mediaID;
    public String epgID;
    public String recordingID;
    public String channelEpgID;
    public String internalID;
    /**
     * Starts at 0 when never set.
     */
    public int streamPosition = 0;
    public String companionDeviceID;
    public VolumeInfo volumeInfo;
    public Boolean hasAudioDescriptionSwoosh;
    public Map<String, Boolean> subtitlesSwoosh;
    public Map<String, Boolean> audioTracksSwoosh;

    public Tracks tracksChromecast;
    public Configuration chromecastConfiguration;
    public CompanionDeviceType deviceType;
    public String applicationName;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact same class, so an instance of a subclass never equals a RemoteStatus.
        if (o == null || getClass() != o.getClass())
            return false;
        RemoteStatus that = (RemoteStatus) o;
        // Enum fields compare with == since each constant is a single instance; the rest use
        // Objects.equals, so two nulls match and a null never matches a set value.
        return streamPosition == that.streamPosition
                && Objects.equals(error, that.error)
                && Objects.equals(message, that.message)
                && status == that.status
                && assetType == that.assetType
                && Objects.equals(channelMediaID, that.channelMediaID)
                && Objects.equals(mediaID, that.mediaID)
                && Objects.equals(epgID, that.epgID)
                && Objects.equals(recordingID, that.recordingID)
                && Objects.equals(channelEpgID, that.channelEpgID)
                && Objects.equals(internalID, that.internalID)
                && Objects.equals(companionDeviceID, that.companionDeviceID)
                && Objects.equals(volumeInfo, that.volumeInfo)
                && Objects.equals(hasAudioDescriptionSwoosh, that.hasAudioDescriptionSwoosh)
                && Objects.equals(subtitlesSwoosh, that.subtitlesSwoosh)
                && Objects.equals(audioTracksSwoosh, that.audioTracksSwoosh)
                && Objects.equals(tracksChromecast, that.tracksChromecast)
                && Objects.equals(chromecastConfiguration, that.chromecastConfiguration)
                && deviceType == that.deviceType
                && Objects.equals(applicationName, that.applicationName);
    }

    @Override
    public int hashCode() {

        // Must list the same fields as equals; adding a field to one without the other breaks
        // HashMap and HashSet lookups.
        return Objects.hash(error, message, status, assetType, channelMediaID, mediaID, epgID, recordingID, channelEpgID, internalID, streamPosition, companionDeviceID, volumeInfo, hasAudioDescriptionSwoosh, subtitlesSwoosh, audioTracksSwoosh, tracksChromecast, chromecastConfiguration, deviceType, applicationName);
    }

    @Override
    public String toString() {
        // Omits volumeInfo, the audio-description flag, the subtitle and audio maps,
        // tracksChromecast and chromecastConfiguration, so two unequal snapshots can print
        // identically.
        return "RemoteStatus{"
                + "error=" + error
                + ", message='" + message + '\''
                + ", status=" + status
                + ", assetType=" + assetType
                + ", channelMediaID='" + channelMediaID + '\''
                + ", mediaID='" + mediaID + '\''
                + ", epgID='" + epgID + '\''
                + ", recordingID='" + recordingID + '\''
                + ", channelEpgID='" + channelEpgID + '\''
                + ", internalID='" + internalID + '\''
                + ", streamPosition=" + streamPosition
                + ", companionDeviceID='" + companionDeviceID + '\''
                + ", deviceType=" + deviceType
                + ", applicationName=" + applicationName
                + '}';
    }
}
