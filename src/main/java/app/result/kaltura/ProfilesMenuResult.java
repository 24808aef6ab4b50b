/*
 * Reports the outcome of a profiles menu request through its error field alone.
 */
package app.result.kaltura;

import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Profile;

import java.util.List;

public class ProfilesMenuResult extends BaseResult {
	/**
	 * Hands the mapped KALTURA_GET_MENU error to the base, the same as the no-argument
	 * constructor.
	 */
	public ProfilesMenuResult(List<Profile> profiles) {
		super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null));
	}
	public ProfilesMenuResult(ErrorHolder error) {
		super();
		this.error = error;
	}
	public ProfilesMenuResult() {
		super(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null));
	}
}
