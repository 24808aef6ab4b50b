package app.network.result;

/**
 * Mutable boolean flag holder.
 */
public class Toggle
{
    /**
     * Starts enabled; a fresh instance reads as on.
     */
    public boolean enabled = true;
}
