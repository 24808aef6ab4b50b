package app.remote.request;

import com.calmetra.remotesdk.model.CastInfo;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.CompanionManager;
import app.analytics.tracking.AppConfig;
import app.content.merge.BaseRequest;
import app.model2.DeviceType;
import app.remote.SdkManager;

/**
 * Plays an asset on a companion device: the asset and its channel become the content the
 * companion manager holds as playing (which the play, seek, start-over and track requests send
 * again), and the controller starts it on the device from the given position. The label, device
 * type, flag and stream key of the callers are kept but not read.
 */
public class AssetMenuRequest extends BaseRequest
{
    public final CompanionDevice device;
    public final Asset asset;
    public final Channel channel;
    public final String label;
    public final DeviceType deviceType;
    public final int position;
    public final boolean flag;
    public final boolean live;
    public final String streamKey;

    public AssetMenuRequest(String tag, CompanionDevice device, Asset asset, Channel channel, String label,
            DeviceType deviceType, int position, boolean flag, boolean live, String streamKey) {
        super(tag, "AssetMenuRequest");
        this.device = device;
        this.asset = asset;
        this.channel = channel;
        this.label = label;
        this.deviceType = deviceType;
        this.position = position;
        this.flag = flag;
        this.live = live;
        this.streamKey = streamKey;
    }

    @Override
    public void execute() {
        super.execute();
        if (CompanionManager.remoteEnabled && device != null && asset != null)
        {
            CompanionManager companionManager = CompanionManager.getInstance();
            companionManager.playingContent = asset;
            companionManager.playingDetails = channel;
            // Cast info is built only for a box, as PlayActionRequest does.
            CastInfo info = CompanionDevice.isBox(device)
                    ? AppConfig.buildCastInfo(asset, channel, position, live)
                    : null;
            SdkManager.getController().startPlayback(device, info);
        }
    }

    @Override
    public void prepareRequest() {
    }
}
