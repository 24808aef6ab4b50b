package app.billing.prices;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import api.request.ApiRequest;
import app.auth.login.ThirdPartyAppsVolleyRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.ThirdPartyAppList;
import app.player.loader.markers.Marker6;
import app.player.result.LoadResult;

import java.util.List;

public class ThirdPartyAppRepository extends KalturaRequestHandler implements Marker6 {
    /**
     * Marks the shared result as successful and emits the list as received, without checking for
     * null or empty.
     */
    public static void onAppsLoaded(AppsResult appsResult, h.a.f_2 emitter, ThirdPartyAppList appList) {
        appsResult.succeeded = true;
        appsResult.apps = appList;
        ((h.a.m.e.b.a.a_2) emitter).c(appsResult);
    }

    /**
     * A failure emits the same result object with the Volley error attached and no response.
     */
    public static void onAppsError(AppsResult appsResult, h.a.f_2 emitter, VolleyError error) {
        appsResult.succeeded = false;
        appsResult.error = error;
        appsResult.response = null;
        ((h.a.m.e.b.a.a_2) emitter).c(appsResult);
    }

    public void getThirdPartyApps(String sessionKey, h.a.f_2<AppsResult> emitter) {
        requestApps(emitter, sessionKey);
    }

    /**
     * One AppsResult is shared by both callbacks, and whichever callback fires fills it and emits
     * it.
     */
    public final void requestApps(final h.a.f_2<AppsResult> emitter, String sessionKey) {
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
