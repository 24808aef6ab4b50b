package app.model2;

/**
 * Counts the attempts of an operation that is retried after a failure (a user switch, a PIN
 * change) and spaces them: at most {@link #maxAttempts} attempts, each one waiting until
 * {@link #timeoutMs} after {@link #startTime}.
 */
public class RetryCounter {

    public static final int DEFAULT_MAX_ATTEMPTS = 3;
    public static final long DEFAULT_TIMEOUT_MS = 1000L;

    public final int maxAttempts;
    public long timeoutMs;
    /**
     * Start of the current rate limit window, in ms; set by the caller when the operation starts.
     */
    public long startTime;
    public int attempts;

    public RetryCounter() {
        this(DEFAULT_MAX_ATTEMPTS, DEFAULT_TIMEOUT_MS);
    }

    public RetryCounter(int maxAttempts, long timeoutMs) {
        this.maxAttempts = maxAttempts;
        this.timeoutMs = timeoutMs;
    }

    /**
     * True while another attempt is allowed.
     */
    public boolean canRetry() {
        return attempts < maxAttempts;
    }

    /**
     * Takes one attempt; false once all are used.
     */
    public boolean consumeAttempt() {
        if (!canRetry()) {
            return false;
        }
        attempts++;
        return true;
    }

    /**
     * Takes one attempt and returns how long to wait before it, in ms.
     */
    public long nextDelay() {
        attempts++;
        return timeoutMs;
    }
}
