/*
 * Holds one recorded call in public fields that EventRecordingLogger.record fills in one by one.
 * The getters only return those fields, exposing the event as a LogEvent.
 */
package lib.logging.events;

import lib.logging.support.DelegatingLogger;

/**
 * A log event kept in a queue until its logger gets a real delegate.
 */
public class PendingLogEvent implements LogEvent {

    public boolean notice;
    /**
     * This field has no LogEvent getter. It links the event to the DelegatingLogger that recorded
     * it.
     */
    public DelegatingLogger logger;
    public String loggerName;
    public String message;
    /**
     * Null when the call had no arguments, including the throwable overloads.
     */
    public Object[] argArray;
    public Throwable throwable;
    public String threadName;
    public long timeStamp;

    @Override
    public boolean isNotice() {
        return notice;
    }

    @Override
    public String getLoggerName() {
        return loggerName;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Object[] getArgumentArray() {
        return argArray;
    }

    @Override
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String getThreadName() {
        return threadName;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }
}
