/*
 * Maps a set-profile result back to the stored change-PIN result. It hands both to
 * HouseholdProfileManager.flagIfSwitchFailed, then passes the same change-PIN object downstream.
 */
package app.channels;

import app.network.result.kaltura.ChangePinResult;
import app.network.result.kaltura.SetProfileResult;

import io.reactivex.functions.Function;

public final class ProfileSwitchResultMapper implements Function {
  public final ChangePinResult changePinResult;

  public ProfileSwitchResultMapper(ChangePinResult changePinResult) {
    this.changePinResult = changePinResult;
  }

  @Override
  public final Object apply(Object obj) {
    HouseholdProfileManager.flagIfSwitchFailed(this.changePinResult, (SetProfileResult) obj);
    return this.changePinResult;
  }
}
