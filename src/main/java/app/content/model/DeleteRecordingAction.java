package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Recording;

/**
 * Reflects an action to remove a recording element
 */
public class DeleteRecordingAction
		extends RecordingAction
{
	/**
	 * Single recording to delete. The asset is passed separately.
	 */
	public Recording recording;

	public DeleteRecordingAction(Asset asset, Recording recording0) {
		super(asset, RecordingOperation.DELETE_SINGLE);
		this.recording = recording0;
	}
}
