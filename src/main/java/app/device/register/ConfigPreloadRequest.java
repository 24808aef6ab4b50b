/*
 * Runs the start-up preload. On execute it prunes stale local data: EPG programs, cached programs,
 * scheduled items, old bookmarks and removed downloads, plus stores chosen by cache validity. It
 * then starts a chain of event-bus requests. Each request this instance dispatches leaves its
 * session key in pendingRequestIds, and each EventBus handler acts only on a result whose message
 * it can remove from that list. The user data result sets the GDPR consent state and may trigger a
 * PIN step before the configuration is requested; the register result drives startPreload, which
 * either loops back through domain devices or configuration, or finishes by storing settings,
 * fetching the secured site GUID and a charge id, and loading feature flags. pendingTasks holds
 * what is still outstanding, and once completeTask empties it the profiles are posted as a
 * ProfilesMenuResult.
 */
package app.device.register;

import android.text.TextUtils;
import android.util.LruCache;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.ThirdPartyProfileEntity;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.access.PinManager;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheConfig;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.GdprHelper;
import app.analytics.util.AnalyticsUtils;
import app.auth.login.SelectProfilesRequest;
import app.auth.login.SetPinRequest;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import f.l.e.drm.download.DownloadState2;
import app.model2.ContentSource2;
import app.model2.ProfileType;
import app.model2.ProgramCache;
import app.model3.AssetRecord;
import app.model3.BookmarkRecord;
import app.model3.DownloadAssetRealm;
import app.model3.MenuItem2;
import app.model3.MenuSection;
import app.model3.ScheduledItem;
import app.network.result.kaltura.ChangePinResult;
import app.network.result.kaltura.UserDataResult;
import app.realm.query.RealmQueries;
import app.realm.query.RealmRecordHelper;
import app.result.kaltura.ProfilesMenuResult;
import app.result.kaltura.PropertiesResult;
import app.result.kaltura.RegisterResult;
import app.result.kaltura.TextResult;
import app.sync.convert.AssetMapper;
import app.menu.request.MenuConfigLoader;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.Case;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigPreloadRequest extends TokenRequest {
    /**
     * Session keys of requests this instance dispatched and still awaits. A handler acts only when
     * removing its result's message from this list succeeds, so results for other requests are
     * ignored and each key is consumed once.
     */
    public List<String> pendingRequestIds =  new ArrayList<>();
    /**
     * Tasks that must finish before the final result is posted. Only key presence matters; every
     * value put here is true.
     */
    public Map<PendingTask, Boolean> pendingTasks = new HashMap<>();
    /**
     * Profiles from the last successful user data result. This is null until one arrives and is
     * posted as is in the final ProfilesMenuResult.
     */
    public List<Profile> profiles;
    /**
     * Set to true by startPreload when verification is needed without registration. The next user
     * data result then calls startPreload(false, false) instead of requesting the config again.
     */
    public boolean retryPending = false;
    public long lastPreloadTime = 0;

    /**
     * SecuredSiteGuid and DomainDevices are always required. GetChargeId is required only when
     * needParentalControlGroupId is true, and startPreload then either requests a charge id or
     * completes that task at once.
     */
    public ConfigPreloadRequest(String sessionKey, boolean needParentalControlGroupId) {
        super(sessionKey, "PreloadConfigurationsRequest");
        pendingTasks.clear();
        pendingRequestIds.clear();

        pendingTasks.put(PendingTask.SecuredSiteGuid, true);
        pendingTasks.put(PendingTask.DomainDevices, true);
        if (needParentalControlGroupId)
            pendingTasks.put(PendingTask.GetChargeId, true);
    }

    /**
     * Static entry used by SecuredSiteGuidCallback; it goes through the synchronized completeTask
     * like every other completion.
     */
    public static void finishTask(ConfigPreloadRequest request, PendingTask pendingTask) {
        request.completeTask(pendingTask);
    }

    @Override
    public void execute() {
        super.execute();
        lastPreloadTime = System.currentTimeMillis();
        // Registered before any request is dispatched, so the handlers below cannot miss an
        // answer.
        EventDispatcher.registerSubscriber(this);
        // Every string equality filter in this method compares case-sensitively.
        Case sensitivity = Case.SENSITIVE;

        final TvDatabase storage = StorageHolder.getStorage();
        int programDays = CacheConfig.keepCount;
        Calendar programsCalendar = TimeSync.getTimeCache().currentCalendar();
        programsCalendar.add(Calendar.DAY_OF_YEAR, -programDays);
        long programsSeconds = programsCalendar.getTimeInMillis() / 1000L;
        // The current calendar is moved back CacheConfig.keepCount days and taken in epoch
        // seconds, then AppDeviceInfo's timezone offset is added. With keepCount 7, EPG entries
        // that ended before that point about a week ago are deleted.
        long programsThreshold = AppDeviceInfo.getCurrentTimezoneOffset() + programsSeconds;
        // Each cleanup opens its own Realm in try-with-resources and swallows any exception, so a
        // failed step never stops the later steps or the final requestDomainDevices call.
        try (Realm realm = RealmHelper.openRealm()) {
            realm.executeTransaction(transactionRealm -> RealmRecordHelper.deleteEpgEndedBefore(programsThreshold, transactionRealm));
        } catch (Exception e) {
            // cleanup failures are ignored
        }

        int cacheDays = CacheConfig.keepCount;
        final String timeZoneName = TimeZone.getDefault().getID();
        Calendar cacheCalendar = TimeSync.getTimeCache().currentCalendar();
        int daysBack = -cacheDays;
        cacheCalendar.add(Calendar.DAY_OF_YEAR, daysBack);
        long cacheThreshold = cacheCalendar.getTimeInMillis() / 1000L;
        // Iterates a snapshot copy, so removing entries from the LruCache inside the loop does not
        // disturb iteration. Entries stamped with another time zone are kept whatever their age.
        for (Map.Entry entry : storage.programCache.snapshot().entrySet()) {
            if (timeZoneName.equals(((ProgramCache) entry.getValue()).timeZone) && ((ProgramCache) entry.getValue()).cacheDate < cacheThreshold) {
                ((LruCache) storage.programCache).remove(entry.getKey());
            }
        }

        Calendar scheduleCalendar = TimeSync.getTimeCache().currentCalendar();
        scheduleCalendar.add(Calendar.DAY_OF_YEAR, daysBack);
        long scheduleThreshold = scheduleCalendar.getTimeInMillis() / 1000L;
        try (Realm realm = RealmHelper.openRealm()) {
            realm.beginTransaction();
            realm.checkIfValid();
            // Deletes, in one transaction, scheduled items whose position is below the threshold
            // and whose label equals the default time zone id.
            RealmQuery query = new RealmQuery<>(realm, ScheduledItem.class);
            query.lessThan("position", scheduleThreshold);
            String currentTimeZone = TimeZone.getDefault().getID();
            query.b.checkIfValid();
            query.equalTo("label", currentTimeZone, sensitivity);
            query.findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            // cleanup failures are ignored
        }

        // Each check below clears a local store only while CacheValidity reports that source as
        // not expired.
        if (!CacheValidity.isExpired(ContentSource2.RECORDINGS)) {
            storage.clearPromotions();
        }

        if (!CacheValidity.isExpired(ContentSource2.SERIES_RECORDINGS)) {
            storage.clearSeriesRecordings();
        }

        if (!CacheValidity.isExpired(ContentSource2.WISHLIST)) {
            RealmQueries.deleteWishlistItems(null, null);
        }

        if (!CacheValidity.isExpired(ContentSource2.PURCHASES)) {
            storage.clearPurchases();
        }

        if (!CacheValidity.isExpired(ContentSource2.SUBSCRIPTIONS)) {
            storage.clearRecordings();
        }

        if (!CacheValidity.isExpired(ContentSource2.BUNDLES)) {
            storage.clearBundles();
        }

        if (!CacheValidity.isExpired(ContentSource2.PROMOTIONS)) {
            storage.clearTopChannels();
        }

        // Within one transaction this calls releaseAll on every MenuSection, clearLinks on every
        // AssetRecord and release on every MenuItem2. The block deletes no rows itself.
        if (!CacheValidity.isExpired(ContentSource2.BG_SYNC_DATA)) {
            try (Realm realm = RealmHelper.openRealm()) {
                realm.beginTransaction();
                realm.checkIfValid();
                RealmResults sections = new RealmQuery<>(realm, MenuSection.class).findAll();
                Iterator sectionIterator = sections.iterator();
                while (sectionIterator.hasNext()) {
                    ((MenuSection) sectionIterator.next()).releaseAll();
                }
                realm.checkIfValid();
                RealmResults assets = new RealmQuery<>(realm, AssetRecord.class).findAll();
                Iterator assetIterator = assets.iterator();
                while (assetIterator.hasNext()) {
                    ((AssetRecord) assetIterator.next()).clearLinks();
                }
                realm.checkIfValid();
                RealmResults items = new RealmQuery<>(realm, MenuItem2.class).findAll();
                Iterator itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    ((MenuItem2) itemIterator.next()).release();
                }
                realm.commitTransaction();
            } catch (Exception e) {
                // cleanup failures are ignored
            }
        }

        CacheValidity.notifyExternalAssets(true);
        // 150 days is 12,960,000 seconds; bookmarks whose networkTimestamp is older than now minus
        // that are deleted.
        long recycleInSeconds = TimeUnit.DAYS.toSeconds(150L);
        try (Realm realm = RealmHelper.openRealm()) {
            realm.beginTransaction();
            long bookmarkThreshold = TimeSync.getTimeCache().currentSeconds() - recycleInSeconds;
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, BookmarkRecord.class);
            query.lessThan("networkTimestamp", bookmarkThreshold);
            RealmResults expired = query.findAll();
            expired.size();
            expired.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            // cleanup failures are ignored
        }

        // Downloads removed more than two days ago
        DownloadState2 forState = DownloadState2.Removed;
        // Two days is 172,800 seconds.
        long daysBackTimePeriod = TimeUnit.DAYS.toSeconds(2L);
        // Stays empty if the query throws, in which case storage.clearDownloads is skipped.
        List<DownloadAsset> assetsToDispatchRemoval = new ArrayList<>();
        long removalThreshold = TimeSync.getTimeCache().currentSeconds() - daysBackTimePeriod;
        try (Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            if (forState != null) {
                String state = forState.toString();
                query.b.checkIfValid();
                // Matches the state's string form.
                query.equalTo("state", state, sensitivity);
            }
            query.lessThan("removedTimestamp", removalThreshold);
            // Results are mapped to DownloadAsset while the Realm is still open.
            assetsToDispatchRemoval = AssetMapper.toDownloads(query.findAll());
        } catch (Exception e) {
            // cleanup failures are ignored
        }

        if (!assetsToDispatchRemoval.isEmpty()) {
            storage.clearDownloads(assetsToDispatchRemoval);
        }
        System.currentTimeMillis();

        // Starts the request chain that continues in the event handlers below.
        requestDomainDevices();
    }

    @Override
    public void prepareRequest() {
        // Stops receiving bus results first, so no handler runs afterwards. It then posts an empty
        // ProfilesMenuResult through postError with lastError.
        EventDispatcher.unregisterSubscriber(this);
        postError(new ProfilesMenuResult(), lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final RegisterResult result) {
        boolean pending;
        // Removes under the same lock requestConfig holds while adding its key. A result posted
        // before that key is added therefore waits here until the key is present.
        synchronized (pendingRequestIds) {
            pending = pendingRequestIds.remove(result.message);
        }
        if (pending) {
            if (result.success) {
                // registered and verified become needRegister and needVerification; only false and
                // false finishes the preload.
                startPreload(result.registered, result.verified);
            } else {
                postError(new ProfilesMenuResult(result.error), lastError);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final UserDataResult event) {
        if (pendingRequestIds.remove(event.message)) {
            if (!event.success) {
                postError(new ProfilesMenuResult(event.error), lastError);
                return;
            }

            // update gdpr info
            if (event.profiles != null) {
                GDPR gdpr = GdprHelper.getDefaultGdpr(GDPR.GdprType.CONSENT);
                // Only the first profile flagged isDefaultUser decides consent. An empty stored
                // version means consent must be shown, and the literal "null" means it must not.
                // Otherwise consent must be shown when the stored version fails to parse (-1) or
                // the default GDPR has a higher version. Example: stored "3" with GDPR version 4
                // gives setConsentShown(false, "").
                for (Profile profile : event.profiles) {
                    if (profile.isDefaultUser) {
                        String stored = GdprHelper.getMapValue(profile.dynamicData, "_GDPR_Consent_Version");
                        boolean consentMustBeShown = true;
                        if (!TextUtils.isEmpty(stored)) {
                            if (!"null".equals(stored)) {
                                int storedVersion = AppUtils.parseIntOr(stored, -1);
                                consentMustBeShown = storedVersion == -1 || (gdpr != null && gdpr.getVersion() > storedVersion);
                            } else
                                consentMustBeShown = false;
                        }
                        GdprHelper.setConsentShown(!consentMustBeShown, "");
                        break;
                    }
                }
            }

            // May be null when the event carried no profiles.
            profiles = event.profiles;

            // The PIN step runs only when no PIN is recorded in preferences and PinManager
            // requires one. SetPin is added before the dispatch, so the preload cannot finish
            // without it. Otherwise a retry finishes the preload directly, and a first pass
            // requests the config.
            if (!AppUtils.getBoolPrefOr("key_user_data_default_user_has_pin", false) && PinManager.getInstance().isPinRequiredLegacy()) {
                pendingTasks.put(PendingTask.SetPin, true);
                String property = ConfigHolder.getProperties().getProperty("o.d.m.p");
                BaseRequest request = new SetPinRequest(AppUtils.getAppKeyName(), property, true, true);
                pendingRequestIds.add(request.sessionKey);
                EventDispatcher.dispatchUpdate(request);
            } else if (retryPending) {
                startPreload(false, false);
            } else {
                requestConfig();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TextResult event) {
        if (pendingRequestIds.remove(event.message)) {
            // GetChargeId is completed whether or not the result reports success.
            completeTask(PendingTask.GetChargeId);
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ChangePinResult result) {
        if (pendingRequestIds.remove(result.message)) {
            if (result.success) {
                AppUtils.setPrefBool("key_user_data_default_user_has_pin", true);
                // requestConfig puts GetConfig back before SetPin is removed, so pendingTasks
                // cannot empty between these two calls.
                requestConfig();
                completeTask(PendingTask.SetPin); // this will not be called if !result.success
            } else {
                postError(new ProfilesMenuResult(result.error), lastError);
            }
        }
    }

    /**
     * Traces: (true, false) sets retryPending false and requests the config. (false, true) sets
     * retryPending true and requests domain devices, so the next user data result calls
     * startPreload(false, false) unless the PIN step runs. (true, true) sets retryPending false
     * and requests domain devices. (false, false) runs the final pass below.
     */
    public final void startPreload(boolean needRegister, boolean needVerification) {
        if (needRegister || needVerification) {
            retryPending = !needRegister;
            if (needVerification) {
                requestDomainDevices();
            } else {
                requestConfig();
            }
            return;
        }
        AnalyticsUtils.reset();
        AnalyticsBus.postNetworkState(new PropertiesResult(ConfigHolder.getProperties()));
        // In the final pass GetConfig completes first, before the secured site GUID, charge id and
        // DomainDevices steps.
        completeTask(PendingTask.GetConfig);
        long requestTime = System.currentTimeMillis();

        // Runs asynchronously. SecuredSiteGuidCallback then either completes SecuredSiteGuid or
        // posts an error.
        new TokenRequest.TokenRefresher(true, new SecuredSiteGuidCallback(this, requestTime)).start();

        System.currentTimeMillis();
        TvDatabase database = StorageHolder.getStorage();
        HashMap<String, String> preferences = new HashMap<>();
        Properties properties = ConfigHolder.getProperties();
        // Missing properties are stored as empty strings; RecoverPasswordURL feeds both password
        // keys.
        preferences.put("settings.url.about", properties.getProperty("AboutURL", ""));
        preferences.put("settings.url.support", properties.getProperty("SupportURL", ""));
        preferences.put("settings.url.password_reset", properties.getProperty("RecoverPasswordURL", ""));
        preferences.put("settings.url.password_forgot", properties.getProperty("RecoverPasswordURL", ""));
        preferences.put("settings.url.sign_in_terms_and_conditions_url", properties.getProperty("ServiceInfoLink", ""));
        preferences.put("first_time_user_config", properties.getProperty("FirstTimeUseConfig", ""));
        preferences.put("first_video_url", properties.getProperty("FirstVideoURL", ""));
        preferences.put("tlm_vod_rotation", properties.getProperty("RotationVodTLM", ""));
        preferences.put("settings.url.customer_care", properties.getProperty("CustomerCareApp", ""));
        preferences.put("settings.url.accessibility", properties.getProperty("AccessibilityURL", ""));
        database.addValues(preferences);
        System.currentTimeMillis();

        // Runs only if the constructor asked for a charge id and the task is still pending.
        if (pendingTasks.containsKey(PendingTask.GetChargeId)) {
            AppPreferences.clearSessionChargeIdIfMismatch(String.valueOf(createSession(true).domainId));

            boolean needChargeId = false;
            // A charge id is requested only if at least one third-party app lists CHARGEID in
            // requiredLocalData. Otherwise the task completes at once and cannot hold up the
            // preload.
            for (ThirdPartyApp app : StorageHolder.getStorage().getThirdPartyApps()) {
                if (app.requiredLocalData != null && app.requiredLocalData.contains(ThirdPartyProfileEntity.RequiredLocalDataType.CHARGEID)) {
                    needChargeId = true;
                    break;
                }
            }
            if (needChargeId) {
                BaseRequest request = new GetChargeIdRequest(AppUtils.getAppKeyName());
                // A TextResult whose message matches this key completes GetChargeId.
                pendingRequestIds.add(request.sessionKey);
                EventDispatcher.dispatchUpdate(request);
            } else {
                completeTask(PendingTask.GetChargeId);
            }
        }

        AccessControlManager.getInstance().loadFeatureFlags();
        // Completed last, after the feature flag load call returns.
        completeTask(PendingTask.DomainDevices);
    }

    public final void requestConfig() {
        // Added before the request is sent, so the set cannot empty while the config is
        // outstanding.
        pendingTasks.put(PendingTask.GetConfig, true);
        // The config request may post its result at once (DMS mode with a saved final URL), before
        // the key is added; the result handler takes the same lock.
        synchronized (pendingRequestIds) {
            pendingRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).requestConfig(VodafoneTVLibApp.formFactor, true));
        }
    }

    public final void requestDomainDevices() {
        // Asks for every ProfileType value.
        BaseRequest request = new SelectProfilesRequest(AppUtils.getAppKeyName(), Arrays.asList(ProfileType.values()), false);
        pendingRequestIds.add(request.sessionKey);
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Synchronized so that completions from bus threads and the token callback remove and test the
     * set atomically. It posts whenever the set is empty after a removal.
     */
    public final synchronized void completeTask(PendingTask pendingTask) {
        pendingTasks.remove(pendingTask);
        if (pendingTasks.isEmpty()) {
            System.currentTimeMillis();
            AppPreferences.updateOpcoUser(ConfigHolder.getProperties());
            postEvent(new ProfilesMenuResult(profiles));
        }
    }

    /**
     * These tasks gate the final ProfilesMenuResult. The constructor adds SecuredSiteGuid and
     * DomainDevices and, on request, GetChargeId; requestConfig adds GetConfig, and the PIN branch
     * adds SetPin.
     */
    public enum PendingTask {
        SecuredSiteGuid, DomainDevices, GetConfig, SetPin, GetChargeId
    }
}
