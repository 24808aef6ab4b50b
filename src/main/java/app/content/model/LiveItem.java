/*
 * Playable item built from a program and its channel with access type LIVE; the no-argument
 * constructor leaves every field at its default.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;

import app.model2.AssetAccessType;

public class LiveItem
		extends PlayableItem
{
	public LiveItem() {
	}

	public LiveItem(Program program, Channel channel, AssetFile assetFile) {
		super(program, channel, assetFile, AssetAccessType.LIVE);
	}
}
