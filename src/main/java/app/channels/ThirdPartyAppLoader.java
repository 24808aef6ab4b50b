/*
 * Loads third-party apps from local storage, attaches GDPR privacy notices and filters apps by
 * parental rating. The service field is the shared ServiceFactory.cacheProvider, created on first
 * construction if absent. onThirdPartyAppsLoaded replaces the stored apps with a successful
 * response, passing each app through AppUtils.applyThirdPartyProfile. It then returns the given
 * Single, so reads made by that Single see the new store.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.billing.prices.ThirdPartyAppRepository;
import app.kaltura.session.ServiceFactory;
import app.model2.RatingSource2;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.player.loader.markers.ThirdPartyAppRepositoryMarker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThirdPartyAppLoader extends BaseRepository {
    public final ThirdPartyAppRepositoryMarker thirdPartyAppService;

    public ThirdPartyAppLoader() {
        // The first constructor call that finds the shared repository null creates it, and every
        // later instance reuses it.
        if (ServiceFactory.cacheProvider == null) {
            ServiceFactory.cacheProvider = new ThirdPartyAppRepository();
        }
        this.thirdPartyAppService = ServiceFactory.cacheProvider;
    }

    public static ThirdPartyAppsResult filterByParentalControl(ContentMergePaginationContext requestData, List apps) {
        if (requestData == null) return new ThirdPartyAppsResult(apps);
        // Non-null apps whose rating isParentalNotAllowed rejects for allowedParental are removed
        // from apps in place, so the list must support removal. Null entries stay. A null
        // allowedParental returns the list unfiltered.
        if (apps != null && requestData.allowedParental != null) {
            Iterator iterator = apps.iterator();
            while (iterator.hasNext()) {
                ThirdPartyApp app = (ThirdPartyApp) iterator.next();
                if (app == null) continue;
                HashMap<RatingSource2, String> ratingMap = new HashMap<>();
                ratingMap.put(RatingSource2.PARENTAL_RATING, app.parentalRating);
                if (!GdprHelper.isParentalNotAllowed(AccessControlManager.getRatingOptionForMap(ratingMap), requestData.allowedParental)) continue;
                iterator.remove();
            }
        }
        return new ThirdPartyAppsResult(apps);
    }

    public void loadThirdPartyApps(List list, SingleEmitter callback) {
        // A null or empty id list loads every stored app.
        List<ThirdPartyApp> apps = (list != null && !list.isEmpty()) ?
                StorageHolder.getStorage().getThirdPartyApps(list) :
                StorageHolder.getStorage().getAllThirdPartyApps();

        this.attachGdprNotices(apps);

        apps.size();
        SingleEmitter responseReporter = (SingleEmitter) callback;
        responseReporter.onSuccess(apps);
    }

    /**
     * Each app gets the notice whose app id equals its own. With several matches, the last one in
     * gdprList wins. Apps without an id get no notice.
     */
    public final void attachGdprNotices(List<ThirdPartyApp> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<String> appIds = new ArrayList<>();
            for (ThirdPartyApp app : list) {
                if (TextUtils.isEmpty(app.appId)) continue;
                appIds.add(app.appId);
            }
            List<GDPR> gdprList = GdprHelper.getGdprByAppIds(appIds);
            for (ThirdPartyApp app : list) {
                for (GDPR gdpr : gdprList) {
                    if (TextUtils.isEmpty(app.appId) || !app.appId.equals(gdpr.getAppId())) continue;
                    app.privacyNoticeGDPR = gdpr;
                }
            }
        }
    }

    public SingleSource onThirdPartyAppsLoaded(Single data, ThirdPartyAppRepository.AppsResult result) {
        if (result.succeeded) {
            // The store is cleared before the list is checked. A successful response with no apps
            // therefore leaves the store empty and returns an empty result instead of data.
            StorageHolder.getStorage().clearThirdPartyApps();
            List<ThirdPartyApp> list = result.apps;
            if (list != null && !list.isEmpty()) {
                ArrayList<ThirdPartyApp> appList = new ArrayList<>();
                for (ThirdPartyApp app : result.apps) {
                    if (app == null) continue;
                    app = AppUtils.applyThirdPartyProfile(app);
                    // applyThirdPartyProfile can return null, and such apps are left out of the
                    // store.
                    if (app == null) continue;
                    appList.add(app);
                }
                StorageHolder.getStorage().saveThirdPartyApps(appList);
            } else {
                return Single.just(new ThirdPartyAppsResult());
            }
            return data;
        }
        // A failed response leaves the store untouched and returns an error result.
        ThirdPartyAppsResult thirdPartyAppsResult = new ThirdPartyAppsResult();
        this.setError(thirdPartyAppsResult, result.error, null);
        return Single.just(thirdPartyAppsResult);
    }
}
