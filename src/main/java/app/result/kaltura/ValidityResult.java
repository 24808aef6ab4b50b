/*
 * Reports whether something checked out as valid.
 */
package app.result.kaltura;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;

public class ValidityResult extends BaseResult {
	public boolean valid;
	public ValidityResult(boolean valid) {
		super();
		this.valid = valid;
	}
	/**
	 * An error result is always invalid, with the error attached.
	 */
	public ValidityResult(ErrorHolder error) {
		super();
		this.valid = false;
		this.error = error;
	}
}
