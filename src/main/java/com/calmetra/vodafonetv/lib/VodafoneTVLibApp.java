/*
 * Boots the app's shared services, which are all kept in public static fields. onCreate collects
 * the enabled modules and startup tasks. A helper thread sets up time zone data, the event
 * dispatcher and the job manager while Realm starts on the main thread, and a latch joins the two.
 * An AppModuleList event then picks a country configuration and calls startForCountry, which
 * creates the managers in order, wires analytics, calls the subclass's setUpPlatform, sets
 * initialized and posts SecurityState. shutdown tears these down and clears initialized, and
 * startForCountry calls it first when already initialized, so switching country rebuilds
 * everything.
 */
package com.calmetra.vodafonetv.lib;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calmetra.TxtUtl;
import com.calmetra.remotesdk.model.enums.Modules;
import com.calmetra.vodafonetv.lib.model.Country;

import app.analytics.bus.AnalyticsBus;
import app.analytics.util.AnalyticsHelperKt;
import app.analytics.util.Logger;
import analytics.sdk.AnalyticsManager;
import analytics.sdk.AppAnalyticsSdk;
import app.lib.analytics.events.queue.DefaultEventQueue;
import app.lib.analytics.events.queue.EventQueue;
import app.lib.concurrent.worker.BackgroundWorker;
import app.lib.concurrent.worker.HandlerBackgroundWorker;
import app.remote.SdkManager;
import app.config2.AppProperties;
import app.config2.ConfigHolder;
import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.access.AuthSessionManager;
import app.access.BasePresenter;
import app.access.CacheValidity;
import app.access.CompanionManager;
import app.access.CountrySelection;
import app.access.EventDispatcher;
import app.access.GdprConsentChecker;
import app.access.GeolocationManager;
import app.access.HomeNetworkMonitor;
import app.access.InstanceHolder;
import app.access.LocaleManager;
import app.access.PinManager;
import app.access.PlaybackController;
import app.access.RatingManager;
import app.access.RatingWindowManager;
import app.access.ServiceRegistry;
import app.access.StorageHolder;
import app.access.SyncManager;
import app.access.TimeSync;
import app.access.TokenManager;
import app.analytics.manager.AnalyticsRequestManager;
import app.lib.tv.core.events.LowMemoryEvent;
import app.content.merge.AppModuleList;
import app.network.result.SecurityState;
import app.network.result.Toggle;
import app.jobs.JobFactory;
import app.model2.AppModule;
import app.model2.DeviceType;
import app.model2.ProfileType;
import app.lib.tv.core.model.StartupTask;
import f.l.e.n.network.RequestManager;
import app.catalog.store.GdprMigration;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.wear.WearDataSender;
import app.manager.NotificationManager2;
import app.manager.RemoteBarManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import com.evernote.android.job.JobManager;

import net.danlew.android.joda.ResourceZoneInfoProvider;
import net.danlew.android.joda.TimeZoneChangedReceiver;

import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTimeZone;

/**
 * Subclasses supply setUpPlatform, which startForCountry calls after every shared manager and
 * analytics are in place.
 */
public abstract class VodafoneTVLibApp extends Application {
   
    /**
     * Set in onCreate; getContext, configureCountry, setChromecastEnabled and shutdown dereference
     * it, so they need onCreate to have run.
     */
    public static VodafoneTVLibApp instance;
    /**
     * Becomes true at the end of startForCountry and false at the end of shutdown; it decides
     * whether an AppModuleList event starts a country and whether startForCountry shuts down
     * first.
     */
    public static boolean initialized = false;
    
    public static DeviceType formFactor = DeviceType.PHONE;
    /**
     * Compared with ProfileType.TV in onEventBackgroundThread to decide whether the device check
     * applies.
     */
    public static ProfileType deviceType;
    
    public static boolean sessionStarted = false;
    /**
     * Set by setReadyCheckVersion; isReady needs both this and initialized.
     */
    public static boolean ready = false;
    public static boolean paused = false;
    public static int resumeCount = 0;
    public static boolean shutdownRequested = false;
    /**
     * Set while the app opens one of its own screens, so the activity being left does not count
     * the app as sent to the background.
     */
    public static boolean navigatingInternally = false;
    /**
     * Set when the app went to the background; cleared once it is back in front.
     */
    public static boolean wentToBackground = false;
    /**
     * Whether the menus are reloaded when the app comes back from the background.
     */
    public static boolean shouldRefreshMenus = false;
    /**
     * Set when the user logged out.
     */
    public static boolean userLoggedOut = false;
    /**
     * Set once the Joda time zone data is installed, so it is loaded once per process.
     */
    public static boolean jodaInitialized = false;
    
