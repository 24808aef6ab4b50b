/*
 * Registers the routes MediaRouter already knows with the manager, then starts discovery if it is
 * not running. Each route goes through registerRoute, which publishes a connect event, except a
 * route whose device matches the current session's device. Afterwards routeCallback is added with
 * the manager's selector and the discovering flag is set, which RouteCallbackRemover later
 * reverses.
 */
package app.cast;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastSession;

import java.util.List;

public class RouteSyncTask implements Runnable {

    public final CastManager manager;


    public RouteSyncTask(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MediaRouter router = manager.mediaRouter;
        if (router != null) {
            List<RouteInfo> routes = router.getRoutes();
            if (routes != null) {
                CastSession session = manager.currentSession;
                CastDevice currentDevice =
                        (session != null && session.getCastDevice() != null)
                                ? session.getCastDevice() : null;
                for (RouteInfo route : routes) {
                    CastDevice discoveredDevice = CastDevice.getFromBundle(route.getExtras());
                    // a route for the device of the current session is not registered again
                    boolean add = true;
                    if (currentDevice != null && discoveredDevice != null) {
                        // Skipped only when device id, friendly name and service port all match
                        // the session device; if just the port differs, for example, the route is
                        // registered. Routes with no device, or with no session device, still go
                        // to registerRoute, which ignores routes that carry no device.
                        add = !currentDevice.getDeviceId().equals(discoveredDevice.getDeviceId())
                                || !currentDevice.getFriendlyName().equals(discoveredDevice.getFriendlyName())
                                || currentDevice.getServicePort() != discoveredDevice.getServicePort();
                    }
                    if (add) {
                        manager.registerRoute(route);
                    }
                }
            }
        }
        // The flag keeps the callback from being added twice; when the selector or router is null
        // nothing starts and the flag stays false.
        if (!this.manager.discovering.get()) {
            MediaRouteSelector mediaRouteSelector = manager.routeSelector;
            if (mediaRouteSelector != null) {
                MediaRouter discoveryRouter = manager.mediaRouter;
                if (discoveryRouter != null) {
                    discoveryRouter.addCallback(mediaRouteSelector, manager.routeCallback, 4);
                    this.manager.discovering.set(true);
                }
            }
        }
    }
}
