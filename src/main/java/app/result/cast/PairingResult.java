/*
 * Reports the stage of a pairing attempt together with an error description.
 */
package app.result.cast;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

public class PairingResult extends BaseResult{
	public enum PairingState{
		PAIRING_STARTED,
		PAIRING_SUCCESS,
		PAIRING_FAIL,
	}
	public PairingState pairingState;

	public PairingResult(PairingState pairingState, ErrorHolder error) {
		super();
		this.error = error;
		this.pairingState = pairingState;
		// A null error is replaced with the mapped KALTURA_LOGIN_WITH_PIN error, whatever the
		// pairing state, success included.
		if (error == null) {
			this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_LOGIN_WITH_PIN, null);
		}
	}
}
