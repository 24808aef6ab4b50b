/*
 * Runnable that moves the cast manager to the route with the given id: it ends a connected or
 * connecting session first, then selects the route looked up in the manager's route map.
 */
package app.cast;

import android.text.TextUtils;

import androidx.mediarouter.media.MediaRouter;

import app.remote.status.RemoteAnalytics;

public class RouteSelectTask implements Runnable {
    public final CastManager service;
    public final String routeId;

    public RouteSelectTask(CastManager myService, String routeId) {
        service = myService;
        this.routeId = routeId;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(routeId)) {
            boolean isConnected = false;
            if(service.currentSession != null && (service.currentSession.isConnected() || service.currentSession.isConnecting())) {
                isConnected = true;
            }
            // end the active session before selecting another route
            if(isConnected && service.castContext != null){
                service.castContext.getSessionManager().endCurrentSession(false);
            }
            final MediaRouter.RouteInfo info = service.routeDevices.get(routeId);
            if (info != null && service.mediaRouter != null) {
                service.mediaRouter.selectRoute(info);
                return;
            }
        }
        // Reached when the id is empty or no route or router is found, so a failed selection is
        // reported as unpaired, and a session ended above stays ended.
        RemoteAnalytics.postDeviceUnpaired();
    }
}
