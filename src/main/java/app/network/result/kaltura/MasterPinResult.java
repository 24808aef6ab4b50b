package app.network.result.kaltura;

import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.ErrorMapper.GenericErrorType;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

/**
 * Result wrapper for operations related to the master PIN.
 * <p>
 * Indicates whether a master PIN was found ({@link #masterPinFound}) and optionally a number of {@link #attempts}.
 * Defaults to a local error for "could not read master PIN" unless constructed with attempts or an explicit error.
 */
public class MasterPinResult extends BaseResult {
    public boolean masterPinFound = false;
    public int attempts;

    /**
     * Defaults to the could-not-read error; success stays true and attempts 0.
     */
    public MasterPinResult() {
        error = ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.couldNotReadMasterPin);
    }

    /**
     * The attempts path marks success with no error and no master PIN found; this is the only
     * constructor that leaves error null without being given one.
     */
    public MasterPinResult(int attempts) {
        super(true);
        this.masterPinFound = false;
        this.attempts = attempts;
    }

    /**
     * The could-not-read error is set even when success is true or a PIN was found.
     */
    public MasterPinResult(boolean success, boolean masterPinFound) {
        super(success);
        this.masterPinFound = masterPinFound;
        this.error = ErrorMapper.lookupError(ApiOperation.LOCAL_ERRORS, GenericErrorType.couldNotReadMasterPin);
    }
    /** Creates a {@code MasterPinResult} with explicit success, found state, and error holder. */
    public MasterPinResult(boolean success, boolean masterPinFound, ErrorHolder error) {
        super(success);
        this.masterPinFound = masterPinFound;
        this.error = error;
    }
}
