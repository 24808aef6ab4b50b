/*
 * Serializable volume level plus mute flag, with equality by value.
 */
package com.calmetra.remotesdk.model;

import java.util.Objects;

public class VolumeInfo extends BaseObject {

	public double currentVolume;
	public boolean isMute;

	public VolumeInfo(double currentVolume, boolean isMute) {
		super();
		this.currentVolume = currentVolume;
		this.isMute = isMute;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || VolumeInfo.class != o.getClass()) return false;
		VolumeInfo that = (VolumeInfo) o;
		// Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, matching the
		// boxed Double that hashCode hashes.
		return Double.compare(that.currentVolume, currentVolume) == 0
				&& isMute == that.isMute;
	}

	@Override
	public int hashCode() {

		return Objects.hash(currentVolume, isMute);
	}
}
