/*
 * Carries sign-up context captured earlier into an RxJava function. When the add-to-domain result
 * arrives, it and the five stored values go to HouseholdProfileManager.onUserAddedToDomain, in
 * constructor order.
 */
package app.channels;

import app.billing.prices.UserAccountService.AddToDomainResult;
import app.billing.prices.UserAccountService;
import app.network.result.kaltura.SignUpResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

public final class UserAddedToDomainMapper implements Function {
  public final HouseholdProfileManager profileManager;
  public final UserAccountService.SignUpResult signUpSession;
  public final int index;
  public final SignUpResult signUpResult;
  public final File file;
  public final Single emitter;

  public UserAddedToDomainMapper(HouseholdProfileManager householdProfileManager, UserAccountService.SignUpResult signUpSession, int i, SignUpResult signUpResult, File file, Single emitter) {
    this.profileManager = householdProfileManager;
    this.signUpSession = signUpSession;
    this.index = i;
    this.signUpResult = signUpResult;
    this.file = file;
    this.emitter = emitter;
  }

  @Override
  public final Object apply(Object obj) {
    this.profileManager.onUserAddedToDomain(this.signUpSession, this.index, this.signUpResult, this.file, this.emitter, (AddToDomainResult) obj);
    // The output is the stored Single itself, not a value built from the domain result, so
    // downstream operators must treat it as a Single.
    return this.emitter;
  }
}
