/*
 * Base for consent screens. requestConsent submits a GDPR consent through the registered submitter
 * and hands the result to the subclass's onConsentResult. Invalid input instead produces a failed
 * result through postResult, which subclasses can override.
 */
package gdpr.consent;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.GDPR;

import app.config.request.ConfigRequest;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.GdprConsentSubmitter;
import app.login.ui.BaseRequestViewModel;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class BaseConsentViewModel extends BaseRequestViewModel {

    public MutableLiveData<ConfigRequest> consentResult = new MutableLiveData<>();

    public void postResult(ConfigRequest result) {
        consentResult.postValue(result);
    }

    public final void requestConsent(GDPR.GdprType type, List<String> apps, String version, boolean update) {
        // When update is false, no version is sent.
        String newVersion = update ? version : null;
        ConfigRequest result;
        // A missing type or an empty app list never reaches the submitter. It is reported as a
        // failure through postResult, not through onConsentResult.
        if (apps == null || apps.isEmpty() || type == null) {
            result = new ConfigRequest(false);
            postResult(result);
        } else {
            // Failures reach Functions.ON_ERROR_MISSING rather than onConsentResult, so only results that arrive are
            // handled.
            addDisposable(((GdprConsentSubmitter) ProviderRegistry.getGdprSource()).submitGdprConsent(type, newVersion, apps).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe(this::onConsentResult, Functions.ON_ERROR_MISSING));
        }
    }

    public abstract void onConsentResult(ConfigRequest result);
}
