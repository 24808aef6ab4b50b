/*
 * Holds a snapshot of a cast session on a companion device: the device, its cast status, the asset
 * or channel being cast, related lists, playback and volume data, and a content type. Both
 * constructors store the device and, on failure, call reportError, which sets the status to ERROR
 * and picks an error mapping by device class. On success the fields keep their defaults until
 * update copies a full status report in, as the subclass does right after construction.
 */
package app.result.cast;

import app.network.result.BaseResult;
import app.access.CompanionManager;
import app.access.ErrorMapper;
import app.model2.ArtworkSet;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.remotesdk.model.VolumeInfo;
import com.calmetra.remotesdk.model.chromecast.enums.ErrorCode;
import com.calmetra.remotesdk.model.enums.CastStatusType;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import java.util.List;

/**
 * State of a cast session on a companion device (box or Chromecast).
 */
public class CastSessionResult extends BaseResult {
    public CompanionDevice device;
    /**
     * Starts as UNKNOWN; reportError overwrites it with ERROR.
     */
    public CastStatusType castStatus = CastStatusType.UNKNOWN;
    public boolean restricted = false;
    public String label;
    public int position = 0;
    public ArtworkSet artworkSet;
    public Asset asset;
    public Channel channel;
    public List<? extends Asset> relatedAssets;
    public List<Channel> channelList;
    public List<Asset> assetList;
    public CompanionManager.PlaybackState2 playState;
    public VolumeInfo volume;
    public CompanionManager.ContentType2 contentType = CompanionManager.ContentType2.NORMAL_CONTENT;

    public CastSessionResult(boolean success, CompanionDevice device) {
        super(success);
        this.device = device;
        if (!success)
            reportError(device, null);
    }

    /**
     * Overwrites every status field from a status report. currentVolume is unboxed into the int
     * position, so it must be non-null or a NullPointerException is thrown. A null contentType
     * keeps the current value, which starts as NORMAL_CONTENT.
     */
    public void update(CastStatusType status, Asset currentlyCastedAsset, Channel currentlyCastedChannel, String externalId, Integer currentVolume,
                       boolean isParental, ArtworkSet artwork, java.util.List<? extends Asset> turboAssets, java.util.List<Channel> channelList,
                       java.util.List<Asset> assetList, CompanionManager.PlaybackState2 playState, VolumeInfo volumeInfo,
                       CompanionManager.ContentType2 contentType) {
        this.castStatus = status;
        this.asset = currentlyCastedAsset;
        this.channel = currentlyCastedChannel;
        this.label = externalId;
        this.position = currentVolume;
        this.restricted = isParental;
        this.artworkSet = artwork;
        this.relatedAssets = turboAssets;
        this.channelList = channelList;
        this.assetList = assetList;
        this.playState = playState;
        this.volume = volumeInfo;
        if (contentType != null)
            this.contentType = contentType;
    }

    /**
     * Same as the two-argument constructor, but forwards errorCode so the error mapping can take
     * it into account.
     */
    public CastSessionResult(boolean success, ErrorCode errorCode, CompanionDevice receiverInfo) {
        super(success);
        this.device = receiverInfo;
        if (!success)
            reportError(receiverInfo, errorCode);
    }

    // Marks the session as failed and maps the error by device kind
    public void reportError(CompanionDevice receiverInfo, Object error) {
        this.castStatus = CastStatusType.ERROR;
        if (receiverInfo == null) return;
        // A Box maps through SWOOSH_CONTENT and a Chromecast through CAST_CONTENT; any other
        // device class leaves error untouched, and a null device returns after only setting the
        // status.
        if (receiverInfo instanceof Box)
            this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.SWOOSH_CONTENT, error);
        else if (receiverInfo instanceof Chromecast)
            this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.CAST_CONTENT, error);
    }
}