    /**
     * Filled once in onCreate; startForCountry and setChromecastEnabled check it to decide which
     * managers to create.
     */
    public List<AppModule> features = new ArrayList<>();
    /**
     * The pages and actions that the app posts on AnalyticsBus, handed to the analytics SDK.
     */
    private final CompositeDisposable analyticsSubscriptions = new CompositeDisposable();
    /**
     * onCreate adds every StartupTask value, so unless the list changes before startForCountry,
     * each tasks.contains check there passes.
     */
    public List<StartupTask> tasks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        
        // The returned list must accept add, since three modules are appended; duplicates do no
        // harm because features is only queried with contains.
        List<AppModule> modules = AppDeviceInfo.getEnabledModules(getContext());
        modules.add(AppModule.COMPANION);
        modules.add(AppModule.PLAYER);
        modules.add(AppModule.NOTIFICATIONS);
        features.addAll(modules);
        tasks.addAll(Arrays.asList(StartupTask.values()));
        
        // Count of one: the main thread waits until the helper thread has done all its setup,
        // while Realm starts in parallel on the main thread.
        CountDownLatch latch = new CountDownLatch(1);
        Thread realmThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Load the Joda time zone data once and follow system time zone changes
                Context context = VodafoneTVLibApp.this;
                // The static guard keeps the zone provider and the TIMEZONE_CHANGED receiver to
                // one registration per process.
                if (!jodaInitialized) {
                    jodaInitialized = true;
                    try {
                        DateTimeZone.setProvider(new ResourceZoneInfoProvider(context));
                    } catch (IOException ex) {
                        throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.",
                                ex);
                    }
                    context.getApplicationContext()
                            .registerReceiver(new TimeZoneChangedReceiver(),
                            new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
                }
                // The dispatcher must be enabled and created before registerSubscriber, or this
                // object would not receive AppModuleList events.
                EventDispatcher.enabled = true;
                EventDispatcher.getInstance();
                EventDispatcher.registerSubscriber(VodafoneTVLibApp.this);
                // Created here, so its job creator is registered before onCreate returns.
                JobManager jobManager = JobManager.create(VodafoneTVLibApp.this);
                JobFactory jobFactory = new JobFactory();
                // Adds the factory to the job manager's creators so jobs can be created from it
                // once the manager runs.
                jobManager.addJobCreator(jobFactory);
                
