/*
 * Reports the result of adding a device to a user domain, with a flag telling whether the domain
 * was added.
 */
package app.result.kaltura;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;

public class AddDeviceResult extends BaseResult {
	public boolean domainAdded = false;

	public AddDeviceResult(boolean success, ErrorHolder error) {
		super(success);
		this.error = error;
	}

	/**
	 * Attaches the mapped KALTURA_ADD_DEVICE_TO_USER_DOMAIN error whatever success is; domainAdded
	 * stays false.
	 */
	public AddDeviceResult(boolean success){
		super(success);
		this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_DEVICE_TO_USER_DOMAIN, null);
	}

	/**
	 * Attaches the same mapped error as the one-argument form, and also records the domainAdded
	 * flag.
	 */
	public AddDeviceResult(boolean success, boolean domainAdded) {
		super(success);
		this.domainAdded = domainAdded;
		this.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_DEVICE_TO_USER_DOMAIN, null);
	}

}
