package app.network.result.kaltura;

import app.network.result.BaseResult;

/**
 * Generic boolean-flag result for Kaltura operations.
 * <p>
 * Provides access to a boolean {@link #flag} plus success/error semantics.
 * Use {@link #FlagResult(boolean)} to set only the success state.
 */
public class FlagResult extends BaseResult {
    public boolean flag;
    public FlagResult(boolean success, boolean flag) {
        super(success);
        this.flag = flag;
    }
    /**
     * flag stays false when only success is given.
     */
    public FlagResult(boolean success) {
        super(success);
    }
}
