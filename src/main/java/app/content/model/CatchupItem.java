/*
 * Playable item built from a program, its channel and its file, with the access type always set to
 * CATCHUP.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;

import app.model2.AssetAccessType;

public class CatchupItem
		extends PlayableItem
{

	public CatchupItem(Program program, Channel channel, AssetFile assetFile) {
		super(program, channel, assetFile, AssetAccessType.CATCHUP);
	}
}
