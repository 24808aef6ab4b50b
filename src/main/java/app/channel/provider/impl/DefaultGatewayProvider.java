package app.channel.provider.impl;

import android.text.TextUtils;

import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.auth.login.LoginRequest;
import app.billing.prices.LoginProvider;
import app.channel.provider.GatewayProvider;
import app.channels.LoginRepository;
import app.channels.ServiceNameApplier;
import app.network.result.kaltura.SignInResult;

/**
 * This gateway delegates to {@link LoginRepository} for loading the API gateways.
 */
public class DefaultGatewayProvider implements GatewayProvider {

  /**
   * Returns a sign-in result and never throws for a missing gateway; the failure is reported
   * inside the result instead.
   */
  public io.reactivex.Single<SignInResult> loadGateways(final boolean retry, final boolean forceKalturaOnly)
   {
    final LoginRepository authRepository = new LoginRepository();
    final String apiGatewayUrl = GdprHelper.getGatewayForLoginType(LoginRequest.LoginType.APIGWUDID);
    // Both a non-empty gateway URL and the enabled feature are required; otherwise the error
    // result is returned.
    if(!TextUtils.isEmpty(apiGatewayUrl) && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.VTV_API_GATEWAY)) {
      String apiGatewayKey = AppUtils.getAppKeyName();
      // The gateway key is acquired before the request is made
      AuthSessionManager.getInstance().acquireKey(apiGatewayKey);

      SignInResult signInResult = new SignInResult();

      // The cast assumes the repository's login service is a LoginProvider; any other type
      // fails here with ClassCastException.
      LoginProvider loginProvider = (LoginProvider) authRepository.loginService;
      io.reactivex.Single request = io.reactivex.Single.create(emitter -> loginProvider.fetchByToken(apiGatewayUrl, emitter));
      // The login response is handled with the same key that was acquired, and the service name is
      // then applied with that key.
      return request.flatMap((io.reactivex.functions.Function<LoginProvider.UdidLoginResult, io.reactivex.SingleSource<?>>) response ->
                      authRepository.handleLoginResponse(signInResult, apiGatewayKey,
                      retry, forceKalturaOnly,
                      response))
              .map(new ServiceNameApplier(apiGatewayKey));
    }

    // No gateway URL, or the API gateway feature is disabled
    SignInResult signInResult = new SignInResult();
      // Reported as a sign-in error of type httpsUrlNeeded, even when the cause is only the
      // disabled feature.
      authRepository.setError(signInResult,
              new Exception("Error obtaining the gateways"),
              ErrorMapper.lookupError(
                      ErrorMapper.ApiOperation.KALTURA_SIGN_IN_REQUEST,
                      ErrorMapper.GenericErrorType.httpsUrlNeeded));

    return io.reactivex.Single.just(signInResult);
  }
}
