package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Recording;

/**
 * Reflects an action to cancel a single recording
 */
public class CancelRecordingAction
		extends RecordingAction
{
	/**
	 * Single recording to cancel. The asset is passed separately.
	 */
	public Recording recording;

	public CancelRecordingAction(Asset asset, Recording recording0) {
		super(asset, RecordingOperation.CANCEL_SINGLE);
		this.recording = recording0;
	}
}
