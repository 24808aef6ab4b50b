/*
 * Forwards every logging call to whatever getDelegate returns at that moment. That is the assigned
 * delegate if there is one, NopLogger when silent, otherwise a recorder that appends events to the
 * shared queue. Identity depends only on the logger name.
 */
package lib.logging.support;

import java.lang.reflect.Method;
import java.util.Queue;

import lib.logging.MessageLogger;
import lib.logging.events.EventRecordingLogger;
import lib.logging.events.LogEvent;
import lib.logging.events.PendingLogEvent;

public class DelegatingLogger implements MessageLogger {

    public final String loggerName;
    public Queue<PendingLogEvent> eventQueue;
    public EventRecordingLogger eventDelegate;
    /**
     * Volatile, so a delegate assigned from another thread is seen by threads that are logging;
     * while it is null, calls are recorded or dropped.
     */
    public volatile MessageLogger delegate;
    /**
     * Null means not yet looked up; after the first lookup the cached answer is returned.
     */
    public Boolean logMethodPresent;
    public Method logMethod;
    public final boolean silent;

    public DelegatingLogger(String name, Queue<PendingLogEvent> events, boolean silent) {
        this.loggerName = name;
        this.eventQueue = events;
        this.silent = silent;
    }

    public String getName() {
        return loggerName;
    }

    /**
     * Each call resolves the delegate anew, so assigning a delegate takes effect on the very next
     * log call.
     */
    public void logNotice(String str) {
        getDelegate().logNotice(str);
    }

    public void log(String str) {
        getDelegate().log(str);
    }

    public void log(String str, Object obj) {
        getDelegate().log(str, obj);
    }

    public void log(String str, Object obj, Object obj2) {
        getDelegate().log(str, obj, obj2);
    }

    public void logNotice(String str, Object obj, Object obj2) {
        getDelegate().logNotice(str, obj, obj2);
    }

    public void log(String str, Throwable th) {
        getDelegate().log(str, th);
    }

    public void logNotice(String str, Throwable th) {
        getDelegate().logNotice(str, th);
    }

    public boolean isLogEnabled() {
        return getDelegate().isLogEnabled();
    }

    // Without a delegate, events are queued unless the logger is silent.
    public MessageLogger getDelegate() {
        if (delegate != null) {
            return delegate;

        } else if (silent) {
            return NopLogger.INSTANCE;

        } else {
            // Created on first use and then reused for every later call from this logger.
            if (eventDelegate == null) {
                eventDelegate = new EventRecordingLogger(this, eventQueue);
            }
            return eventDelegate;
        }
    }

    /**
     * Needs delegate to be set, since a null delegate makes getClass throw NullPointerException;
     * the result is fixed after the first successful lookup.
     */
    public boolean isLogMethodPresent() {
        if (logMethodPresent != null) {
            return logMethodPresent;
        }

        try {
            Class delegateClass = delegate.getClass();
            // getMethod finds only a public log(LogEvent), including an inherited one; the Method
            // is kept in logMethod.
            logMethod = delegateClass.getMethod("log", LogEvent.class);
            logMethodPresent = Boolean.TRUE;

        } catch (NoSuchMethodException ex) {
            logMethodPresent = Boolean.FALSE;
        }
        return logMethodPresent;
    }

    public int hashCode() {
        return loggerName.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so subclass instances are never equal to this one.
        if (DelegatingLogger.class != obj.getClass()) {
            return false;
        }
        DelegatingLogger other = (DelegatingLogger) obj;
        if (!loggerName.equals(other.loggerName)) {
            return false;
        }
        return true;
    }

}
