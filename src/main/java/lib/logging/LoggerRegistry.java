package lib.logging;

import lib.logging.support.CachingLoggerFactory;

/**
 * Entry point for loggers: the factory in use gives the logger of each name. Until another
 * factory is set, a caching factory keeps the events of its loggers for later delivery.
 */
public final class LoggerRegistry {

    public static MessageLoggerFactory factory = new CachingLoggerFactory();

    private LoggerRegistry() {
    }

    public static MessageLogger getLogger(String name) {
        return factory.getLogger(name);
    }
}
