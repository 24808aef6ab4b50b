// Stand-in for the Cast framework's internal session options that SessionStarter builds from the
// received options bundle; no registry serves the Cast framework. It keeps what it is given.
package app.internal;

import android.os.Bundle;

public final class RouteSessionHandler {
    public final Object castListener;
    public final Object routeCallback;
    public final Bundle extras;
    public final String sdkVersion;

    public RouteSessionHandler(Object castListener, Object routeCallback, Bundle extras, String sdkVersion) {
        this.castListener = castListener;
        this.routeCallback = routeCallback;
        this.extras = extras;
        this.sdkVersion = sdkVersion;
    }
}
