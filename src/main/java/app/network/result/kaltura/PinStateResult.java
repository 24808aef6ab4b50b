package app.network.result.kaltura;

import app.network.result.BaseResult;

/**
 * Result carrying a PIN-set flag in addition to the success state.
 */
public class PinStateResult extends BaseResult
{
    public boolean pinSet;

    /**
     * Both flags are stored as given.
     */
    public PinStateResult(boolean success, boolean pinSet)
    {
        super(success);
        this.pinSet = pinSet;
    }
}
