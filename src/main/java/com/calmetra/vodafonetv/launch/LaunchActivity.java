/*
 * Runs the startup screen. It checks runtime permissions, reacts to security, connectivity, store
 * and toggle events from the event bus, and syncs the network clock before letting the current
 * intro fragment start its pre-flow. launchState moves from IDLE to INITIALIZING in initScreen,
 * and to FINISHED once a security check passes with a network present. onPause and some
 * connectivity paths reset it to IDLE so the routine can start again. The overridden navigation
 * and fragment methods, the alert dialogs and the connectivity messages go through
 * runWhenFragmentReady, which may park an action on the LaunchFragment instead of running it.
 */
package com.calmetra.vodafonetv.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.badge.RailViewUtils;
import app.badge.PermissionConfig;
import app.badge.AnalyticsTracker;
import app.badge.IntentFactory;
import app.badge.SessionManager;
import app.login.ui.BaseFragment;
import app.viewmodel.home.events.EventsViewModel;
import app.firsttime.IntroFlowFragment;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.launch.LaunchFragment;
import app.analytics2.AnalyticsScreen;
import app.catalog.store.sync.RealmHelper;
import app.model.ItemState;
import app.model.StoreConfig;
import app.network.result.SecurityState;
import app.network.result.Toggle;
import app.content.merge.AppModuleList;
import app.menu.request.MenuConfigLoader;
import app.access.RatingManager;
import app.access.HomeNetworkMonitor;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.TimeSync;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AppPreferences;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is responsible for launch flow management and checks.
 */
public class LaunchActivity extends AbstractActivity implements BaseFragment.FragmentListener {

    /**
     * IDLE lets initScreen start a launch, INITIALIZING blocks a second start, and FINISHED means
     * the security check passed while a network was available.
     */
    public enum LaunchState { IDLE, INITIALIZING, FINISHED }

    /**
     * Link to the current presented fragment
     */
    public IntroFlowFragment currentFragment;
    public EventsViewModel eventsViewModel;
    /**
     * permissionsGranted caches the last permission check and gates the security event.
     * startupPending stays true until a permission flow has been started, and while it is true
     * checkPermissionsOrProceed may show the rationale dialog.
     */
    public boolean permissionsGranted = false, startupPending = true;
    /**
     * Set while the permission alert is shown, so no second permission request starts; any button
     * click or dismissal clears it.
     */
    public boolean dialogShowing = false;
    public boolean resumed = false;
    /**
     * Holds the clock-sync subscription. Clearing it in onPause drops a sync result that has not
     * arrived yet.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public LaunchState launchState = LaunchState.IDLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this activity is not the task root, another activity lies below it in the task, so
        // this instance closes instead of starting a second launch.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.authentication_activity);

        LaunchFragment fragment = new LaunchFragment();
        currentFragment = fragment;
        // Even the first fragment goes through runWhenFragmentReady. Because currentFragment is
        // already this LaunchFragment, the call may be parked on the fragment itself as its
        // pendingAction.
        runWhenFragmentReady(() -> super.showFragment(fragment, false, false), false);

        VodafoneTVLibApp.shutdownRequested = true;
        AppPreferences.setTvguideGuidePosition(0L);
        isActive = false;
        AnalyticsTracker.trackPage(AnalyticsScreen.VTV_SPLASH_SCREEN);

        RatingManager ratingManager = RatingManager.instance;
        if (ratingManager != null) {
            ratingManager.running = false;
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            // When the activity is started after a logout, the stored session is cleared and the
            // ready-check version flag is reset.
            boolean userLoggedOut = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.USER_AUTHENTICATED_LOGGED_OUT", false);
            if (userLoggedOut) {
                SessionManager.clearSession();
                VodafoneTVLibApp.setReadyCheckVersion(false);
            }
        }

        // EventsViewModel instantiation
        eventsViewModel = new ViewModelProvider(this).get(EventsViewModel.class);
        eventsViewModel.observeSources();
        // The activity is the lifecycle owner, so LiveData delivers urgent-status updates only
        // while the activity is at least started.
        eventsViewModel.eventLiveData.observe(this, this::showUrgentStatus);
    }

    /**
     * Initiates a new launch routine if this activity is in IDLE state,
     * otherwise it is a no-op.
     */
    @Override
    public void initScreen() {
        resumed = true;
        // resumed is set before the lock and checked again inside it. onPause clears both resumed
        // and launchState, so each resume cycle runs at most one launch.
        synchronized (this) {
            if (resumed && launchState == LaunchState.IDLE) {
                launchState = LaunchState.INITIALIZING;
                AppUtils.setOfflineMode(false);
                // Checks the permissions without requesting them. The request itself starts later
                // through startPermissionFlow, when a Toggle or SecurityState event finds the
                // permissions missing.
                checkPermissions(false);
                EventDispatcher.postEvent(new AppModuleList());
            }
        }
    }

