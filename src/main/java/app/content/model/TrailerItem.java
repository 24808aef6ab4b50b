/*
 * Playable item built from an asset and a file, with no channel and the access type always
 * TRAILER.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.model2.AssetAccessType;

public class TrailerItem
		extends PlayableItem
{
	public TrailerItem(Asset asset, AssetFile assetFile)
	{
		super(asset, null, assetFile, AssetAccessType.TRAILER);
	}
}
