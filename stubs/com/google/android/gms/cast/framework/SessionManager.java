// Stand-in for com.google.android.gms.cast.framework.SessionManager (Google Cast SDK). It keeps
// the registered listeners and the current session; the stand-in router finds no device, so no
// session is started and the current session stays null.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners and their session classes in two parallel lists; endCurrentSession ignores
 * stopCasting and, unlike the Cast SDK, calls only onSessionEnded, at once, with no
 * onSessionEnding first.
 */
public class SessionManager {

    private final List<SessionManagerListener<? extends Session>> listeners = new ArrayList<>();
    private final List<Class<? extends Session>> listenerTypes = new ArrayList<>();
    private Session currentSession;

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null || sessionClass == null) {
            throw new IllegalArgumentException("listener and session class must not be null");
        }
        listeners.add(listener);
        listenerTypes.add(sessionClass);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
            listenerTypes.remove(index);
        }
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    public CastSession getCurrentCastSession() {
        return currentSession instanceof CastSession ? (CastSession) currentSession : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void endCurrentSession(boolean stopCasting) {
        Session session = currentSession;
        if (session == null) {
            return;
        }
        currentSession = null;
        session.setState(false, false);
        for (int i = 0; i < listeners.size(); i++) {
            if (listenerTypes.get(i).isInstance(session)) {
                ((SessionManagerListener) listeners.get(i)).onSessionEnded(session, 0);
            }
        }
    }
}
