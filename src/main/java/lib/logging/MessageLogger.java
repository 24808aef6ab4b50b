package lib.logging;

/**
 * A named logger: plain messages (log) and notices (logNotice), with up to two arguments or a
 * throwable.
 */
public interface MessageLogger {

    String getName();

    void logNotice(String str);

    void log(String str);

    void log(String str, Object obj);

    void log(String str, Object obj, Object obj2);

    void logNotice(String str, Object obj, Object obj2);

    void log(String str, Throwable th);

    void logNotice(String str, Throwable th);

    boolean isLogEnabled();
}