    @Override
    public void goHome(boolean hasReadTerms) {
        Intent it = getIntent();
        // Reads the asset from the notification extras stored under key_start_notification_flow,
        // and the domain from the launch intent extras (null when there is no intent), then hands
        // both to launchHome.
        Asset pdpId = RailViewUtils.getAssetExtra(RailViewUtils.getNewNotificationExtras(it, "key_start_notification_flow"));
        int domain = RailViewUtils.getDomainExtra(getIntent() != null ? getIntent().getExtras() : null);
        launchHome(hasReadTerms, pdpId, domain);
    }

    /**
     * Defers the execution of this Intent until the current fragment is ready for perform operations.
     */
    @Override
    public void startIntent(Intent i, boolean isInRecordingFlow) {
        // The deferred action calls this class's startIntentWithTransition, which checks readiness
        // again before reaching the superclass. Transitions and intent categories are always on
        // for this path.
        runWhenFragmentReady(() -> startIntentWithTransition(i, isInRecordingFlow, true, true), false);
    }

    /**
     * Defers the execution of this Intent until the current fragment is ready for perform operations.
     */
    @Override
    public void startIntentWithTransition(Intent i, boolean isInRecordingFlow,
                                          boolean doTransition, boolean useIntentCategories) {
        runWhenFragmentReady(() -> super.startIntentWithTransition(i, isInRecordingFlow, doTransition, useIntentCategories), false);
    }

    /**
     * Defers this fragment transaction until the current fragment is ready for perform operations.
     */
    @Override
    public void showFragment(Fragment fragment, boolean add, boolean addToBackStack) {
        // Overridden so fragment transactions wait whenever the LaunchFragment is holding actions
        // back.
        runWhenFragmentReady(() -> super.showFragment(fragment, add, addToBackStack), false);
    }

    /**
     * Defers this fragment transaction until the current fragment is ready for perform operations.
     */
    @Override
    public void replaceFragment(Fragment fragment, int transitionIn, boolean addToBackStack, int menuId, int containerId) {
        runWhenFragmentReady(() -> super.replaceFragment(fragment, transitionIn, addToBackStack, menuId, containerId), false);
    }

    /**
     * Defers this fragment transaction until the current fragment is ready for perform operations.
     */
    @Override
    public void replaceFragmentWithFade(Fragment fragment, int menuId, boolean add, boolean addToBackStack) {
        runWhenFragmentReady(() -> super.replaceFragmentWithFade(fragment, menuId, add, addToBackStack), false);
    }

    @Override
    public void switchNetworkMode(boolean onOfflineMode) {
        // Only the switch to offline mode is acted on; passing false does nothing here.
        if (currentFragment != null && onOfflineMode) {
            currentFragment.startOperation(IntroFlowFragment.OperationType.SWITCH_TO_OFFLINE_MODE);
        }
    }

    public final void checkPermissions(boolean requestIfPermissionsNotGranted) {
        // Stores the result of RailViewUtils.requestPermissions for the PermissionConfig list.
        // checkPermissionsOrProceed is the only caller that passes true.
        permissionsGranted = RailViewUtils.requestPermissions(this, PermissionConfig.getRequiredPermissions(), requestIfPermissionsNotGranted);
    }

