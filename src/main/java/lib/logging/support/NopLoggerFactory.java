/*
 * Ignores the requested name and returns the one shared NopLogger for every call.
 */
package lib.logging.support;

import lib.logging.MessageLogger;
import lib.logging.MessageLoggerFactory;

public class NopLoggerFactory implements MessageLoggerFactory {

    public NopLoggerFactory() {
    }

    @Override
    public MessageLogger getLogger(String name) {
        return NopLogger.INSTANCE;
    }
}
