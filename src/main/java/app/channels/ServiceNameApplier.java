/*
 * Function that casts its input to SignInResult, passes it with the stored service name to
 * LoginRepository.logAndPass, and returns the same result unchanged.
 */
package app.channels;

import app.network.result.kaltura.SignInResult;

import io.reactivex.functions.Function;

public final class ServiceNameApplier implements Function {
    public final String serviceName;

    public ServiceNameApplier(final String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public final Object apply(final Object o) {
        SignInResult result = (SignInResult) o;
        LoginRepository.logAndPass(serviceName, result);
        return result;
    }
}
