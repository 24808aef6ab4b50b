/*
 * Playable item with an access type the caller chooses; the base channel is passed as null, and
 * the constructor does not set channel2.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.model2.AssetAccessType;

public class ChannelContentItem
		extends PlayableItem
{
	public Channel channel2;

	public ChannelContentItem(Asset asset, AssetAccessType type, AssetFile file)
	{
		super(asset, null, file, type);
	}
}
