/*
 * A logger that discards every message and reports logging as disabled. Its shared INSTANCE is
 * returned by silent delegating loggers and by NopLoggerFactory, and its name matches the "NOP"
 * lookup on deserialization.
 */
package lib.logging.support;

public class NopLogger extends NopLoggerBase {

    public static final NopLogger INSTANCE = new NopLogger();

    public String getName() {
        return "NOP";
    }

    public final void logNotice(String str) {
    }

    public final void log(String str) {
    }

    public final void log(String str, Object obj) {
    }

    public final void log(String str, Object obj, Object obj2) {
    }

    public final void logNotice(String str, Object obj, Object obj2) {
    }

    public final void log(String str, Throwable th) {
    }

    public final void logNotice(String str, Throwable th) {
    }

    /**
     * False lets callers who check first skip work.
     */
    public final boolean isLogEnabled() {
        return false;
    }
}
