/*
 * Gives no-op loggers a toString like "lib.logging.support.NopLogger(NOP)".
 */
package lib.logging.support;

import lib.logging.MessageLogger;

public abstract class NopLoggerBase
        extends SerializableLoggerBase
        implements MessageLogger {

    public String toString() {
        return getClass().getName() + "(NOP)";
    }

}
