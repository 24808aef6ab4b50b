/*
 * Pairs an asset with the series recording to cancel, fixing the operation to CANCEL_SERIES so
 * handlers can branch on the operation alone.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

/**
 * Reflects an action to cancel a series recording
 */
public class CancelSeriesAction
		extends RecordingAction
{
	public SeriesRecording recording;

	public CancelSeriesAction(Asset asset, SeriesRecording recording0)
	{
		super(asset, RecordingOperation.CANCEL_SERIES);
		this.recording = recording0;
	}
}
