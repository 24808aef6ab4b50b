/*
 * Reads the context, cast listener, route callback and device router from the CastController it is
 * given, so those fields must be set before the task succeeds.
 */
package app.cast.framework.internal;

import android.os.Bundle;

import app.internal.RouteSessionHandler;
import app.internal.SessionListenerWrapper;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Registers a session listener built from the received options bundle.
 */
public final class SessionStarter implements OnSuccessListener<Object> {

    public final CastController manager;

    public SessionStarter(CastController manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        // The task result must be a Bundle; anything else throws ClassCastException.
        Bundle extras = (Bundle) result;
        final String sdkVersion = manager.context.getPackageName();
        final RouteSessionHandler options = new RouteSessionHandler(manager.castListener, manager.routeCallback, extras, sdkVersion);
        // Listens only for DeviceSession sessions.
        manager.routeDevices.addListener(new SessionListenerWrapper(options, null), DeviceSession.class);
    }
}
