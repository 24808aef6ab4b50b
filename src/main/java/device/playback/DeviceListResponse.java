/*
 * Fixes ObjectResponse's type argument to DeviceInfo, so reflection can still read it despite
 * erasure.
 */
package device.playback;

import app.phoenix.model.ObjectResponse;

public class DeviceListResponse extends ObjectResponse<DeviceInfo> {

}
