/*
 * Loads the main menu for the selected app language, merges its entries into the app properties,
 * then starts follow-up work. That work is a cache reload for the menu type, a channel list load
 * and, after a fresh menu, the EPG menu categories. Each follow-up's key goes into
 * pendingRequests. Replies arrive through the event bus handlers or the channel subscription, and
 * each one removes its key. finishLoading posts one empty MenuResult and a RefreshRequest once the
 * list is empty. releaseResources disposes the subscription and undoes the event bus registration
 * made in execute.
 */
package app.device.register;

import com.calmetra.vodafonetv.lib.model.MenuCategory;

import com.android.volley.Response;

import f.l.e.l.d.e.session.MenuGroup;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.RegionManager;
import app.access.SyncManager;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.auth.login.ImmediateReloadCacheRequest;
import app.auth.login.QueuedReloadCacheRequest;
import app.auth.login.ReloadCacheRequest;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.CustomListLoader;
import app.config.loader.ConfigLoader;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.MenuCategoriesRequest;
import app.content.merge.TokenRequest;
import app.model.RefreshRequest;
import app.model2.ContentSource2;
import app.model2.MenuCategory2;
import app.model2.SettingsProperties;
import app.network.result.kaltura.RetainedResult;
import app.result.kaltura.MenuResult;
import app.session.InitObj2;
import app.session.Locale2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetMenuRequest extends TokenRequest {

    /**
     * Passed on unchanged in the RefreshRequest posted when loading finishes.
     */
    public MenuTrigger trigger;
    private Properties properties;
    /**
     * True when an earlier run marked the menu as cached; failures then fall back to the stored
     * menu instead of posting an error.
     */
    private boolean restored;
    private io.reactivex.disposables.Disposable subscription;
    private ReloadCacheRequest.ReloadScope menuType;
    /**
     * Keys of follow-up requests still outstanding. It is synchronized because the channel
     * subscription runs on an io thread while the event handlers run on background threads.
     * Removal returns false for an unknown or already removed key, so each key counts only once.
     */
    private List<String> pendingRequests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set in prepareMenuRequests by comparing the new language with the stored one, and reported
     * in RefreshRequest.
     */
    protected boolean languageChanged = false;

    public GetMenuRequest(String sessionKey, ReloadCacheRequest.ReloadScope menuType, MenuTrigger trigger) {

        super(sessionKey, "GetMenuRequest");

        this.menuType = menuType;
        this.trigger = trigger;
    }

    @Override
    public void prepareRequest() {

        // Posts an empty MenuResult as an error with lastError, then drops the subscription and
        // the event bus registration.
        postError(new MenuResult(), lastError);

        releaseResources();
    }

    @Override
    public void execute() {

        super.execute();

        // Registered before any follow-up request is dispatched, so their result events reach the
        // handlers below.
        EventDispatcher.registerSubscriber(this);

        properties = ConfigHolder.getProperties();
        Locale currentLocale = GdprHelper.toLocale(AppPreferences.getAppLanguageSelected());
        // Without a selected locale the literal string "null" is used, which fetchMainMenu also
        // uses as its fallback language.
        String lang = currentLocale != null ? currentLocale.getLanguage() : "null";
        this.restored = CacheValidity.getInstance().contentSources.contains(GetMenuRequest.class.getSimpleName());

        // Skips the network when the menu is cached and was fetched in the current language. The
        // stored properties are reused with serviceResult false, so no EPG category refresh
        // starts.
        if (restored && AppPreferences.getMenuLanguageSelected().equals(lang)) {
            AppUtils.saveAppProperties(properties);

            prepareMenuRequests(AppPreferences.getMenuLanguageSelected(), false);
        } else {
            fetchMainMenu(lang);
        }
    }

    private void fetchMainMenu(final String language) {

        final long startTime = System.currentTimeMillis();

        final int menuId;

        try {
            // A missing or non-numeric MainMenuID ends the request with a configuration error
            // before any token refresh.
            menuId = Integer.parseInt(properties.getProperty("MainMenuID"));
        } catch (Exception e) {

            releaseResources();

            postError(new MenuResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.configMainMenuIdMissing)), e);

            return;
        }

        new TokenRefresher(false, new TokenResultListener() {

            @Override
            public void onError(Exception exception) {

                final long endTime = System.currentTimeMillis();

                // Retry ladder: a failure with a real language retries once with "null". A failure
                // with "null" falls back to the cached menu when restored and otherwise posts an
                // error. For example, if "de" fails and then "null" fails, a restored run
                // continues with the stored menu language.
                if (!"null".equals(language)) {

                    fetchMainMenu("null");
                } else {

                    if (restored) {

                        prepareMenuRequests(AppPreferences.getMenuLanguageSelected(), false);
                    } else {

                        releaseResources();

                        postError(new MenuResult(ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null, exception)), exception);
                    }
                }
            }

            @Override
            public void onSuccess(TokenRefresher refresher) {

                InitObj2 initObj = AppUtils.buildApiConfig(true, sessionKey, true);

                Locale2 locale = initObj.locale;
                if (locale != null) {
                    // Overrides the session locale so the menu is requested in the given language.
                    locale.languageCode = language;
                }

                Response.Listener<MenuGroup> menuGroupListener = menuGroup -> {

                    final long endTime = System.currentTimeMillis();

                    if (menuGroup != null) {

                        SettingsProperties resultProperties = ConfigLoader.buildMenuEntries(menuGroup);

                        final int size = resultProperties.size();
                        // loaded means the response produced usable entries. Only then is the menu
                        // marked cached, merged and saved, and the follow-ups start with
                        // serviceResult true.
                        if (resultProperties.loaded) {

                            CacheValidity.getInstance().contentSources.add(GetMenuRequest.class.getSimpleName());

                            properties.putAll(resultProperties);

                            AppUtils.saveAppProperties(properties);

                            applyLanguageSelection(GetMenuRequest.this, language, true);
                        } else {

                            if (restored) {

                                applyLanguageSelection(GetMenuRequest.this, AppPreferences.getMenuLanguageSelected(), false);
                            } else {

                                releaseResources();

                                // Prefers the init status reported by the menu parser over the
                                // generic menu error.
                                if (!resultProperties.loaded && resultProperties.profile != null) {
                                    ConfigLoader.InitStatus profile = resultProperties.profile;
                                    postError(new MenuResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, profile)), lastError);
                                } else {
                                    postError(new MenuResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null)), lastError);
                                }
                            }
                        }
                    } else {

                        // A null menu group follows the same ladder as a failed token refresh,
                        // going through the static retryMenuFetch.
                        if (!"null".equals(language)) {

                            retryMenuFetch(GetMenuRequest.this, "null");
                        } else {

                            if (restored) {

                                applyLanguageSelection(GetMenuRequest.this, AppPreferences.getMenuLanguageSelected(), false);
                            } else {

                                releaseResources();

                                postError(new MenuResult(ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_MENU, null)), lastError);
                            }
                        }
                    }
                };

                session.request.GetMenuRequest gateway = session.request.GetMenuRequest.create(initObj, menuId, menuGroupListener, refresher);
                gateway.setCacheTtl(CacheValidity.getConfigInt(gateway.tag));
                executeRequest(gateway, gateway.cacheTtl, true);
            }
        }).start();
    }

    public static void retryMenuFetch(GetMenuRequest request, String lang) {

        request.fetchMainMenu(lang);
    }

    /**
     * Static entry into prepareMenuRequests; serviceResult true means a fresh menu was just
     * loaded.
     */
    public static void applyLanguageSelection(GetMenuRequest request, String lang, boolean serviceResult) {

        request.prepareMenuRequests(lang, serviceResult);
    }

    private void prepareMenuRequests(String language, boolean serviceResult) {

        BaseRequest reloadRequest = null;
        BaseRequest refreshRequest = null;
        boolean epgFetched = true;

        boolean isLanguageRequest = isLanguageRelated(menuType);

        // Compared before the preference below is overwritten; in the other order it would always
        // be false.
        languageChanged = !AppPreferences.getMenuLanguageSelected().equals(language);

        AppUtils.setPrefString("key_get_menu_language_selected", language);

        if (menuType != null) {

            String key = buildKey(sessionKey);

            if (SyncManager.enabled) {
                reloadRequest = new ImmediateReloadCacheRequest(key, menuType);
            } else {
                reloadRequest = new QueuedReloadCacheRequest(key, menuType);
            }

            // Tracked before dispatch so that a reply finds its key.
            pendingRequests.add(reloadRequest.sessionKey);
        }

        RegionManager regionManager = RegionManager.getInstance();
        // True unless the region both mismatches and still needs a selection.
        boolean regionReload = !regionManager.isRegionMismatch() || !regionManager.needsRegionSelection();

        // Language-related menus only mark channels as a content source; no channel load is
        // tracked for them.
        if (isLanguageRequest) {

            CacheValidity.getInstance().contentSources.add(ContentSource2.CHANNELS.name());
            epgFetched = false;
        } else if ((regionReload || !CacheValidity.getInstance().isKeyValid(ContentSource2.CHANNELS.name()))
                && (regionReload || !CacheValidity.isExpired(ContentSource2.CHANNELS_STARTUP)
                || !CacheValidity.isExpired(ContentSource2.CHANNELS))) {

            // Channels are loaded again and tracked as a pending request
            CacheValidity.getInstance().contentSources.add(ContentSource2.CHANNELS.name());

            // Reached when regionReload is true, or when it is false but the channel key is not
            // valid and the startup or full channel cache has not expired.
            final String key = AppUtils.getAppKeyName();

            pendingRequests.add(key);

            CustomListLoader loader = (CustomListLoader) ProviderRegistry.getCustomListSource();
            // Success and error both remove the key and try to finish, so a failed channel load
            // never blocks completion. The lock matches the synchronized handlers and
            // finishLoading.
            subscription = loader.loadCustom(ReloadCacheRequest.CacheCategory.CHANNELS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(aBoolean -> {

                        synchronized (GetMenuRequest.this) {
                            if (pendingRequests.remove(key))
                                finishLoading();
                        }
                    }, throwable -> {
                        synchronized (GetMenuRequest.this) {
                            if (pendingRequests.remove(key))
                                finishLoading();
                        }
                    });
        } else {

            epgFetched = false;
        }

        if (serviceResult) {
            // EPG menu categories are refreshed only after a freshly loaded menu, and they are
            // tracked under their own session key.
            refreshRequest = new MenuCategoriesRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.NORMAL, MenuCategory2.EPG_CATEGORIES, AccessControlManager.getInstance().getDefaultOptions(), true);
            pendingRequests.add(refreshRequest.sessionKey);
        }

        // With no reload, no category refresh and no channel load, nothing will reply, so
        // completion is posted here directly.
        if (reloadRequest == null && refreshRequest == null && !epgFetched) {
            finishLoading();
        }

        // Dispatched after their keys were added, so their replies find them in pendingRequests.
        if (refreshRequest != null) {
            EventDispatcher.dispatchUpdate(refreshRequest);
        }

        if (reloadRequest != null) {
            EventDispatcher.dispatchUpdate(reloadRequest);
        }
    }

    /**
     * Subclasses can widen what counts as language related; this version answers true only for
     * LANGUAGE_RELATED.
     */
    public boolean isLanguageRelated(ReloadCacheRequest.ReloadScope menuType) {

        return ReloadCacheRequest.ReloadScope.LANGUAGE_RELATED.equals(menuType);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventBackgroundThread(app.network.result.MenuResult event) {

        // Events for other requests are ignored; only a tracked key advances completion.
        if (pendingRequests.remove(event.message)) {

            boolean isTopChannel = false;
            // The top channel recommendation flag follows the first category's menu item. It is
            // false for an empty or missing list.
            if (event.categories != null && !event.categories.isEmpty()) {

                MenuCategory category = event.categories.get(0);
                isTopChannel = category != null && category.menuItem != null && category.menuItem.isRecommendationRequest();
            }
            AppPreferences.setTopChannelReco(isTopChannel);

            finishLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEventBackgroundThread(RetainedResult event) {

        if (pendingRequests.remove(event.message))
            finishLoading();
    }

    private synchronized void finishLoading() {

        // Called after every removal; only the call that sees the list empty posts the MenuResult
        // and RefreshRequest.
        if (pendingRequests.isEmpty()) {

            postEvent(new MenuResult());

            AnalyticsBus.postSessionEvent(new RefreshRequest(trigger, languageChanged));

            releaseResources();
        }
    }

    private void releaseResources() {

        if (subscription != null) {

            subscription.dispose();
        }

        EventDispatcher.unregisterSubscriber(this);
    }

    public enum MenuTrigger {
        CHANGE_PROFILE,
        CHANGE_LANGUAGE,
        SELECT_PROFILE,
        APP_INIT,
        PROFILE_DATA_REFRESH
    }
}
