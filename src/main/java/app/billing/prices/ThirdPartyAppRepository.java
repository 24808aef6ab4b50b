/*
 * Loads the third-party app list for a session key with a Volley request and reports it through an
 * RxJava SingleEmitter, calling onSuccess for both outcomes. The emitted AppsResult's succeeded
 * flag, apps and error tell success from failure. requestApps creates one AppsResult, lets both
 * callbacks fill it and submits the request with its own cacheTtl.
 */
package app.billing.prices;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import api.request.ApiRequest;
import app.auth.login.ThirdPartyAppsVolleyRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.ThirdPartyAppList;
import app.player.loader.markers.ThirdPartyAppRepositoryMarker;
import app.player.result.LoadResult;

import java.util.List;

public class ThirdPartyAppRepository extends KalturaRequestHandler implements ThirdPartyAppRepositoryMarker {
    /**
     * Marks the shared result as succeeded, stores the list and completes the Single.
     */
    public static void onAppsLoaded(AppsResult appsResult, io.reactivex.SingleEmitter emitter, ThirdPartyAppList appList) {
        appsResult.succeeded = true;
        appsResult.apps = appList;
        emitter.onSuccess(appsResult);
    }

    /**
     * Records the Volley error on the same result and completes the Single through onSuccess, not
     * onError.
     */
    public static void onAppsError(AppsResult appsResult, io.reactivex.SingleEmitter emitter, VolleyError error) {
        appsResult.succeeded = false;
        appsResult.error = error;
        appsResult.response = null;
        emitter.onSuccess(appsResult);
    }

    public void getThirdPartyApps(String sessionKey, io.reactivex.SingleEmitter<AppsResult> emitter) {
        requestApps(emitter, sessionKey);
    }

    /**
     * The AppsResult is created before the request so both lambdas write to the same instance.
     */
    public final void requestApps(final io.reactivex.SingleEmitter<AppsResult> emitter, String sessionKey) {
        final AppsResult appsResult = new AppsResult();
        ApiRequest request = ThirdPartyAppsVolleyRequest.create(sessionKey,
                appList -> onAppsLoaded(appsResult, emitter, appList),
                error -> onAppsError(appsResult, emitter, error));
        submit(request, request.cacheTtl, true);
    }

    public class AppsResult extends LoadResult {
        public List<ThirdPartyApp> apps;
    }
}
