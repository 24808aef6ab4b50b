/*
 * Holds a downloaded recording. The constructor copies a Recording's id, protection flag and
 * actual start and end times, and tags the result as DOWNLOAD_RECORDING. The duration and date
 * overrides use those actual times rather than inherited ones.
 */
package com.calmetra.vodafonetv.lib.model;

import app.model2.ContentSource;

public class DownloadRecording extends DownloadProgram {

    public String recordingID;
    public boolean isAssetProtected;
    public long actualEndTime;
    public long actualStartTime;

    public DownloadRecording() {
    }

    @Override
    public int getRealDuration() {
        // Duration is actualEndTime minus actualStartTime, so 5000 and 2000 give 3000 in whatever
        // unit the times use; the int cast truncates differences beyond int range.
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

    public DownloadRecording(Recording recording) {
        super(ContentSource.DOWNLOAD_RECORDING, recording);
        recordingID = recording.recordingID;
        isAssetProtected = recording.isAssetProtected;
        actualEndTime = recording.actualEndTime;
        actualStartTime = recording.actualStartTime;
    }
}
