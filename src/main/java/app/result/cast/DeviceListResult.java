/*
 * Carries discovered boxes and Chromecast devices as two separate lists.
 */
package app.result.cast;

import app.network.result.BaseResult;
import com.calmetra.remotesdk.model.Box;
import com.calmetra.remotesdk.model.Chromecast;

import java.util.List;

public class DeviceListResult extends BaseResult {
	public List<Box> boxes;
	public List<Chromecast> chromecasts;
	public DeviceListResult(boolean success, List<Box> boxes, List<Chromecast> chromecasts) {
		super(success);
		this.boxes = boxes;
		this.chromecasts = chromecasts;
	}
	/**
	 * Leaves both lists null, so readers must null-check them before iterating.
	 */
	public DeviceListResult(boolean success) {
		super(success);
	}
}
