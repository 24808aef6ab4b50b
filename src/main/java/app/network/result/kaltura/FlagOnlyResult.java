/*
 * Holds one enabled flag beside the inherited result fields; enabled starts false, since neither
 * constructor sets it.
 */
package app.network.result.kaltura;

import app.network.result.BaseResult;

/**
 * Simple boolean flag result.
 */
public class FlagOnlyResult extends BaseResult
{
    public boolean enabled;

    public FlagOnlyResult()
    {
    }

    public FlagOnlyResult(boolean success)
    {
        super(success);
    }
}
