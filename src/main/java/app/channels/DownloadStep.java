package app.channels;

import app.billing.prices.AddToDomainResult;
import app.player.loader.account.SignUpSession;
import core.network.result.kaltura.SignUpResult;

import h.a.e_2;
import h.a.l.f_2;

import java.io.File;

/**
 * Mapping step that hands an add to domain result to the profile manager together with the sign up
 * state captured when it was built.
 */
public final class DownloadStep implements f_2 {
  public final HouseholdProfileManager profileManager;
  public final SignUpSession signUpSession;
  public final int index;
  public final SignUpResult signUpResult;
  public final File file;
  public final e_2 emitter;

  public DownloadStep(HouseholdProfileManager householdProfileManager, SignUpSession signUpSession, int i, SignUpResult signUpResult, File file, e_2 emitter) {
    this.profileManager = householdProfileManager;
    this.signUpSession = signUpSession;
    this.index = i;
    this.signUpResult = signUpResult;
    this.file = file;
    this.emitter = emitter;
  }

  @Override
  public final Object apply(Object obj) {
    // The input must be an AddToDomainResult, or the cast throws.
    this.profileManager.onUserAddedToDomain(this.signUpSession, this.index, this.signUpResult, this.file, this.emitter, (AddToDomainResult) obj);
    // Returns the captured emitter rather than a value derived from the input, so the step always
    // yields the same object.
    return this.emitter;
  }
}
