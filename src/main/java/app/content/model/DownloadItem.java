/*
 * Playable item built from an asset and a file, with no channel; the constructor leaves the name
 * field null.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;

import app.model2.AssetAccessType;

public class DownloadItem
		extends PlayableItem
{
	public String name;

	public DownloadItem(Asset asset, AssetFile assetFile, AssetAccessType type) {
		super(asset, null, assetFile, type);
	}
}
