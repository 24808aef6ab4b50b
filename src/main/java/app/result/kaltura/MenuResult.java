/*
 * Carries the outcome of a menu request, with an error and optionally the exception that was
 * thrown.
 */
package app.result.kaltura;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

public class MenuResult extends BaseResult {
	public MenuResult(boolean success, Throwable e, ErrorHolder error) {
		super(success);
		this.throwable = e;
		this.error = error;
	}
	public MenuResult(ErrorHolder error) {
		super();
		this.error = error;
	}
	/**
	 * Passes the mapped KALTURA_GET_MENU error to the base constructor that takes an error.
	 */
	public MenuResult() {
		super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null));
	}
}
