/*
 * Holds two boolean flags beside the inherited fields; success keeps its base default of true and
 * the error holder stays null.
 */
package app.network.result.kaltura;

import app.network.result.BaseResult;

/**
 * Result carrying primary and secondary flags.
 */
public class PairResult extends BaseResult
{
    public boolean primary;
    public boolean secondary;

    public PairResult(boolean primary, boolean secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }
}
