/*
 * Reports a registration request: whether the device was registered and verified, plus an error.
 * Any flag a constructor does not set stays false.
 */
package app.result.kaltura;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

public class RegisterResult extends BaseResult {
	public boolean registered = false;
	public boolean verified = false;
	public RegisterResult(boolean success, boolean registered, boolean verified) {
		super(success);
		this.registered = registered;
		this.verified = verified;
	}
	public RegisterResult(boolean success, ErrorHolder error, boolean verified) {
		super(success);
		this.error = error;
		this.verified = verified;
	}
	public RegisterResult(boolean success, ErrorHolder error) {
		super(success);
		this.error = error;
	}
	public RegisterResult(ErrorHolder error) {
		super();
		this.error = error;
	}
	/**
	 * Passes the mapped KALTURA_REGISTER_REQUEST error to the base, leaving both flags false.
	 */
	public RegisterResult() {
		super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_REGISTER_REQUEST, null));
	}
}
