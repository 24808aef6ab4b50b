package app.content.model;

import com.calmetra.vodafonetv.lib.model.AdsConfig;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.model.AssetBundle;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.analytics.tracking.AssetRules;
import app.model2.AssetAccessType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  Information about a playable asset
 */
public abstract class PlayableItem {

	/**
	 * Leaves type null; subclasses that use it must set fields themselves.
	 */
	public PlayableItem() {
	}

	public Asset asset;
	public Channel channel;
	public AssetFile assetFile;
	public AssetAccessType type;
	public AdsConfig adsConfig;
	public AssetBundle bundle;
	public int position = 0;
	public List<AssetRules.Restriction> extras = new ArrayList<>();
	public boolean enabled = true;
	public VideoActivity.PlaybackSource playerSource;
	public boolean active = true;
	public String key;
	/** Whether the playback info check found the item playable (PlaybackViewModel). */
	public boolean valid;
	/** Play at once, without waiting for a user action (resuming from a cast device). */
	public boolean autoPlay;

	public PlayableItem(Asset asset0, Channel channel0, AssetFile assetFile0,
			AssetAccessType type0) {
		this.asset = asset0;
		this.channel = channel0;
		this.assetFile = assetFile0;
		this.type = type0;
	}

	/**
	 * This constructor leaves assetFile and type null.
	 */
	public PlayableItem(Asset asset0, Channel channel0, AssetBundle bundle) {
		this.asset = asset0;
		this.channel = channel0;
		this.bundle = bundle;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PlayableItem that = (PlayableItem) o;
		// position is left out of equals and hashCode. Two items differing only in
		// position are equal and hash the same.
		return enabled == that.enabled
				&& active == that.active
				&& Objects.equals(asset, that.asset)
				&& Objects.equals(channel, that.channel)
				&& Objects.equals(assetFile, that.assetFile)
				&& type == that.type
				&& Objects.equals(adsConfig, that.adsConfig)
				&& Objects.equals(bundle, that.bundle)
				&& Objects.equals(extras, that.extras)
				&& playerSource == that.playerSource
				&& Objects.equals(key, that.key);
	}

	@Override
	public int hashCode()
	{
		return Objects
				.hash(asset, channel, assetFile, type, adsConfig, bundle, extras, enabled,
						playerSource, active, key);
	}
}