    // Shows the update prompt that opens the store link
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoreConfig storeConfig ) {
        final boolean update = storeConfig.secure;
        // The secure flag decides whether the update prompt appears; its button opens storeUrl.
        if (update) {
            View.OnClickListener listener = v -> openStore(storeConfig.storeUrl, false);

            errorHandler.showUpdateRequired(listener);
        }
    }

    // Network connectivity check
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ItemState itemState) {
        // itemState.connected is passed as it stands into checkConnectivity's isOffline parameter.
        boolean isOffline = itemState.connected;
        if (checkConnectivity(isOffline, null)) {
            // The launch resumes when the state is enabled or no launch is running. For example,
            // an event with enabled false that arrives during INITIALIZING is ignored.
            if (itemState.enabled || launchState == LaunchState.IDLE) {
                handleNetworkResume();
            }
        }
    }

    // Secure check. Only after the permissions are granted.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SecurityState s) {
        final boolean allowed = s.allowed;
        // There are three outcomes. If the device is allowed and permissions are granted, the
        // launch continues. If permissions are missing, the permission flow starts whatever
        // allowed says. Otherwise the device was refused and an error is shown for the reason.
        if (allowed && permissionsGranted) {
            ((MenuConfigLoader) RealmHelper.getItemMapper()).removePinFromCooldown(false);
            // An UNKNOWN network type is treated as having no network.
            if (HomeNetworkMonitor.NetworkType.UNKNOWN.equals(HomeNetworkMonitor.getNetworkType())) {
                // No network. Launch offline flow.
                if (shouldShowOfflineScreen()) {
                    switchNetworkMode(true);
                } else {
                    // Resetting to IDLE lets a later ItemState event resume the launch through
                    // handleNetworkResume.
                    launchState = LaunchState.IDLE;
                    super.checkConnectivity(false, null);
                }
            } else {
                // FINISHED is set before the clock sync; checkConnectivity reads it to decide
                // whether the fragment refreshes.
                launchState = LaunchState.FINISHED;
                errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY);
                syncNetworkTime();
            }
        }
        else if (!permissionsGranted) {
            startPermissionFlow();
            // Later calls to checkPermissionsOrProceed skip the rationale dialog and request the
            // permissions directly, unless a dialog is showing.
            startupPending = false;
        }
        else {
            // Any reason other than the two handled below only hides the progress indicator.
            currentFragment.setProgressVisible(false);
            switch (s.reason) {
                case InsecureDevice:
                    showRootedDeviceError(ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.rootedDevices));
                    break;
                case NotAllowedDevice:
                    showRootedDeviceError(ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.notAllowedDevice));
                    break;
            }
        }
    }

    @Override
    public void showRefreshTokenError() {
        // When silent login is possible, the last-sent hash preference is cleared and a seamless
        // login starts instead of the error. Its request id is kept in pendingRequestIds.
        if (AssetRules.canSilentLogin()) {
            AppPreferences.clearAnalyticsCluLastHashSent();
            pendingRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper())
                    .seamlessLogin(null));
        } else {
            super.showRefreshTokenError();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, the next initScreen call restarts the whole launch routine, and any clock
        // sync still running is dropped.
        resumed = false;
        launchState = LaunchState.IDLE;
        disposables.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Toggle t) {
        final boolean isOn = t.enabled;
        // The permission flow starts unless the permission dialog is already up. Once permissions
        // are granted, the pre-flow starts only when there is no content view or no error message
        // showing.
        if (!dialogShowing && !permissionsGranted) {
            startPermissionFlow();
            startupPending = false;
        }
        else if (permissionsGranted) {
            if (getContentView() == null || !errorHandler.hasMessages()) {
                currentFragment.onPreFlowStart();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 111 is handled; results for any other code are ignored.
        if(requestCode == 111) {
            // The grant results are tested for all zeros, and 0 is
            // PackageManager.PERMISSION_GRANTED.
            if (RailViewUtils.allZero(grantResults)) {
                permissionsGranted = true;
            }
            else if (RailViewUtils.shouldShowPermissionRationale(this, permissions)) {
                showAlertDialog(AppUtils.getStringRes(R.string.launch_permissions_required_title),
                        IntentFactory.formatString(AppUtils.getStringRes(R.string.launch_permissions_required_message), AppUtils.getStringRes(R.string.app_name)),
                        Arrays.asList(R.string.common_button_text_try_again, R.string.common_button_exit));
            }
            else {
                // This branch uses the never-ask-again message, and its buttons lead to the app
                // settings or exit instead of a retry.
                showAlertDialog(AppUtils.getStringRes(R.string.launch_permissions_required_title),
                        IntentFactory.formatString(AppUtils.getStringRes(R.string.launch_permissions_never_ask_again), AppUtils.getStringRes(R.string.app_name)),
                        Arrays.asList(R.string.common_button_settings, R.string.common_button_exit));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 322, permissions are checked again without prompting, and the flow
        // restarts if they are still missing.
        if (requestCode == 322) {
            checkPermissions(false);
            if (!permissionsGranted) {
                startPermissionFlow();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void syncNetworkTime() {
        final long startTblock = System.currentTimeMillis();
        // Runs TimeSync.syncClock on the io scheduler and handles the Boolean result on the main
        // thread.
        disposables.add(Single.<Boolean>create(TimeSync.getInstance()::syncClock)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(clockSynced -> {
                    final long endTblock = System.currentTimeMillis();
                    // On success the pre-flow starts, unless an error message is displayed, in
                    // which case only the progress indicator is hidden.
                    if (clockSynced) {
                        if (getContentView() != null && errorHandler.hasMessages()) {
                            currentFragment.setProgressVisible(false);
                        }
                        else {
                            currentFragment.onPreFlowStart();
                        }
                    }
                    else {
                        // On failure, the error button clears the messages, shows progress and
                        // calls syncNetworkTime again, so the sync is retried each time the user
                        // taps it.
                        errorHandler.showClockSyncError(ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.ntpSyncFailed), v -> {
                            errorHandler.dismissHighAndBelow();
                            currentFragment.setProgressVisible(true);
                            syncNetworkTime();
                        });

                        currentFragment.setProgressVisible(false);
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * @param action The action to be executed once the fragment is ready to display
     * error messages.
     */
    public final void runWhenFragmentReady(LaunchFragment.Action action, boolean isError) {
        // The action runs at once unless the current fragment is a LaunchFragment that has not
        // shown its intro and whose canRunNow(isError) returns true. In that case the action is
        // stored as pendingAction, replacing any action stored there before.
        if (currentFragment == null || !(currentFragment instanceof LaunchFragment)) {
            action.run();
        }
        else if (!((LaunchFragment) currentFragment).ftuShown &&
                ((LaunchFragment) currentFragment).canRunNow(isError)) {
            ((LaunchFragment) currentFragment).pendingAction = action;
        }
        else {
            action.run();
        }
    }

    public final synchronized void startPermissionFlow() {
        // Synchronized on the activity, like showAlertDialog, checkPermissionsOrProceed and the
        // launch-state block in initScreen.
        runWhenFragmentReady(this::checkPermissionsOrProceed, false);
    }

    public final synchronized void showAlertDialog(final String title,
                                      final String message,
                                      final List<Integer> buttonId) {
        runWhenFragmentReady(() -> displayAlertDialog(title, message, buttonId), false);
    }

    // Either display rationale of required permissions or request permissions
    public final synchronized void checkPermissionsOrProceed() {
        List<String> notGranted = PermissionConfig.getRequiredPermissions();
        // The rationale check covers every permission in the PermissionConfig list. Its dialog has
        // a single OK button, which starts the permission flow again.
        if (startupPending &&
                RailViewUtils.shouldShowPermissionRationale(this, notGranted.toArray(new String[0]))) {
            showAlertDialog(AppUtils.getStringRes(R.string.launch_permissions_required_title),
                    IntentFactory.formatString(AppUtils.getStringRes(R.string.launch_permissions_required_message), AppUtils.getStringRes(R.string.app_name)),
                    Collections.singletonList(R.string.common_button_ok));
        }
        else if (!dialogShowing){
            // Requests the permissions only while no alert dialog is up, so an answer to the
            // dialog comes before any new request.
            checkPermissions(true);
        }
    }

    public final void displayAlertDialog(final String title,
                                     final String message,
                                     final List<Integer> buttonId) {
        // Set before the fragment is added; any button click or the dismiss callback clears it.
        dialogShowing = true;
        AlertDialogFragment newFragment =
                new AlertDialogFragment(title, message, buttonId,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogShowing = false;
                                // Buttons are told apart by the string resource id stored in the
                                // view tag. OK and Try again restart the permission flow, Settings
                                // opens the app settings, and Exit moves the app to the
                                // background.
                                switch ((int) view.getTag()) {
                                    case R.string.common_button_ok:
                                    case R.string.common_button_text_try_again:
                                        startPermissionFlow();
                                        break;
                                    case R.string.common_button_settings:
                                        openAppSettings();
                                        break;
                                    case R.string.common_button_exit:
                                        moveToBackground();
                                        break;
                                }
                                AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                            }
                        },
                        dialogInterface -> moveToBackground(),
                        dialogInterface -> dialogShowing = false);
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, though the dialog is then not restored with that state.
        getSupportFragmentManager().beginTransaction()
                .add(newFragment, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public boolean consumeBackPress() {
        // Back sends the whole task to the background instead of finishing the launch screen;
        // returning true marks the press as consumed.
        moveTaskToBack(false);
        return true;
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onNetworkChanged() {
    }

    @Override
    public void showConnectionReestablished(View.OnClickListener buttonListener) {
        // Passing true as isError lets canRunNow apply a separate rule to connectivity messages.
        runWhenFragmentReady(() -> super.showConnectionReestablished(buttonListener), true);
    }

    @Override
    public void showConnectivityError(ErrorMessageManager.DismissListener listener,
                                      View.OnClickListener buttonListener) {
        runWhenFragmentReady(() -> {
            // errorHandler may be null by the time a deferred action runs, so it is checked inside
            // the action.
            if (errorHandler != null) {
                errorHandler.showConnectionLost(listener, buttonListener);
            }

        }, true);
    }

    @Override
    public boolean checkConnectivity(boolean isOffline, ErrorMessageManager.DismissListener listener) {
        // When the offline screen applies, the method returns true, except when the launch is
        // FINISHED and the fragment wants a refresh with progress; in that case the superclass
        // decides. A refresh without progress and with isOffline false switches the fragment to
        // offline mode.
        if (shouldShowOfflineScreen()){
            if (launchState == LaunchState.FINISHED && currentFragment.shouldRefreshOnResume(isOffline)) {
                if (currentFragment.shouldShowProgress(isOffline)) {
                    return super.checkConnectivity(isOffline, listener);
                }
                else if (!isOffline) {
                    switchNetworkMode(true);
                }
            }
            return true;
        }
        else if (!isOffline && currentFragment != null && currentFragment instanceof LaunchFragment) {
            // An online result on the LaunchFragment resets the state to IDLE, so the ItemState
            // handler can resume the launch.
            launchState = LaunchState.IDLE;
        }
        return super.checkConnectivity(isOffline, listener);
    }

    /**
     * Keeps track of the intro flow fragment currently shown.
     */
    @Override
    public void setCurrentFragment(Fragment fragment) {
        // Only intro-flow fragments are tracked; any other fragment leaves currentFragment
        // unchanged.
        if (fragment instanceof IntroFlowFragment) {
            fragment.getClass().getSimpleName();
            currentFragment = (IntroFlowFragment) fragment;
        }
    }

    public void showUrgentStatus(Boolean isEventUrgent) {
        // The Boolean is ignored: every update, true or false, dismisses messages up to URGENT
        // priority.
        errorHandler.dismissUpTo(null, ErrorMessageManager.Priority.URGENT);
    }
}
