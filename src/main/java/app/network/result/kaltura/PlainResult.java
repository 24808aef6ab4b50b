package app.network.result.kaltura;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Minimal result wrapper with optional error.
 * <p>
 * Use when no payload is needed and only success/error semantics are required.
 */
public class PlainResult extends BaseResult {
    public PlainResult() {}
    /**
     * Only error is stored; success stays true.
     */
    public PlainResult(ErrorHolder error) {
        this.error = error;
    }
}
