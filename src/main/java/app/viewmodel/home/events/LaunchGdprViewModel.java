/*
 * Walks a launch-screen GDPR list one item at a time. onGdprLoaded replaces the queue.
 * showNextGdpr removes items from the front until one that must be shown is posted with the rest
 * of the queue. When none is left it records the first-time flow as shown and posts finished. A
 * successful consent request moves on to the next item, and a failed one is posted to
 * consentResult.
 */
package app.viewmodel.home.events;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.LaunchScreenGdpr;

import app.config.request.ConfigRequest;
import app.ads.gdpr.LaunchScreenGdprResponse;
import app.analytics.tracking.AppPreferences;
import gdpr.consent.BaseConsentViewModel;

import java.util.ArrayList;
import java.util.List;

public class LaunchGdprViewModel extends BaseConsentViewModel {

    public final MutableLiveData<Boolean> finished = new MutableLiveData<>();
    public final MutableLiveData<Pair<LaunchScreenGdpr, List<LaunchScreenGdpr>>> nextGdpr =
            new MutableLiveData<>();

    public final List<LaunchScreenGdpr> pendingGdprs = new ArrayList<>();

    @Override
    public void onConsentResult(ConfigRequest request) {
        if (request.success) {
            showNextGdpr();
        } else {
            consentResult.postValue(request);
        }
    }

    public final void showNextGdpr() {
        // show the next message
        if (!pendingGdprs.isEmpty()) {
            // Iterates over a copy because items are removed as it goes. The posted list is the
            // live queue, so later calls keep shrinking it.
            for (LaunchScreenGdpr gdpr : new ArrayList<>(pendingGdprs)) {
                pendingGdprs.remove(gdpr);
                if (gdpr.mustBeShown()) {
                    nextGdpr.postValue(new Pair<>(gdpr, pendingGdprs));
                    return;
                }
            }
        }
        AppPreferences.setGdprFtuShown(true);
        finished.postValue(true);
    }

    @Override public void onCleared() {
        super.onCleared();
    }

    public void onGdprLoaded(LaunchScreenGdprResponse response) {
        pendingGdprs.clear();
        if (response.gdprItems != null) {
            pendingGdprs.addAll(response.gdprItems);
        }
        showNextGdpr();
    }

    @Override public void reload() {
        // not used
    }
}
