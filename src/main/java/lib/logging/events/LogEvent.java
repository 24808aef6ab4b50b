package lib.logging.events;

/**
 * One logged message with what came with it.
 */
public interface LogEvent {

    boolean isNotice();

    String getLoggerName();

    String getMessage();

    Object[] getArgumentArray();

    Throwable getThrowable();

    String getThreadName();

    long getTimeStamp();
}
