package com.calmetra.vodafonetv.lib.model;

import app.access.TimeSync;
import app.model2.AssetKind;
import app.model2.ContentSource;
import app.model2.RecordingStatus;
import app.model2.RecordingType;
import app.model2.WatchedState;

/**
 * Assets representing recordings
 */
public class Recording extends Program {

    /**
     * Already watched status.
     */
    public WatchedState alreadyWatched;

    /**
     * Recording media internal id.
     */
    public String recordingID;

    /**
     * Name of the channel in which the program is broadcasted.
     */
    public String channelName;

    /**
     * Real recording start time.
     */
    public long actualStartTime;

    /**
     * Real recording end time.
     */
    public long actualEndTime;

    /**
     * Parameter to identify user asset provider.
     */
    public RecordingType recordingSource;

    /**
     * Parameter to identify if an asset is protected or not.
     */
    public boolean isAssetProtected;

    /**
     * Default constructor.
     */
    public Recording() {
        // Fixes the content source to RECORDING and the asset kind to Recording for every
        // instance.
        super(ContentSource.RECORDING, AssetKind.Recording);
    }

    @Override
    public int getRealDuration() {
        // Uses the actual recording bounds rather than the scheduled ones, narrowed to int after
        // subtraction.
        return (int) (actualEndTime - actualStartTime);
    }

    @Override
    public long getRealEndDate() {
        return actualEndTime;
    }

    @Override
    public long getRealStartDate() {
        return actualStartTime;
    }

    @Override
    public String toString() {
        return "Recording{" +
                "title=" + title +
                ", channelName='" + channelName +
                ", internalId=" + internalId +
                ", startDate=" + startDate +
                ", isAssetProtected=" + isAssetProtected +
                ", recordingSource='" + recordingSource +
                ", recordingID='" + recordingID +
                '}';
    }

    /**
     * Two recordings are equal only when both share a non-null recordingID; a recording with a
     * null recordingID equals only itself. hashCode is not overridden alongside this.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || !(obj == null || !(obj instanceof Recording) || recordingID == null || !recordingID.equals(((Recording) obj).recordingID));
    }

    /**
     * Gets the current status of the recording.
     *
     * @return The recording status.
     * @see RecordingStatus
     */
    public RecordingStatus getStatus() {
        // Converts the cached time to seconds by dividing by 1000, so startDate and endDate are
        // compared in seconds.
        long currentTime = TimeSync.getTimeCache().currentMillis() / 1000L;
        // Completed is checked first, so a recording whose end lies in the past is never reported
        // as ongoing.
        if (endDate < currentTime) {
            return RecordingStatus.Completed;
        } else if (startDate <= currentTime && endDate >= currentTime) {
            return RecordingStatus.Ongoing;
        } else {
            // Reached only when startDate is still after the current time.
            return RecordingStatus.Scheduled;
        }
    }
}
