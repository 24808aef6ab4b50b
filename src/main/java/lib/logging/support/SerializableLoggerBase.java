package lib.logging.support;

import java.io.Serializable;

import lib.logging.LoggerRegistry;
import lib.logging.MessageLogger;

/**
 * Loggers are serializable, but a deserialized copy is replaced by whatever the registry returns
 * for "NOP", never by a copy of the written object.
 */
public abstract class SerializableLoggerBase implements MessageLogger, Serializable {

    // Deserialized instances resolve to the registered "NOP" logger.
    public Object readResolve() {
        return LoggerRegistry.getLogger("NOP");
    }

    /**
     * Null here; subclasses that have a name override this.
     */
    public String getName() {
        return null;
    }
}
