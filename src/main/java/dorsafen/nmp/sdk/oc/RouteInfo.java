package dorsafen.nmp.sdk.oc;

import android.annotation.TargetApi;
import android.media.MediaRouter;
import android.view.Display;

/**
 * Reads the presentation display details of a media route.
 */
@TargetApi(17)
public class RouteInfo {

    /** Name of the route's presentation display, or null when the route has none. */
    public String getPresentationDisplay(MediaRouter.RouteInfo route) {
        Display display = route != null ? route.getPresentationDisplay() : null;
        return display != null ? display.getName() : null;
    }

    /** True when the route's presentation display is secure (FLAG_SECURE). */
    public boolean isDisplaySecure(MediaRouter.RouteInfo route) {
        Display display = route != null ? route.getPresentationDisplay() : null;
        return display != null && (display.getFlags() & Display.FLAG_SECURE) != 0;
    }
}
