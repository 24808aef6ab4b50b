// Stand-in for the Cast framework's internal session listener wrapper that SessionStarter registers;
// no registry serves the Cast framework. It holds the session options it wraps.
package app.internal;

public final class SessionListenerWrapper {
    public final RouteSessionHandler options;
    public final Object handler;

    public SessionListenerWrapper(RouteSessionHandler options, Object handler) {
        this.options = options;
        this.handler = handler;
    }
}
