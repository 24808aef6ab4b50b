/*
 * Builds the list of third-party apps for display. With a valid session it downloads the list from
 * a URL stored under a config key, replaces the stored apps with the parsed ones, then reads them
 * back from storage. Without a session it reads storage directly. The reload filters by appIds
 * when given and attaches GDPR privacy notices by appId. Every result passes through buildResult,
 * which drops apps whose parental rating is not in the context's allowed ratings.
 */
package app.auth.login;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.model2.RatingSource2;
import app.model2.ThirdPartyAppList;
import app.network.result.BaseResult;
import app.network.result.kaltura.ThirdPartyAppsResult;

import api.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This request fetches the third party application list
 */
public class ThirdPartyAppsRequest extends ContentMerger {

    //region Fields
    public List<ThirdPartyApp> thirdPartyApps = new ArrayList<>();
    /**
     * An empty or null list means all stored apps are loaded; otherwise only these ids are read.
     */
    public List<String> appIds = new ArrayList<>();

    /**
     * URL read from storage in execute(); null when none is configured.
     */
    public String appUrl;
    //endregion

    //region Constructor
    public ThirdPartyAppsRequest(String requestId, BaseRequest.AuthMode authMode) {
        // No pagination context is passed here, so buildResult relies on the base class to provide
        // one.
        super(requestId, authMode, "GetThirdPartyAppsRequest", null);
    }

    /**
     * The ids limit which stored apps loadApps returns.
     */
    public ThirdPartyAppsRequest(String requestId, ContentMergePaginationContext context, List<String> appIds, BaseRequest.AuthMode authMode) {
        super(requestId, authMode, "GetThirdPartyAppsRequest", context);
        this.appIds = appIds;
    }
    //endregion

    //region Private Methods
    public final BaseResult buildResult() {
        //Apply parental filter here
        if (thirdPartyApps != null && context.allowedParental != null) {
            // Null entries and apps whose rating maps to no option are kept; an app is removed
            // only when its rating is known and missing from allowedParental.
            for (Iterator<ThirdPartyApp> iterator = thirdPartyApps.iterator(); iterator.hasNext(); ) {
                ThirdPartyApp next = iterator.next();
                if (next != null) {
                    HashMap<RatingSource2, String> ratingMap = new HashMap<>();
                    ratingMap.put(RatingSource2.PARENTAL_RATING, next.parentalRating);
                    ParentalValueOption.Option rating = AccessControlManager.getRatingOptionForMap(ratingMap);
                    List<ParentalValueOption.Option> allowedParental = context.allowedParental;
                    if (rating != null && allowedParental != null && !allowedParental.contains(rating)) {
                        iterator.remove();
                    }
                }
            }
        }
        //Generate result
        return adjustResult(new ThirdPartyAppsResult(thirdPartyApps));
    }

    /**
     * Called with the apps parsed from the remote response
     *
     * @param appList The list of 3rd party apps
     */
    public final void onAppsLoaded(ThirdPartyAppList appList) {
        // Storage is cleared even for an empty response, so a null or empty list removes all
        // stored apps.
        StorageHolder.getStorage().clearThirdPartyApps();

        if (appList != null && !appList.isEmpty()) {
            for (ThirdPartyApp remoteApp : appList) {
                if (remoteApp == null)
                    continue;

                // Apps for which applyThirdPartyProfile returns null are neither kept nor stored.
                ThirdPartyApp localApp = AppUtils.applyThirdPartyProfile(remoteApp);
                if (localApp != null)
                    thirdPartyApps.add(localApp);
            }

            // Store the apps
            StorageHolder.getStorage().saveThirdPartyApps(thirdPartyApps);

            // Reloads from storage, replacing thirdPartyApps, so the appIds filter and the GDPR
            // data apply to the downloaded apps as well.
            loadApps();
            return;
        }

        // Reached only for a null or empty list, which delivers an empty result.
        deliverResult();
    }

    /**
     * Error results still carry the filtered current list.
     */
    public void onAppsError(VolleyError error) {
        postError(buildResult(), error);
    }

    public final void deliverResult() {
        postEvent(buildResult());
    }

    /**
     * Gets the appropriate list of third party applications from the database.
     */
    public final void loadApps() {
        // Storage is the only source here; both branches replace whatever thirdPartyApps held.
        if ((appIds != null) && (!(appIds.isEmpty()))) {
            thirdPartyApps = StorageHolder.getStorage().getThirdPartyApps(appIds);
        } else {
            thirdPartyApps = StorageHolder.getStorage().getAllThirdPartyApps();
        }

        // If there are 3rd party apps, process those from the database to insert gdpr data
        if (thirdPartyApps != null && (!thirdPartyApps.isEmpty())) {
            //Load all gdprs
            ArrayList<String> appIds = new ArrayList<>();
            // Apps with an empty appId get no GDPR lookup.
            for (ThirdPartyApp app : thirdPartyApps) {
                if (!TextUtils.isEmpty(app.appId)) {
                    appIds.add(app.appId);
                }
            }
            // Fetches all notices in one call, then pairs them to apps by appId below.
            List<GDPR> gdprs = GdprHelper.getGdprByAppIds(appIds);

            //Look for gdprs that match the current apps
            for (ThirdPartyApp app : thirdPartyApps) {
                // When several notices share an appId, the last one in gdprs wins.
                for (GDPR current : gdprs) {
                    if (!TextUtils.isEmpty(app.appId) && app.appId.equals(current.getAppId())) {
                        app.privacyNoticeGDPR = current;
                    }
                }
            }
        }
        if (thirdPartyApps != null) {
            thirdPartyApps.size();
        }
        deliverResult();
    }
    //endregion

    //region BaseRequest
    @Override
    public void execute() {
        super.execute();

        // Without a valid session, whatever is already stored is delivered and nothing is fetched.
        if (!isSessionValid()) {
            // No session: load from the database only
            loadApps();
            return;
        }

        // Validate URL
        boolean hasUrl = false;
        // Throws if the lookup returns something other than a HashMap.
        HashMap<String, String> result = (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey("third_party_apps_url_config");
        String appsUrl = result.get("third_party_apps_url_config");

        if (!TextUtils.isEmpty(appsUrl)) {
            hasUrl = true;
            appUrl = appsUrl;

        } else {
            // No URL configured: stored apps are cleared and an empty list is delivered.
            StorageHolder.getStorage().clearThirdPartyApps();
            appUrl = null;
            deliverResult();
        }

        // Connect API Volley
        if (hasUrl) {
            // Parsed lists go to onAppsLoaded; any failure goes to onAppsError.
            ApiRequest apiRequest = ThirdPartyAppsVolleyRequest.create(appUrl, this::onAppsLoaded, this::onAppsError);
            executeRequest(apiRequest, apiRequest.cacheTtl, true);
        }
    }

    @Override
    public void prepareRequest() {
        // Reports failure with the current filtered list.
        postError(buildResult(), lastError);
    }
    //endregion
}
