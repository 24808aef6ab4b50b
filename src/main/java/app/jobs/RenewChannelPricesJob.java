package app.jobs;

import androidx.annotation.NonNull;

import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.tv.epg.request.RefreshChannelPricesRequest;

import f.d.a.a.b_2;

/**
 * Requests fresh prices for all stored channels and reports success without waiting for the
 * response.
 */
public class RenewChannelPricesJob extends b_2 {
    public static final String TAG = "RenewChannelPricesJob";

    @NonNull
    @Override
    public c h(@NonNull b_3 params) {
        // update channel price info
        RefreshChannelPricesRequest request = new RefreshChannelPricesRequest(AppUtils.getAppKeyName(), StorageHolder.getStorage().getChannels());
        EventDispatcher.dispatchUpdate(request);

        return c.SUCCESS;
    }
}
