/*
 * Decides whether watching is geo-blocked and posts at most one WatchLocationResponse. execute
 * returns early when the feature is off or a preference marks everything blocked. Otherwise it
 * arms a 20-second timeout on the main looper and hands a LocationCallback either the cached
 * location or a fresh request. The callbacks and the timeout all complete the request through
 * finish.
 */
package app.request.geoblock;

import android.os.Handler;
import android.os.Looper;

import app.access.ErrorMapper;
import app.access.GeolocationManager;
import app.access.TimeSync;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.merge.TokenRequest;
import app.watch.location.WatchLocationResponse;
import f.l.e.n.model.location.LocationHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class GeoBlockRequest extends TokenRequest {

    /**
     * Set by the first finish call and shared by the timeout runnable and the callbacks, which may
     * run on different threads.
     */
    public AtomicBoolean responded;
    /**
     * Error-mapping sources for location and geocoding failures; both switch to the downloads
     * operation for the download entry point.
     */
    public ErrorMapper.ApiOperation locationSource = ErrorMapper.ApiOperation.WATCH_LOCATION;
    public ErrorMapper.ApiOperation geocodeSource = ErrorMapper.ApiOperation.WATCH_GEOCODE;

    public GeoBlockRequest(final String requestParam) {
        super(requestParam, "CheckGeoBlockedRequest");
        this.responded = new AtomicBoolean(false);
    }

    public GeoBlockRequest(final String requestParam, DorsafenUtils.EntryPoint entryPoint) {
        super(requestParam, "CheckGeoBlockedRequest");
        this.responded = new AtomicBoolean(false);

        if (entryPoint.equals(DorsafenUtils.EntryPoint.DOWNLOAD)) {
            locationSource = ErrorMapper.ApiOperation.DOWNLOADS_ERRORS;
            geocodeSource = locationSource;
        }

    }

    @Override
    public void prepareRequest() {
        postError(new WatchLocationResponse(false), lastError);
    }

    @Override
    public void execute() {
        super.execute();

        if (!AppPreferences.isGeoblockFeatureEnabled()) {
            postEvent(new WatchLocationResponse(false));
            return;
        }

        // When this preference is set, every check reports blocked without looking up a location.
        if (AppUtils.getBoolPrefOr("key_settings_all_geoblocked", false)) {
            postEvent(new WatchLocationResponse(true));
            return;
        }

        // fails with a timeout when no location answer arrives within 20 seconds
        Runnable timeout = () -> finish(true, new WatchLocationResponse(
                ErrorMapper.lookupError(locationSource, LocationHelper.LocationError.TIMEOUT),
                LocationHelper.LocationError.TIMEOUT));

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(timeout, 20000);

        GeolocationManager mgr = GeolocationManager.getInstance();
        LocationCallback callback = new LocationCallback(this, handler, timeout);
        // reuse the last known location when it is at most 30 minutes old
        if (mgr.lastLocationTime != -1 && TimeSync.getTimeCache().currentSeconds() - mgr.lastLocationTime
                <= 1800L) {
            // This call runs synchronously, so a cached in-range location finishes the request
            // before execute returns.
            callback.onLocationFound(mgr.lastLocation);
        } else {
            GeolocationManager.requestLocation(callback);
        }
    }

    // only the first result is posted
    public final void finish(boolean error, WatchLocationResponse response) {
        // getAndSet checks and marks in one atomic step, so a timeout racing a location result
        // cannot post twice; error results go out through postError with lastError.
        if (!this.responded.getAndSet(true)) {
            if (error) {
                postError(response, this.lastError);
            } else {
                postEvent(response);
            }
        }
    }
}
