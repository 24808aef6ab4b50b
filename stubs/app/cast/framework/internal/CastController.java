// Stand-in for the Cast framework's internal controller that SessionStarter reads; no registry serves
// the Cast framework. It holds the context and listeners, and keeps the session listeners registered
// with its route devices, each with the session type it listens for.
package app.cast.framework.internal;

import android.content.Context;

import app.internal.SessionListenerWrapper;

import java.util.ArrayList;
import java.util.List;

public final class CastController {
    public final Context context;
    public final Object castListener;
    public final Object routeCallback;
    public final RouteDevices routeDevices = new RouteDevices();

    public CastController(Context context, Object castListener, Object routeCallback) {
        this.context = context;
        this.castListener = castListener;
        this.routeCallback = routeCallback;
    }

    public static final class RouteDevices {
        public final List<SessionListenerWrapper> listeners = new ArrayList<>();
        public final List<Class<?>> sessionTypes = new ArrayList<>();

        public void addListener(SessionListenerWrapper listener, Class<?> sessionType) {
            listeners.add(listener);
            sessionTypes.add(sessionType);
        }
    }
}
