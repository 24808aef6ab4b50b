package lib.logging;

/**
 * Hands out the logger of a name.
 */
public interface MessageLoggerFactory {

    MessageLogger getLogger(String name);
}
