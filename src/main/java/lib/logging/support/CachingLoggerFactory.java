/*
 * Hands out one DelegatingLogger per name, creating it on first request and returning the same
 * instance afterwards. Every logger it creates shares the single event queue.
 */
package lib.logging.support;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import lib.logging.MessageLogger;
import lib.logging.MessageLoggerFactory;
import lib.logging.events.PendingLogEvent;

public class CachingLoggerFactory implements MessageLoggerFactory {

    public final Map<String, DelegatingLogger> loggers;
    public final LinkedBlockingQueue<PendingLogEvent> eventQueue;
    /**
     * Read only when a logger is created, so changing it affects only loggers made afterwards.
     */
    public boolean silent;

    public CachingLoggerFactory() {
        loggers = new HashMap<>();
        eventQueue = new LinkedBlockingQueue<>();

        silent = false;
    }

    /**
     * Synchronized because HashMap is not thread-safe.
     */
    public synchronized MessageLogger getLogger(String name) {
        DelegatingLogger logger = loggers.get(name);

        if (logger == null) {
            logger = new DelegatingLogger(name, eventQueue, silent);
            loggers.put(name, logger);
        }
        return logger;
    }

}
