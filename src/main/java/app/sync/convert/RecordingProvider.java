/*
 * Records implementing this are converted into Recording models by AssetMapper.toRecordings.
 */
package app.sync.convert;

import com.calmetra.vodafonetv.lib.model.Recording;

public interface RecordingProvider {
    long getRecordingId();
    Recording getRecording();
}
