/*
 * Static helpers that write diagnostics to standard error. Info messages get an "SLF4J: " prefix,
 * and exceptions are followed by their stack trace.
 */
package lib.logging.support;

public final class ConsoleReporter {

    public static boolean initialized;
    public static ContextAwareSecurityManager fallbackLogger;

    public static final void reportInfo(String msg) {
        System.err.println("SLF4J: " + msg);
    }

    public static final void reportException(String msg, Throwable ex) {
        System.err.println(msg);
        System.err.println("Reported exception:");
        ex.printStackTrace();
    }

    /**
     * Widens getClassContext from protected to public, exposing the classes on the current call
     * stack.
     */
    public static final class ContextAwareSecurityManager extends SecurityManager {

        private ContextAwareSecurityManager() {
        }

        public Class<?>[] getClassContext() {
            return super.getClassContext();
        }

    }
}
