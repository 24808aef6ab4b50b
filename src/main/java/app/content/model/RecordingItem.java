/*
 * Playable item whose asset is the recording itself, paired with its channel and file and always
 * typed RECORDING.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.model2.AssetAccessType;

public class RecordingItem
		extends PlayableItem
{
	public RecordingItem(Recording recording, Channel channel, AssetFile assetFile) {
		super(recording, channel, assetFile, AssetAccessType.RECORDING);
	}
}