                // Counted down as the last step, so a returning await means the subscriber and job
                // creator are both registered.
                latch.countDown();
            }
        };
        realmThread.start();
        // Runs on the main thread at the same time as the helper thread's setup.
        Realm.init(this);
        RealmHelper.initRealm();
        try {
            // Blocks onCreate until the helper calls countDown; by then run has nothing left, so
            // the interrupt only reaches a finishing thread. If the wait itself is interrupted,
            // the exception is ignored and onCreate goes on.
            latch.await();
            realmThread.interrupt();
        } catch (InterruptedException ex) {}
        
        // startForCountry calls this again before loading the configuration.
        NotificationManager2.getInstance();
    }

    /**
     * With greenrobot's BACKGROUND mode, an event posted from the main thread is delivered on a
     * background thread, and one posted from a background thread is delivered on that thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AppModuleList event) {
        // On a non-TV profile, the check uses the class name with dots replaced by slashes; if it
        // passes, NotAllowedDevice is posted and nothing is initialized.
        if (!deviceType.equals(ProfileType.TV)
                && TxtUtl.Holder.instance.isFull(VodafoneTVLibApp.class.getName().replace(".", "/"))) {
            EventDispatcher.postEvent(new SecurityState(SecurityState.SecurityReason.NotAllowedDevice));
            return;
        }
        // Same monitor as the synchronized startForCountry, so two events cannot run the setup at
        // once; startForCountry re-enters the lock from here.
        synchronized (this) {
            if (!initialized) {
                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                
                if (features.contains(AppModule.PLAYER)) {
                    // The holder is created only when the PLAYER module is on, and shutdown clears
                    // it. After a country switch startForCountry creates it again.
                    if (InstanceHolder.instance == null) {
                        InstanceHolder.instance = new InstanceHolder();
                    }
                }
                // Runs before startForCountry, which later asks AuthSessionManager for the device
                // id when the companion module is on.
                AuthSessionManager.warmUp();
                // With at most one config file, its first entry is started directly, for example
                // ["de"] gives startForCountry("de"); an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                if (!(AppConfig.listConfigFiles().size() > 1)) {
                    startForCountry(AppConfig.listConfigFiles().get(0));
                } else {
                    // With several files, the stored choice is used only if its id is listed. For
                    // example, with files ["de","it"], a stored "it" starts "it", while a stored
                    // "es" is removed and a Toggle is posted instead.
                    Country selectedCountry = CountrySelection.getSelectedCountry();
                    boolean sc = selectedCountry != null && AppConfig.listConfigFiles().contains(selectedCountry.id);
                    if (sc) {
                        startForCountry(CountrySelection.getSelectedCountry().id);
                    } else {
                        StorageHolder.getStorage().removeSettings("key_app_selected_country");
                        CountrySelection.lastCountryCode = null;
                        EventDispatcher.postEvent(new Toggle());
                    }
                }
            } else {
                // Already set up: nothing is rebuilt, and only the SecurityState that
                // startForCountry posts at its end is posted again.
                EventDispatcher.postEvent(new SecurityState());
            }
        }
    }
    
    /**
     * Always true here; subclasses can override it.
     */
    public boolean isAllowed() {
        return true;
    }
    
    public static boolean isFeatureEnabled(AppModule feature) {
        // Returns false instead of throwing when called before onCreate has set instance.
        return instance != null && instance.features != null && instance.features.contains(feature);
    }
    
    public static void configureCountry(String countryCode) {
        // A static route into startForCountry; when already initialized, it shuts everything down
        // and rebuilds for the new country.
        instance.startForCountry(countryCode);
    }
    
    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }
    
    public static boolean isReady() {
        return ready && initialized;
    }
    
    /**
     * A user is signed in: a profile site GUID is stored (sign-out and a 401/403 remove it).
     */
    public static boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(AppUtils.getProfileSiteGuid());
    }
    
    /**
     * Reads "k.s.cv" through ConfigHolder, which startForCountry fills. With stored "5" and config
     * "6", the stored value becomes "6" and the popup flag is set false; a later call with "6" and
     * an access token leaves both alone.
     */
    public static void setReadyCheckVersion(boolean ready) {
        VodafoneTVLibApp.ready = ready;
        // A new app version shows the download information popup again
        String property = ConfigHolder.getProperties().getProperty("k.s.cv");
        if (TokenManager.getInstance().getAccessToken() == null || !AppUtils.getPrefString("key_version_app").equals(property)) {
            AppUtils.setPrefString("key_version_app", property);
            AppPreferences.setBoolean("key_download_information_popup_show_again", false);
        }
    }
    
    public static void setChromecastEnabled(boolean active) {
        // Does nothing unless the COMPANION module is on and startForCountry has set
        // CompanionManager.active.
        if (!instance.features.contains(AppModule.COMPANION) || !CompanionManager.active) {
            return;
        }
        CompanionManager.castReady = active;
        if (active) {
            // The cast module is added only when it is absent and "g.cc.r.a.i" is non-empty, so
            // repeated true calls never add it twice; false removes it unconditionally.
            if (!SdkManager.supportedModules.contains(Modules.CHROMECAST) && !TextUtils.isEmpty(SdkManager.properties.getProperty("g.cc.r.a.i", null))) {
                SdkManager.supportedModules.add(Modules.CHROMECAST);
            }
        } else {
            SdkManager.supportedModules.remove(Modules.CHROMECAST);
        }
        CompanionManager.connection.refresh();
    }

    public abstract void setUpPlatform();

    @Override
    public void onLowMemory() {
        // Subscribers hear of the low memory before the platform handling runs.
        EventDispatcher.postEvent(new LowMemoryEvent());
        super.onLowMemory();
    }

    /**
     * Shares the monitor taken in onEventBackgroundThread, so a country switch through
     * configureCountry cannot overlap with event-driven setup.
     */
    public synchronized void startForCountry(String country) {
        if (initialized) {
            // shutdown unregisters this object, so it is registered again at once to keep
            // receiving AppModuleList and other events.
            VodafoneTVLibApp.shutdown();
            EventDispatcher.enabled = true;
            EventDispatcher.getInstance();
            EventDispatcher.registerSubscriber(VodafoneTVLibApp.instance);
            // shutdown sets the holder to null, so it is rebuilt here under the same PLAYER rule
            // as the first start.
            if (features.contains(AppModule.PLAYER) && InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
        }
        NotificationManager2.getInstance();
        // Must run before the steps below that read AppConfig.configProperties, which shutdown
        // sets to null.
        AppConfig.loadConfiguration(country);
        // shutdown may have disabled the dispatcher or torn it down, so it is enabled
        // and fetched again here.
        EventDispatcher.enabled = true;
        EventDispatcher.getInstance();
        // Each optional manager gets its static enabled or initialized flag before getInstance,
        // matching shutdown, which clears RatingWindowManager.initialized.
        if (tasks.contains(StartupTask.DataLoader)) {
            SyncManager.enabled = true;
            SyncManager.getInstance();
        }
        StorageHolder.getInstance();
        CacheValidity.getInstance();
        HomeNetworkMonitor.getInstance();
        // The handlers registered here are the ones whose shutdown is called in shutdown.
        ServiceRegistry.registerDefaults();
        AccessControlManager.getInstance();
        PlaybackController.getInstance();
        TimeSync.getInstance();
        GdprMigration.migrate();
        if (tasks.contains(StartupTask.RatingDialog)) {
            RatingManager.enabled = true;
            RatingManager.getInstance();
            // Cleared after creation, so each country start begins with the rating flow not
            // running.
            RatingManager.instance.running = false;
        }
        if (tasks.contains(StartupTask.RatingWindow)) {
            RatingWindowManager.initialized = true;
            RatingWindowManager.getInstance();
        }
        GeolocationManager.getInstance();
        if (features.contains(AppModule.SMARTWATCH)) {
            WearDataSender.getInstance();
        }
        if (features.contains(AppModule.COMPANION)) {
            VodafoneTVLibApp app = VodafoneTVLibApp.instance;
            // Set before SdkManager.init; setChromecastEnabled does nothing until this flag is
            // true.
            CompanionManager.active = true;
            CompanionManager.getInstance().subscribeEvents();
            SdkManager.init(app, AppConfig.configProperties, getContext(), AuthSessionManager.getInstance().getDeviceId());
        }
        Properties configProperties = AppConfig.configProperties;
        Context context = getContext();
        (ConfigHolder.properties = new AppProperties()).putAll(configProperties);
        ConfigHolder.context = context;
        // A new analytics manager for each start; shutdown stops the old one's service and drops
        // it.
        AnalyticsManager.instance = new AnalyticsManager(configProperties, context, new AppAnalyticsSdk(context), AppConfig.defaultLocale);
        // clear disposes the previous subscriptions, so after a country switch each AnalyticsBus
        // event is stored once, not once per start.
        analyticsSubscriptions.clear();
        // Page and action events are stored on the computation scheduler, off the posting thread.
        analyticsSubscriptions.add(AnalyticsBus.p2pEvents.observeOn(Schedulers.computation()).subscribe(AnalyticsHelperKt::storePageEvent));
        analyticsSubscriptions.add(AnalyticsBus.actionEvents.observeOn(Schedulers.computation()).subscribe(AnalyticsHelperKt::storeActionEvent));
        LocaleManager.reset();
        GdprConsentChecker.ensureConsentNotice();
        PinManager.getInstance();

        // initialized is still false while setUpPlatform runs, and the SecurityState event follows
        // only after it returns.
        setUpPlatform();
        initialized = true;
        EventDispatcher.postEvent(new SecurityState());
    }
    
    /**
     * Unregisters the app first so no events reach it during teardown. Each singleton is released
     * or unsubscribed and then its static field set to null, so the next getInstance builds a new
     * one. initialized is cleared last.
     */
    public static void shutdown() {
        EventDispatcher.unregisterSubscriber(instance);
        InstanceHolder.instance = null;
        // Stop the session's background worker thread and drop its pending work
        AuthSessionManager authSession = AuthSessionManager.instance;
        if (authSession != null) {
            BackgroundWorker worker = authSession.worker;
            if (worker != null) {
                // Assumes the worker is a HandlerBackgroundWorker; any other type throws
                // ClassCastException here.
                HandlerBackgroundWorker handlerWorker = (HandlerBackgroundWorker) worker;
                HandlerThread handlerThread = handlerWorker.handlerThread;
                if (handlerThread != null) {
                    // quit stops the looper, and removeCallbacksAndMessages(null) drops every
                    // pending callback and message, because a null token matches all.
                    handlerThread.quit();
                    handlerWorker.handlerThread = null;
                }
                Handler handler = handlerWorker.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handlerWorker.handler = null;
                }
            }
        }
        AuthSessionManager.instance = null;
        if (instance != null) {
            BasePresenter remoteBar = RemoteBarManager.instance;
            if (remoteBar != null) {
                remoteBar.release();
            }
            RemoteBarManager.instance = null;
        }
        AppConfig.configProperties = null;
        // Only an enabled, existing dispatcher is detached; startForCountry's next getInstance
        // then builds a new one.
        if (EventDispatcher.enabled && EventDispatcher.instance != null) {
            // The dispatcher is detached at once, so startForCountry's re-enable builds a new one;
            // only the old one's job manager is destroyed asynchronously, off the main thread.
            final EventDispatcher dispatcher = EventDispatcher.instance;
            EventDispatcher.instance = null;
            AsyncTask.execute(dispatcher.jobManager::destroy);
        }
        if (StorageHolder.getInstance().storage != null) {
            StorageHolder.getInstance().storage.close();
        }
        HomeNetworkMonitor networkMonitor = HomeNetworkMonitor.instance;
        if (networkMonitor != null) {
            EventDispatcher.unregisterSubscriber(networkMonitor);
            // Uses getContext, so instance must still be set here.
            getContext().unregisterReceiver(HomeNetworkMonitor.instance.receiver);
            HomeNetworkMonitor.instance = null;
        }
        // Holds the map's lock while iterating, so code that also locks on it cannot change it
        // mid-loop.
        synchronized (ServiceRegistry.handlers) {
            for (RequestManager service : ServiceRegistry.handlers.values()) {
                service.shutdown();
            }
        }
        BasePresenter accessControl = AccessControlManager.instance;
        if (accessControl != null) {
            accessControl.release();
            AccessControlManager.instance = null;
        }
        PlaybackController playback = PlaybackController.instance;
        if (playback != null) {
            EventDispatcher.unregisterSubscriber(playback);
            PlaybackController.instance = null;
        }
        TimeSync timeSync = TimeSync.instance;
        if (timeSync != null) {
            EventDispatcher.unregisterSubscriber(timeSync);
            // The disposables are disposed before the field is cleared, so its subscriptions stop
            // along with the reference.
            TimeSync.instance.disposables.dispose();
            TimeSync.instance = null;
        }
        BasePresenter rating = RatingManager.instance;
        if (rating != null) {
            rating.release();
            RatingManager.instance = null;
        }
        GeolocationManager.releaseInstance();
        WearDataSender wearSender = WearDataSender.instance;
        if (wearSender != null) {
            EventDispatcher.unregisterSubscriber(wearSender);
            WearDataSender.instance.store.dispose();
            WearDataSender.instance = null;
        }
        CompanionManager.release();
        Object[] args = new Object[0];
        Logger.message("AnalyticsSDK", "shutdown", args);
        EventQueue eventQueue = DefaultEventQueue.instance;
        if (eventQueue != null) {
            // The store is closed while holding the queue's lock; the cast assumes the queue is a
            // DefaultEventQueue.
            synchronized (eventQueue) {
                ((DefaultEventQueue) DefaultEventQueue.instance).store.close();
            }
        }
        AnalyticsManager analytics = AnalyticsManager.instance;
        if (analytics != null) {
            analytics.stopService();
        }
        // Cleared whether or not a manager existed.
        AnalyticsManager.instance = null;
        AnalyticsRequestManager analyticsRequests = AnalyticsRequestManager.instance;
        if (analyticsRequests != null) {
            analyticsRequests.shutdown();
            AnalyticsRequestManager.instance = null;
        }
        BasePresenter assetNotifier = AssetNotifier.instance;
        if (assetNotifier != null) {
            assetNotifier.release();
            AssetNotifier.instance = null;
        }
        BasePresenter ratingWindow = RatingWindowManager.instance;
        if (ratingWindow != null) {
            ratingWindow.release();
            RatingWindowManager.instance = null;
            // Reset so startForCountry sets it again before building a new rating window manager.
            RatingWindowManager.initialized = false;
        }
        GdprConsentChecker consentChecker = GdprConsentChecker.instance;
        if (consentChecker != null) {
            consentChecker.consentStore.dispose();
        }
        // Cleared even when no checker existed, like AnalyticsManager above.
        GdprConsentChecker.instance = null;
        BasePresenter locale = LocaleManager.instance;
        if (locale != null) {
            locale.release();
            LocaleManager.instance = null;
        }
        PinManager.instance = null;
        // With this false, the next AppModuleList event or configureCountry call runs a full
        // startForCountry instead of only reposting SecurityState.
        initialized = false;
    }
}
