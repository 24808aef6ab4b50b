/*
 * Fires remote-control requests for companion devices. Each method builds one request tagged with
 * the app key name, hands it to EventDispatcher.dispatchUpdate and returns that request's session
 * key; none of these calls returns a result of its own.
 */
package app.menu.asset;

import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.merge.BaseRequest;
import app.menu.loader.PageLoaderBase;
import app.model2.DeviceType;
import app.remote.request.AssetMenuRequest;
import app.remote.request.DevicesFoundRequest;
import app.remote.request.PairedDeviceRequest;
import app.remote.request.StopCastContentRequest;
import app.remote.request.UpdateConfigsRequest;

public class MenuDataLoader extends PageLoaderBase {
    /**
     * Takes no input. The request carries only the app key name, and findPairedDevice and
     * updateConfigs work the same way.
     */
    public String findDevices() {
        BaseRequest request = new DevicesFoundRequest(AppUtils.getAppKeyName());
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String findPairedDevice() {
        BaseRequest request = new PairedDeviceRequest(AppUtils.getAppKeyName());
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String loadAssetMenu(CompanionDevice companionDevice, Asset asset, Channel channel, String str, DeviceType deviceType, int i, boolean z, boolean z2, String str2) {
        // The two booleans reach the request in swapped order: after the int i, z2 is passed
        // before z.
        BaseRequest request = new AssetMenuRequest(AppUtils.getAppKeyName(), companionDevice, asset, channel, str, deviceType, i, z2, z, str2);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String stopCastContent(boolean z) {
        BaseRequest request = new StopCastContentRequest(AppUtils.getAppKeyName(), z);
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }

    public String updateConfigs() {
        BaseRequest request = new UpdateConfigsRequest(AppUtils.getAppKeyName());
        EventDispatcher.dispatchUpdate(request);
        return request.sessionKey;
    }
}
