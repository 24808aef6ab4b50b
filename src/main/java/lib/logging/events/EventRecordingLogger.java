/*
 * Records every logging call instead of writing it out. Each log and logNotice overload reduces to
 * record, passing a notice flag, an argument array and a throwable. record builds a
 * PendingLogEvent and adds it to the queue given at construction, which may be shared with other
 * loggers.
 */
package lib.logging.events;

import java.util.Queue;

import lib.logging.MessageLogger;
import lib.logging.support.DelegatingLogger;

/**
 * Stands in for a logger that has no delegate yet: every call becomes a PendingLogEvent in the
 * shared queue, to be replayed once the delegate is set.
 */
public class EventRecordingLogger implements MessageLogger {

    public final String name;
    public final DelegatingLogger logger;
    public final Queue<PendingLogEvent> eventQueue;

    public EventRecordingLogger(DelegatingLogger logger, Queue<PendingLogEvent> eventQueue) {
        this.logger = logger;
        // The name is read from the delegate once, here, and each recorded event carries this
        // copy.
        this.name = logger.getName();
        this.eventQueue = eventQueue;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The time and thread name are captured at call time, so a later replay still shows when and
     * on which thread the call was made. Queue.add throws instead of waiting if a bounded queue is
     * full.
     */
    public void record(boolean notice, String msg, Object[] args, Throwable throwable) {
        PendingLogEvent event = new PendingLogEvent();
        event.timeStamp = System.currentTimeMillis();
        event.notice = notice;
        event.logger = logger;
        event.loggerName = name;
        event.message = msg;
        event.argArray = args;
        event.throwable = throwable;
        event.threadName = Thread.currentThread().getName();
        eventQueue.add(event);
    }

    @Override
    public void logNotice(String str) {
        record(true, str, null, null);
    }

    @Override
    public void log(String str) {
        record(false, str, null, null);
    }

    @Override
    public void log(String str, Object obj) {
        // A single argument becomes a one-element array. The no-argument and throwable overloads
        // pass null instead.
        record(false, str, new Object[]{obj}, null);
    }

    @Override
    public void log(String str, Object obj, Object obj2) {
        record(false, str, new Object[]{obj, obj2}, null);
    }

    @Override
    public void logNotice(String str, Object obj, Object obj2) {
        record(true, str, new Object[]{obj, obj2}, null);
    }

    @Override
    public void log(String str, Throwable th) {
        record(false, str, null, th);
    }

    @Override
    public void logNotice(String str, Throwable th) {
        record(true, str, null, th);
    }

    @Override
    public boolean isLogEnabled() {
        // Always true, so a caller that checks first still gets its call recorded.
        return true;
    }
}
