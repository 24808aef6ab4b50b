/*
 * Playable item that carries a ThirdPartyApp alongside the asset and file, with no channel and the
 * access type always THIRD_PARTY.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.model2.AssetAccessType;

public class ThirdPartyItem
		extends PlayableItem
{
	public ThirdPartyApp app;

	public ThirdPartyItem(Asset asset0, ThirdPartyApp app0, AssetFile assetFile0)
	{
		super(asset0, null, assetFile0, AssetAccessType.THIRD_PARTY);
		this.app = app0;
	}
}
