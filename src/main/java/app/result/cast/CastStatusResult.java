/*
 * Builds a cast session result in one of two ways: a short form that records only the label and
 * parental flag, and a full form that passes a complete status report through update. Both ensure
 * playState ends up STOPPED rather than null when none is given.
 */
package app.result.cast;

import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.VolumeInfo;
import com.calmetra.remotesdk.model.chromecast.enums.ErrorCode;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.CompanionManager;
import app.model2.ArtworkSet;

import java.util.List;

public class CastStatusResult extends CastSessionResult {
	/**
	 * The base constructor does not touch playState, so it is STOPPED after this runs.
	 */
	public CastStatusResult(boolean success, CompanionDevice device, boolean isParental, String externalId) {
		super(success, device);
		label = externalId;
		restricted = isParental;
		if (playState == null)
			playState = CompanionManager.PlaybackState2.STOPPED;
	}
	public CastStatusResult(boolean success, ErrorCode errorCode, CompanionDevice receiverInfo, CastStatusType status, Asset currentlyCastedAsset, Channel currentlyCastedChannel, String externalId, Integer currentVolume, boolean muted, boolean isParental, ArtworkSet artwork, List<? extends Asset> turboAssets, List<Channel> channelList, List<Asset> assetList, CompanionManager.PlaybackState2 playState, VolumeInfo volumeInfo, String targetDeviceId, CompanionManager.ContentType2 contentType) {
		super(success, errorCode, receiverInfo);
		// A null playState becomes STOPPED before update stores it. Because update runs after
		// super, on failure it replaces the ERROR status set by reportError with the given status.
		update(status, currentlyCastedAsset, currentlyCastedChannel, externalId, currentVolume, isParental, artwork, turboAssets, channelList, assetList, playState != null ? playState : CompanionManager.PlaybackState2.STOPPED, volumeInfo, contentType);
	}
}
