/*
 * Signs the user out, either by clearing the local session alone or by first calling the account
 * service's sign-out and then clearing the session. The remote call comes first only when the
 * gateway feature is off and the stored session has an access token, a non-zero domain id and a
 * site guid.
 */
package app.channel.provider.impl;

import android.text.TextUtils;

import app.access.AccessControlManager;
import app.auth.login.SignOutReason;
import app.billing.prices.UserAccountService;
import app.channel.provider.SignOutSource;
import app.channels.ConstantResultFunction;
import app.channels.HouseholdProfileManager;
import app.content.options.TrackOptionUtils;
import app.network.result.kaltura.ProfileResponseResult;
import app.session.InitObj2;

public class SignOutLoader implements SignOutSource {

    public io.reactivex.Single<ProfileResponseResult> signOut(SignOutReason signOutReason) {
        HouseholdProfileManager profile = TrackOptionUtils.createDetailsProvider();
        // Building this Single clears nothing yet; clearSession runs only when it is subscribed,
        // either directly or after the remote sign-out.
        io.reactivex.Single<ProfileResponseResult> signOutResult = io.reactivex.Single.create(
                subscription -> HouseholdProfileManager.clearSession(signOutReason, subscription));
        InitObj2 logger = profile.getLogger(false);

        // The gateway feature being on, or any one missing credential, skips the remote call; for
        // example, domainId 0 on its own is enough.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)
                || TextUtils.isEmpty(logger.accessToken)
                || logger.domainId == 0
                || TextUtils.isEmpty(logger.siteGuid)) {
            return signOutResult;
        }

        final UserAccountService accountService = (UserAccountService) profile.userApi;
        // The remote sign-out's EmptyResult is passed to a ConstantResultFunction built around the
        // local clear Single, and the caller receives a ProfileResponseResult.
        return io.reactivex.Single.<UserAccountService.EmptyResult>create(subscription -> accountService.signOutInternal(subscription)).flatMap(
                new ConstantResultFunction(signOutResult)
        );
    }
}
