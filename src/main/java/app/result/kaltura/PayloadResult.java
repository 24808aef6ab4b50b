/*
 * Carries DRM information for playback, or an error when none could be obtained.
 */
package app.result.kaltura;

import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import device.playback.DrmInfo;

public class PayloadResult extends BaseResult {
	public DrmInfo payload;
	public PayloadResult(ErrorHolder error) {
		super(error);
		// Forces success to false after the base constructor stores the error.
		success = false;
	}
	public PayloadResult() {
		super();
	}
	public PayloadResult(DrmInfo payload) {
        super();
		this.payload = payload;
	}
}
