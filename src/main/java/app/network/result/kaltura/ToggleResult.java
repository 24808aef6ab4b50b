package app.network.result.kaltura;

import app.network.result.BaseResult;

/**
 * Result carrying a lock flag in addition to the success state.
 */
public class ToggleResult extends BaseResult
{
    /**
     * No constructor; success true and locked false by default.
     */
    public boolean locked = false;
}
