package app.firsttime;

import android.text.TextUtils;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.device.chooser.ErrorMessageManager;
import app.device.register.AddDeviceToUserDomainRequest;
import app.device.register.ConfigPreloadRequest;
import app.auth.login.SwitchNetworkModeRequest;
import app.menu.request.MenuConfigLoader;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import app.network.result.kaltura.FlagOnlyResult;
import app.network.result.kaltura.PairResult;
import app.network.result.kaltura.PlainResult;
import app.network.result.kaltura.SignInResult;
import app.result.kaltura.AddDeviceResult;
import app.result.kaltura.ProfilesMenuResult;
import app.result.kaltura.RegisterResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens of the intro flow (launch, country selection, sign-in, sign-up and seamless
 * login). Starts the flow's operations as requests and hands each result back to the screen:
 * isOperationActive on success, onOperationError on failure.
 */
public abstract class IntroFlowFragment extends FtuFragment {

    /**
     * Ordinal 0 (REGISTER) is the operation whose failure is an init failure; the screens report
     * ordinals 2 to 4 with the generic error.
     */
    public enum OperationType {
        REGISTER,
        LOGIN,
        ADD_DEVICE,
        SAVE_SETTINGS,
        GET_SETTINGS,
        FORGOT_PASSWORD,
        PRELOAD_OPERATIONS,
        SWITCH_TO_OFFLINE_MODE
    }

    /** Operations in flight, by the session key of the request that runs them. */
    public final Map<String, OperationType> runningOperations = new HashMap<>();

    /** Set once the switch to offline mode has succeeded. */
    public boolean offlineMode = false;

    /** Called when an operation failed; canRetry is true for network errors. */
    public abstract void onOperationError(OperationType type, boolean canRetry, ErrorHolder error);

    /**
     * Called when an operation succeeded. Returns true when the screen carries the flow on itself,
     * false to leave it to the default next step.
     */
    public abstract boolean isOperationActive(OperationType type);

    /** By default the host activity's loading indicator shows the progress. */
    public void setProgressVisible(boolean visible) {
        ErrorMessageManager tracker = getConnectivityTracker();
        if (tracker == null) {
            return;
        }
        if (visible) {
            tracker.showLoading(false);
        } else {
            tracker.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
        }
    }

    /**
     * Starts the flow once the app is set up; the launch screen does (LaunchFragment), the others
     * start their own operations (the country screen registers once its country is set up).
     */
    public void onPreFlowStart() {
    }

    public void startOperation(OperationType type) {
        MenuConfigLoader loader = (MenuConfigLoader) RealmHelper.getItemMapper();
        String requestId;
        BaseRequest request;
        switch (type) {
            case REGISTER:
                requestId = loader.requestConfig(VodafoneTVLibApp.formFactor, false);
                break;
            case ADD_DEVICE:
                request = new AddDeviceToUserDomainRequest(AppUtils.getAppKeyName(), VodafoneTVLibApp.formFactor, String.valueOf(AppUtils.getDomainId()));
                EventDispatcher.dispatchUpdate(request);
                requestId = request.sessionKey;
                break;
            case SWITCH_TO_OFFLINE_MODE:
                request = new SwitchNetworkModeRequest(AppUtils.getAppKeyName(), false, true);
                EventDispatcher.dispatchUpdate(request);
                requestId = request.sessionKey;
                break;
            case PRELOAD_OPERATIONS:
                request = new ConfigPreloadRequest(AppUtils.getAppKeyName(), false);
                EventDispatcher.dispatchUpdate(request);
                requestId = request.sessionKey;
                break;
            default:
                // The sign-in screen sends its login request itself; no request starts the others.
                throw new IllegalArgumentException("No request starts operation " + type);
        }
        setProgressVisible(true);
        runningOperations.put(requestId, type);
        pendingItems.add(requestId);
    }

    /**
     * Results of requests this screen did not start are ignored; the key is removed so a repeated
     * result is not handled twice.
     */
    public final void finishOperation(OperationType type, BaseResult result) {
        if (!pendingItems.remove(result.message)) {
            return;
        }
        OperationType started = runningOperations.remove(result.message);
        if (started != null) {
            type = started;
        }
        if (!result.success) {
            if (started != null) {
                setProgressVisible(false);
            }
            onOperationError(type, result.isNetworkError(), result.error);
        } else if (!isOperationActive(type)) {
            continueFlow(type);
        }
    }

    /** The default next step after a successful operation. */
    public void continueFlow(OperationType type) {
        switch (type) {
            case REGISTER:
                // Registered with the backend: the app is ready (the stored app version follows it).
                VodafoneTVLibApp.setReadyCheckVersion(true);
                // A stored profile goes on with the startup preload; otherwise the user signs in.
                if (!TextUtils.isEmpty(AppUtils.getProfileSiteGuid())) {
                    startOperation(OperationType.PRELOAD_OPERATIONS);
                } else if (!showFtuIfNeeded(false, false)) {
                    navigateTo(AuthenticationActivity.AuthScreenType.SIGN_IN);
                }
                break;
            case LOGIN:
                startOperation(OperationType.ADD_DEVICE);
                break;
            case ADD_DEVICE:
                startOperation(OperationType.PRELOAD_OPERATIONS);
                break;
            case SWITCH_TO_OFFLINE_MODE:
                offlineMode = true;
                continueAfterPinCheck();
                break;
            default:
                // Signed in without a profile: the household's profile selection comes first (its
                // choice goes on with the first-time pages); a stored profile goes on here.
                if (TextUtils.isEmpty(AppUtils.getProfileSiteGuid())) {
                    navigateTo(AuthenticationActivity.AuthScreenType.SELECT_PROFILE);
                } else if (!showFtuIfNeeded(true, false)) {
                    continueAfterPinCheck();
                }
                break;
        }
    }

    /** The flow ends on the home screen, which loads the menu (GetMenu) before it shows. */
    @Override
    public void continueAfterPinCheck() {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.navigateToStartScreen(false, true);
        }
    }

    /** Opens the sign-in activity on the given screen and closes this one. */
    public void navigateTo(AuthenticationActivity.AuthScreenType screen) {
        if (getActivity() != null) {
            startIntent(IntentFactory.createAuthIntent(getActivity().getApplicationContext(), screen, false), true);
        }
    }

    /** The error messages of the host activity. */
    public ErrorMessageManager getConnectivityTracker() {
        AbstractActivity activity = getAbstractActivity();
        return activity != null ? activity.errorHandler : null;
    }

    /** A change of connectivity refreshes the flow when it differs from the mode it ran in. */
    public boolean shouldRefreshOnResume(boolean isOffline) {
        return isOffline != offlineMode;
    }

    /** Progress is shown while an operation is still running. */
    public boolean shouldShowProgress(boolean isOffline) {
        return !runningOperations.isEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterResult result) {
        finishOperation(OperationType.REGISTER, result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignInResult result) {
        finishOperation(OperationType.LOGIN, result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddDeviceResult result) {
        finishOperation(OperationType.ADD_DEVICE, result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfilesMenuResult result) {
        finishOperation(OperationType.PRELOAD_OPERATIONS, result);
    }

    /** The launch's check of the stored login (LaunchFragment.onPreFlowStart): valid goes on as the preload's answer does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagOnlyResult result) {
        finishOperation(OperationType.PRELOAD_OPERATIONS, result);
    }

    /** The same check by the device's UDID, with the API gateway. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlainResult result) {
        finishOperation(OperationType.PRELOAD_OPERATIONS, result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PairResult result) {
        finishOperation(OperationType.SWITCH_TO_OFFLINE_MODE, result);
    }
}
