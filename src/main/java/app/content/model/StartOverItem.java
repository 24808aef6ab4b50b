/*
 * Playable item whose base access type is always START_OVER, so code reading type sees START_OVER;
 * the caller's access type is kept separately in type2.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.model2.AssetAccessType;

/**
 * Playable item for start over playback
 */
public class StartOverItem
		extends PlayableItem
{
	public AssetAccessType type2;

	public StartOverItem(Asset asset, Channel channel, AssetFile assetFile,
			AssetAccessType type2) {
		super(asset, channel, assetFile, AssetAccessType.START_OVER);
		this.type2 = type2;
	}
}
