package app.network.result;

/**
 * Encapsulates device security evaluation and the reason for a negative decision.
 */
public class SecurityState
{
    /** Whether the device is allowed to proceed. */
    public boolean allowed = true;

    /** Reason describing denial when {@link #allowed} is false. */
    public SecurityReason reason;

    /**
     * Default is allowed with a null reason.
     */
    public SecurityState()
    {
    }

    /**
     * @param reason reason for denial
     */
    public SecurityState(SecurityReason reason)
    {
        // Giving a reason always means denial; the constructor never pairs a reason with allowed
        // true.
        this.reason = reason;
        allowed = false;
    }

    /**
     * Device security denial reasons.
     */
    public enum SecurityReason
    {
        InsecureDevice,
        NotAllowedDevice
    }
}
