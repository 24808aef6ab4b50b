/*
 * Shared base for the app's screens that ties together lifecycle, event-bus results, dialogs,
 * connectivity messages and navigation. onCreate builds the ErrorMessageManager and observes two
 * view models. onResume registers with the event bus and onPause unregisters and drops tracked
 * request ids, so bus results reach only a resumed screen. The shared navigatingInternally flag is
 * set before in-app transitions so that onPause can tell internal navigation from the app going to
 * the background. Opening some subscription folders is parked in the pending fields while
 * third-party app and price requests finish, and the result handlers then resume it through
 * openSecondLevelScreenInternal.
 */
package com.calmetra.vodafonetv.abstracts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixvoza.vtv.nz.R;
import com.calmetra.remotesdk.model.CompanionDevice;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.authentication.AuthenticationActivity;
import com.calmetra.vodafonetv.category.CategoryActivity;
import com.calmetra.vodafonetv.feedback.FeedbackActivity;
import com.calmetra.vodafonetv.launch.LaunchActivity;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Profile;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.player.VideoActivity;
import com.calmetra.vodafonetv.settings.WebViewActivity;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.resources.StringResourceIds;
import app.badge.AssetActions;
import app.badge.ChooseDeviceClickListener;
import app.badge.ChromecastClickListener;
import app.badge.IntentFactory;
import app.badge.PermissionConfig;
import app.badge.RailViewUtils;
import app.badge.SessionManager;
import app.login.ui.DismissCallbackListener;
import app.login.ui.LoginValidateDismissListener;
import app.login.ui.ValidateLoginClickListener;
import app.viewmodel.PlaybackViewModel;
import app.viewmodel.gdpr.GdprViewModel;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.device.chooser.FeedbackDialog;
import app.device.chooser.GdprDialogFragment;
import app.device.chooser.RatingDialog;
import app.device.event.ControlEvent;
import app.model.ShadowUpdateEvent;
import app.ui.scroll.Checkable;
import app.ui.scroll.RailItemMarker;
import app.chromecast.ChromecastAwareActivity;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.MenuConfigLoader;
import app.model.AppBackgroundEvent;
import app.model.ItemState;
import app.model.OptionHolder;
import app.model.SessionReadyEvent;
import app.model.ShowRatingEvent;
import app.model.TokenHolder;
import app.content.merge.BaseRequest;
import app.content.subscriptions.SubscriptionPricesRequest;
import app.auth.login.ForegroundOperationsRequest;
import app.auth.login.SeamlessLoginRequest;
import app.auth.login.SwitchNetworkModeRequest;
import app.bundle.request.BundlePriceRequest;
import app.remote.request.ChromecastStatusRequest;
import app.remote.request.VolumeActionRequest;
import app.catchup.time.PlaybackActionRequest;
import app.network.result.BaseResult;
import app.network.result.RootDetectionResult;
import app.network.result.kaltura.FlagOnlyResult;
import app.network.result.kaltura.PairResult;
import app.network.result.kaltura.ProfileResult;
import app.network.result.kaltura.StatusResult;
import app.network.result.kaltura.ThirdPartyAppsResult;
import app.result.catalog.PriceMapResult;
import app.result.cast.CastModeHolder;
import app.ads.gdpr.AdsResponse;
import response.catalog.SubscriptionPricesResponse;
import app.access.AccessControlManager;
import app.access.AuthSessionManager;
import app.access.CompanionManager;
import app.access.DownloadManager2;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.HomeNetworkMonitor;
import app.access.AssetNotifier;
import app.access.RatingManager;
import app.access.SyncManager;
import app.model2.AssetAccessType;
import app.model2.ErrorHolder;
import app.model2.AuthError;
import app.analytics.bus.AnalyticsBus;
import app.analytics.util.AnalyticsUtils;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.ResultListener;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.SignOutLoader;
import app.content.model.PrioritizedItem;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.security.root.RootCheckListener;
import app.security.root.SecurityChecker;
import app.security.root.SecurityTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity of the app's screens: navigation, dialogs, error messages and connectivity handling.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Enter/exit animation pair for forward navigation. startActivityWithAnimations compares a
     * passed list with this one by reference, so only this exact list triggers its
     * fade-when-stack-empty case.
     */
    public static final List<Integer> forwardAnimations = Arrays.asList(R.anim.slide_in_right, R.anim.slide_out_left);

    /**
     * Enter/exit animation pair for going back. Index 0 animates the incoming screen and index 1
     * the outgoing one, as overridePendingTransition and setCustomAnimations expect.
     */
    public static final List<Integer> backAnimations = Arrays.asList(R.anim.slide_in_left, R.anim.slide_out_right);

    /**
     * Set when a category or asset screen starts opening. It is cleared in onResume, or when a
     * third-party redirect replaces the navigation. While it is true, openAssetScreen ignores
     * calls and openSecondLevelScreenInternal admits only the parked pendingScreen.
     */
    public Boolean navigationInProgress = false;

    /**
     * Sent as the payload of each ControlEvent posted from onSessionReady and handleNetworkResume.
     */
    public boolean isActive = true;

    /**
     * Handed to RealmHelper.removeAllFiles and then emptied on every onPause.
     */
    public List<String> pendingRequestIds = new ArrayList<>();

    /**
     * Session keys of requests this activity dispatched. The matching result handlers remove the
     * result's message and act only if it was present, so results of other screens' requests are
     * ignored. onPause passes these keys to RealmHelper.removeAllFiles and empties the list.
     */
    public List<String> activeRequestIds = new ArrayList<>();

    /**
     * Keeps alert dialogs from stacking. showOffNetDialog and showErrorDialog set it and clear it
     * from their dismiss callbacks. The privacy, consent-changed, rating and feedback dialogs only
     * check it and are skipped while it is true.
     */
    public AtomicBoolean dialogShowing = new AtomicBoolean(false);

    /**
     * Second-level screen whose opening is waiting for third-party app and price results. A
     * non-null value also marks that openSecondLevelScreenInternal is being re-entered to finish
     * that opening.
     */
    public SecondLevelScreen pendingScreen;

    /**
     * Holds the finish argument of the parked openSecondLevelScreenInternal call and is passed
     * back as finish when the opening resumes.
     */
    public boolean pendingAddToBackStack;

    /**
     * Animations of the parked call. clearPendingScreen resets them together with the other
     * pending fields.
     */
    public List<Integer> pendingAnimations;

    /**
     * Parked fromBack argument. When it is true, the resumed screen is titled with previousTitle
     * instead of screenTitle.
     */
    public boolean pendingUsePreviousTitle;


    /**
     * True from showOffNetDialog until a button is clicked or the dialog is dismissed.
     */
    public AtomicBoolean offNetDialogShowing = new AtomicBoolean(false);


    /**
     * Created in onCreate against the content view. Its messagesByType map is read to detect
     * rooted-device, update-required and no-connectivity messages.
     */
    public ErrorMessageManager errorHandler;

    /**
     * Inflated lazily by updateBottomShadow the first time the remote bar has height, then kept
     * and shown or hidden.
     */
    public RelativeLayout bottomShadow, topShadow;

    /**
     * Its LiveData drive the error dialog, the off-net dialog, playback start and the ads consent
     * prompt wired in onCreate.
     */
    public PlaybackViewModel viewModel;

    /**
     * On completion the screen's content is refreshed. A required notice shows the privacy error,
     * and a consent result opens the privacy dialog through handlePrivacyPair.
     */
    public GdprViewModel notificationViewModel;

    /**
     * Filled asynchronously when the review-flow request in onCreate succeeds. While it is null,
     * the rate button of the rating dialog only dismisses the dialog.
     */
    public ReviewInfo reviewInfo;

    public ReviewManager reviewManager;

    /**
     * Width of the left-edge swipe zone, read from R.dimen.swipe_margin. dispatchTouchEvent also
     * uses half of it as the minimum swipe length.
     */
    public float swipeMargin;

    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to measure a swipe.
     */
    public float lastTouchX;

    /**
     * Dismiss button of the rooted-device error. It removes the message and, in VideoActivity,
     * also finishes the player. It does nothing while errorHandler is unset.
     */
    public final View.OnClickListener rootedDeviceDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ErrorMessageManager handler = AbstractActivity.this.errorHandler;
            if (handler != null) {
                handler.removeMessage(ErrorMessageManager.ErrorType.DEVICE_ROOTED);
                AbstractActivity activity = AbstractActivity.this;
                if (activity instanceof VideoActivity) {
                    ((VideoActivity) activity).finish();
                }
            }
        }
    };

    /**
     * Sets the orientation before super.onCreate, counts the activity, registers it as the current
     * activity, then wires the view models. If the library is not ready and this is neither the
     * launch nor the authentication screen, it relaunches LaunchActivity with the same extras,
     * finishes, and skips the review setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setOrientationForDevice();
        // Decremented in onDestroy. When the count returns to zero, the app is reported as
        // backgrounded.
        VodafoneTVApp.activityCount++;
        super.onCreate(savedInstanceState);

        VodafoneTVApp.currentActivity = this;

        // Created before the observers below, because their callbacks, such as onLoadingStarted,
        // remove messages through it.
        errorHandler = new ErrorMessageManager(this, getApplicationContext(), getContentView());

        viewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        // contentInfo opens the generic error dialog and downloadRequired shows the off-net
        // dialog. playbackReady starts playback on a companion device or locally, and
        // pendingDialog asks for ads consent.
        viewModel.contentInfo.observe(this, this::showErrorMessage);
        viewModel.downloadRequired.observe(this, this::onLoadingStarted);
        viewModel.playbackReady.observe(this, this::onPlayRequested);
        viewModel.pendingDialog.observe(this, this::onConsentRequired);

        notificationViewModel = new ViewModelProvider(this).get(GdprViewModel.class);
        // Consent is loaded once per created activity, and the three observers below react to its
        // outcome.
        notificationViewModel.loadConsent();
        notificationViewModel.completed.observe(this, b -> refreshContent());
        notificationViewModel.noticeRequired.observe(this, b -> RailViewUtils.showPrivacyConsentError(this));
        notificationViewModel.consentResult.observe(this, this::handlePrivacyPair);

        swipeMargin = getResources().getDimension(R.dimen.swipe_margin);

        Bundle data = getIntent() != null ? getIntent().getExtras() : null;
        // Launch and authentication screens are exempt; otherwise LaunchActivity would relaunch
        // itself and finish each time.
        boolean hasToRestart = !isLaunchOrAuthScreen() && !VodafoneTVLibApp.isReady();

        if (hasToRestart) {
            final String name = getClass().getSimpleName();
            final Intent relaunchIntent = new Intent(this, LaunchActivity.class);
            // The original extras are forwarded so the relaunched flow receives them.
            if (data != null) {
                relaunchIntent.putExtras(data);
            }
            startActivity(relaunchIntent);
            finish();
        }

        // Returns after finishing so the review manager is not set up for an activity that is
        // going away.
        if (hasToRestart) {
            return;
        }

        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        Context context = applicationContext == null ? this : applicationContext;

        reviewManager = ReviewManagerFactory.create(context);

        // Requests the in-app review information in the background
        Task<ReviewInfo> result = reviewManager.requestReviewFlow();
        // reviewInfo is kept only on success. A failed request leaves it null, which makes the
        // rate button only dismiss the dialog.
        OnCompleteListener<ReviewInfo> listener = task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        };
        result.addOnCompleteListener(listener);
    }

    /**
     * Decrements the activity count, and posts an AppBackgroundEvent when it reaches zero. The
     * current-activity reference is cleared only if it still points here, since a newer activity
     * may already have replaced it.
     */
    @Override
    public void onDestroy() {
        if (--VodafoneTVApp.activityCount == 0) {
            EventDispatcher.postEvent(new AppBackgroundEvent());
        }

        super.onDestroy();

        if (equals(VodafoneTVApp.currentActivity)) {
            VodafoneTVApp.currentActivity = null;
        }
    }

    /**
     * Acts only if the result's message is a tracked key and the result succeeded. A secondary
     * result removes the no-connectivity message; otherwise the connection-reestablished message
     * is removed. The start screen then reopens with mandatoryUpdate true, which adds
     * OPEN_CHECK_GET_MENU when the fallback home intent is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PairResult result) {
        if (activeRequestIds.remove(result.message) && result.success) {
            if (result.secondary) {
                errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY);
            } else {
                errorHandler.removeMessage(ErrorMessageManager.ErrorType.CONNECTIVITY_REESTABLISHED);
            }

            navigateToStartScreen(false, true);
        }
    }

    /**
     * A rooted result shows the blocking error only when RailViewUtils.requestPermissions returns
     * true for the required permissions. In every other case the rooted-device message is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RootDetectionResult result) {
        boolean showError = result.rooted;

        if (showError) {
            showError = RailViewUtils.requestPermissions(this, PermissionConfig.getRequiredPermissions(), false);
        }

        if (showError) {
            showRootedDeviceError(result.error);
        } else {
            errorHandler.removeMessage(ErrorMessageManager.ErrorType.DEVICE_ROOTED);
        }
    }


    /**
     * Volume key presses are forwarded as a VolumeActionRequest and consumed while the remote bar
     * has a non-zero height. With no bar, the method returns false without calling super. All
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (down && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (VodafoneTVApp.remoteBarHeight != 0) {
                EventDispatcher.dispatchUpdate(new VolumeActionRequest(AppUtils.getAppKeyName(), event));
                return true;
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A pause without the navigatingInternally flag is treated as leaving the app.
     * wentToBackground is set, PIN settings are unlocked and a background event is posted. Outside
     * the launch screen and offline mode, a clock-sync loading message is also shown, which
     * onSessionReady or handleNetworkResume clears later. With the flag set, the flag is consumed
     * and reset instead.
     */
    @Override
    public void onPause() {
        super.onPause();

        // A parked second-level opening is abandoned on pause; its request keys are dropped below
        // as well.
        clearPendingScreen();

        if (!VodafoneTVLibApp.navigatingInternally) {
            VodafoneTVLibApp.wentToBackground = true;
            ProviderRegistry.getParentalLockManager().unlockPinSettings(true);
            EventDispatcher.postEvent(new AppBackgroundEvent());

            if (getClass() != LaunchActivity.class && !AppUtils.isOfflineMode()) {
                errorHandler.showNormalError(ErrorMessageManager.ErrorType.CLOCK_SYNC_LOADING, null, null, null, null, null,
                        ErrorMessageManager.Priority.NORMAL, false, ErrorMessageManager.DisplayStyle.LOADING, false);
            }
        } else {
            // Releases the current-activity reference if it still points here; the next screen
            // sets it again in its onResume.
            if (equals(VodafoneTVApp.currentActivity)) {
                VodafoneTVApp.currentActivity = null;
            }

            VodafoneTVLibApp.navigatingInternally = false;
        }

        // Because of this unregistration, bus results are received only between onResume and
        // onPause.
        EventDispatcher.unregisterSubscriber(this);

        pendingRequestIds.size();
        // Both request-id lists are emptied. Results for these keys that arrive after a later
        // onResume are therefore ignored by the handlers that check activeRequestIds.
        RealmHelper.removeAllFiles(pendingRequestIds);
        pendingRequestIds.clear();

        RealmHelper.removeAllFiles(activeRequestIds);
        activeRequestIds.clear();
    }

    /**
     * Unlocks navigation, shows any stored generic error, re-registers on the event bus and
     * republishes the connectivity state. onNetworkChanged runs only when wentToBackground is
     * false. Finally the cast icon is hidden or its status refreshed, unless a no-connectivity
     * message is showing or the feature or icon is absent.
     */
    @Override
    public void onResume() {
        super.onResume();

        navigationInProgress = false;

        // A generic error stored on the application class is shown as an alert. onErrorDismissed
        // clears it, so it reappears on each resume until it is dismissed.
        ErrorMapper.GenericErrorType pendingErrorCode = VodafoneTVApp.crashlyticsCallback;

        if (pendingErrorCode != null) {
            String buildErrorMessage = IntentFactory.getErrorMessage(getApplicationContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, pendingErrorCode), StringResourceIds.class, null);
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(AppUtils.getStringRes(R.string.common_error_msg_title), buildErrorMessage, Collections.singletonList(R.string.common_button_close), this::onErrorDismissed);

            getSupportFragmentManager().beginTransaction().add(alertDialogFragment,
                    "AppAlertDialog").commitAllowingStateLoss();
        }

        try {
            EventDispatcher.registerSubscriber(this);
        } catch (Exception e) {

        }

        if (!VodafoneTVLibApp.wentToBackground) {
            onNetworkChanged();
        }

        VodafoneTVApp.currentActivity = this;
        Context context = VodafoneTVLibApp.getContext();
        // The posted state carries enabled set. When the ItemState handler receives it, a
        // connected state continues into handleNetworkResume.
        ItemState state = HomeNetworkMonitor.getConnectivityState(context);
        state.enabled = true;
        EventDispatcher.postEvent(state);

        // While a no-connectivity message is on screen, the cast icon is left unchanged.
        boolean noNetworkError = errorHandler.messagesByType.get(ErrorMessageManager.ErrorType.NO_CONNECTIVITY) != null;

        if (noNetworkError) {
            return;
        }

        ImageView icChromecast = findViewById(R.id.iv_chromecast);
        boolean castEnabled = AssetRules.isChromecastEnabled();

        if (!castEnabled || icChromecast == null) {
            return;
        }

        // An icon tagged under CHROMECAST_IS_NOT_ALLOWED with true is hidden instead of triggering
        // a status request.
        Object tag = icChromecast.getTag(AssetActions.ButtonTag.CHROMECAST_IS_NOT_ALLOWED.tagId);
        boolean isNotAllowed = tag != null && Boolean.class.cast(tag);

        if (isNotAllowed) {
            icChromecast.setVisibility(View.GONE);
        } else {
            EventDispatcher.dispatchUpdate(new ChromecastStatusRequest(AppUtils.getAppKeyName(), false));
        }
    }

    /**
     * Content is refreshed on every start, in addition to the refresh triggered when the consent
     * view model completes.
     */
    @Override
    public void onStart() {
        super.onStart();

        refreshContent();
    }

    /**
     * Implemented by each screen. onResume calls it only when wentToBackground is false.
     */
    public abstract void onNetworkChanged();

    /**
     * Sends the task to the back after setting the flags, so the following onPause takes the
     * internal-navigation branch and posts no background event. Exceptions from moveTaskToBack are
     * ignored.
     */
    public void moveToBackground() {

        VodafoneTVLibApp.wentToBackground = false;
        VodafoneTVLibApp.navigatingInternally = true;
        try {
            moveTaskToBack(true);
        } catch (Exception e) {

        }
    }

    /**
     * While any error message is shown, back does not navigate. If the current message's selected
     * flag is false, the app goes to the background; otherwise the current message is removed.
     * Without messages, a subclass can consume the press through consumeBackPress before the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (errorHandler.hasMessages()) {
            PrioritizedItem currentError = errorHandler.currentMessage;

            if (currentError != null && !currentError.selected) {
                moveToBackground();
            } else if (errorHandler.currentMessage != null) {
                errorHandler.removeMessage(errorHandler.currentMessage.header);
            }

            return;
        }

        if (errorHandler.hasMessages()) {
            PrioritizedItem currentError = errorHandler.currentMessage;

            if (currentError != null && currentError.badge.equals(ErrorMessageManager.DisplayStyle.RATING)) {
                errorHandler.removeMessage(ErrorMessageManager.ErrorType.RATING);
                RatingManager.backOff();
                return;
            }
        }

        if (consumeBackPress()) {
            return;
        }

        // Marks the coming pause as internal navigation so it is not treated as leaving the app.
        VodafoneTVLibApp.navigatingInternally = true;
        super.onBackPressed();

        // Top-level screens leave with a slide animation; all others fade.
        if (this instanceof TopLevelActivity) {
            overridePendingTransition(R.anim.screen_slide_in_top, R.anim.screen_slide_out_bottom);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Resets all four pending fields together. It is called on pause, when a parked opening
     * resumes, and when a third-party redirect replaces it.
     */
    public final void clearPendingScreen() {
        pendingScreen = null;
        pendingAddToBackStack = false;
        pendingAnimations = null;
        pendingUsePreviousTitle = false;
    }

    /**
     * Does nothing when textView is null.
     */
    public void setTextResource(TextView textView, @StringRes int stringResId) {
        if (textView != null) {
            textView.setText(AppUtils.getStringRes(stringResId));
        }
    }

    /**
     * Shows the rooted-device message with BLOCK priority and the dismiss listener above. While
     * this message exists, startIntentWithTransition refuses every navigation.
     */
    public void showRootedDeviceError(ErrorHolder error) {
        String title = AppUtils.getStringRes(R.string.error_title_rooted_device);
        String message = IntentFactory.getErrorMessage(errorHandler.context, error, StringResourceIds.class, null);
        String button = AppUtils.getStringRes(R.string.error_message_rooted_device_dismiss_button);
        errorHandler.showNormalError(ErrorMessageManager.ErrorType.DEVICE_ROOTED, title, message, button, rootedDeviceDismissListener, null,
                ErrorMessageManager.Priority.BLOCK, false, ErrorMessageManager.DisplayStyle.FULL_SCREEN_WITH_BUTTON, false);
    }

    /**
     * Dismissing this dialog runs launchHome(true), which clears the session and signs out before
     * opening the landing screen. Like every showErrorDialog caller, nothing appears and the
     * callback never runs if another alert is already flagged.
     */
    public void showUnauthorizedError() {
        showErrorDialog(AppUtils.getStringRes(R.string.error_title_unauthorized),
                IntentFactory.getErrorMessage(getApplicationContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.authorizationError), StringResourceIds.class, null),
                Collections.singletonList(R.string.common_button_ok), new AlertDialogFragment.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        launchHome(true);
                    }
                });
    }

    /**
     * Same flow as showUnauthorizedError, with the refresh-token error text.
     */
    public void showRefreshTokenError() {
        showErrorDialog(AppUtils.getStringRes(R.string.error_title_unauthorized),
                IntentFactory.getErrorMessage(getApplicationContext(), ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.refreshTokenError), StringResourceIds.class, null),
                Collections.singletonList(R.string.common_button_ok), () -> launchHome(true));
    }

    /**
     * Shows the data-bundle promotion only for a non-null app when the user has not opted out, and
     * returns whether it was shown. Ticking the checkbox stores the opt-out. The buttons are
     * handled by PromotionPopupClickListener, and the caller's dismiss listener is passed to the
     * dialog.
     */
    public boolean showDataBundlePromotion(ThirdPartyApp app, DialogInterface.OnDismissListener listener) {
        if (app != null && !AppPreferences.isDataBundlePopupDisabled()) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(AppUtils.getStringRes(R.string.promotions_data_bundle_popup_header),
                    AppUtils.getStringRes(R.string.promotions_data_bundle_popup_description), AppUtils.getStringRes(R.string.common_option_dont_show_again),
                    false,
                    Arrays.asList(R.string.promotions_data_bundle_popup_dismiss, R.string.promotions_data_bundle_popup_confirm),
                    new PromotionPopupClickListener(this, app),
                    null, listener, (button, checked) -> AppPreferences.setDataBundlePopupDisabled(checked));
            getSupportFragmentManager().beginTransaction().add(alertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Shown only when no other alert is flagged. OK runs the optional callback, Settings opens the
     * system Wi-Fi settings, and every click dismisses the dialog. dialogShowing is cleared only
     * by the dismiss listener.
     */
    public void showOffNetDialog(AlertDialogFragment.ActionCallback callback) {
        if (!dialogShowing.get()) {
            dialogShowing.set(true);
            offNetDialogShowing.set(true);
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(AppUtils.getStringRes(R.string.modal_title_off_net), AppUtils.getStringRes(R.string.modal_message_off_net),
                    Arrays.asList(R.string.common_button_ok, R.string.common_button_settings), view -> {
                if (view.getTag() instanceof Integer) {
                    int tag = (Integer) view.getTag();
                    if (tag != R.string.common_button_ok) {
                        if (tag == R.string.common_button_settings) {
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        }
                    } else if (callback != null) {
                        callback.onConfirmed();
                    }
                }
                AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                offNetDialogShowing.set(false);
            }, dialog -> {
                dialogShowing.set(false);
                offNetDialogShowing.set(false);
            });
            getSupportFragmentManager().beginTransaction().add(alertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
        }
    }

    /**
     * The item is not used here. A required download shows the off-net dialog and removes the
     * loading message.
     */
    public void onLoadingStarted(PlayableItem item) {
        showOffNetDialog(null);
        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
    }

    /**
     * Skipped entirely while dialogShowing is true, in which case the callback never runs. Each
     * button only dismisses the dialog; the last listener clears the flag and then runs the
     * optional callback.
     */
    public void showErrorDialog(String title, String message, List<Integer> buttons, AlertDialogFragment.DismissCallback callback) {
        if (!dialogShowing.get()) {
            dialogShowing.set(true);
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(title, message, buttons,
                    view -> AlertDialogFragment.dismissIfShowing(getSupportFragmentManager()),
                    dialog -> dialogShowing.set(false), dialog -> {
                dialogShowing.set(false);
                if (callback != null) {
                    callback.onDismissed();
                }
            });
            getSupportFragmentManager().beginTransaction().add(alertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
        }
    }

    /**
     * Checks dialogShowing without setting it. Both dialog listeners navigate home with
     * goHome(false).
     */
    public final void showConsentChangedDialog() {
        if (!dialogShowing.get()) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(view -> AlertDialogFragment.dismissIfShowing(getSupportFragmentManager()),
                    dialog -> goHome(false), dialog -> goHome(false));
            getSupportFragmentManager().beginTransaction().add(alertDialogFragment, "AppAlertDialog").commitAllowingStateLoss();
        }
    }

    /**
     * Skipped while an alert is flagged, in which case the listener never runs.
     */
    public void showPrivacyDialog(@NonNull GDPR gdpr, GDPR secondGdpr, GdprDialogFragment.NoticeType mode, GdprDialogFragment.NoticeListener listener) {
        if (dialogShowing.get()) {
            return;
        }
        GdprDialogFragment privacyDialog = new GdprDialogFragment(gdpr, secondGdpr, mode, listener);
        getSupportFragmentManager().beginTransaction().add(privacyDialog, "PrivacyDialog").commitAllowingStateLoss();
    }

    /**
     * Replaces R.id.container using the back animation pair.
     */
    public void showFragmentWithSlide(Fragment fragment, boolean addToBackStack) {
        Integer backOne = backAnimations.get(0);
        Integer backTwo = backAnimations.get(1);
        replaceFragment(fragment, R.id.container, addToBackStack, backOne, backTwo);
    }

    /**
     * Returns true when the screen may continue with network work. Disconnected while online, with
     * offline use available: shows connection-lost with a button that switches to offline mode,
     * and returns false. Disconnected while online without offline use: shows connection-lost with
     * dismissListener, and returns false. Disconnected while already offline: returns true.
     * Connected while offline: shows connection-reestablished with a button that switches back
     * online, and returns false. Connected while online: clears both messages and returns true.
     * With no content view it returns false.
     */
    public boolean checkConnectivity(boolean connected, ErrorMessageManager.DismissListener dismissListener) {
        if (getContentView() == null) {
            return false;
        }

        if (!connected) {
            errorHandler.removeMessage(ErrorMessageManager.ErrorType.CONNECTIVITY_REESTABLISHED);

            if (!AppUtils.isOfflineMode() && shouldShowOfflineScreen()) {
                showConnectivityError(null, view -> switchNetworkMode(true));
                return false;
            }

            if (!AppUtils.isOfflineMode()) {
                showConnectivityError(dismissListener, null);
                return false;
            }

            return true;
        }

        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY);

        if (AppUtils.isOfflineMode()) {
            showConnectionReestablished(view -> switchNetworkMode(false));
            return false;
        }

        errorHandler.removeMessage(ErrorMessageManager.ErrorType.CONNECTIVITY_REESTABLISHED);

        return true;
    }

    /**
     * Screen-specific reload, run from onStart and when consent loading completes.
     */
    public abstract void refreshContent();

    /**
     * Marks the following pause as internal navigation before finishing.
     */
    @Override
    public void finish() {
        VodafoneTVLibApp.navigatingInternally = true;
        super.finish();
    }

    /**
     * A non-trailer item with an available companion device is played on that device through its
     * asset menu. Otherwise a ClickedPlay action is posted and the player is started, keeping this
     * screen, because startIntent finishes only when its flag is false. The loading message is
     * removed in both cases.
     */
    public void onPlayRequested(PlayableItem item) {
        CompanionDevice device = CompanionManager.getConnectedDevice();

        if (!item.type.equals(AssetAccessType.TRAILER) && IntentFactory.isDeviceAvailable(device)) {
            RealmHelper.getMenuDataLoader().loadAssetMenu(device, item.asset, item.channel, null, VodafoneTVLibApp.formFactor,
                    item.position, item.type.equals(AssetAccessType.LIVE), false, item.key);
        } else {
            EventDispatcher.postEvent(new PlaybackActionRequest(PlaybackActionRequest.PlaybackStatus.ClickedPlay, item.type, item.asset, null));
            startIntent(IntentFactory.createPlaybackIntent(this, item, item.playerSource, false, item.key, -1), true);
        }

        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
    }

    /**
     * Reopens the start screen without the forced menu check.
     */
    public void goHome(boolean returnHome) {
        navigateToStartScreen(returnHome, false);
    }

    /**
     * Picks the screen to open, starts it and finishes this one. Online with a notification type
     * extra, a channel-added notice selects the TV guide, and a non-storage, non-Wi-Fi notice with
     * an asset opens that asset. Offline mode selects MyTV. Example: offline on a phone with
     * returnHome true, no branch sets an intent, so the plain home intent is used without
     * CLEAR_TASK.
     */
    public void navigateToStartScreen(boolean returnHome, boolean mandatoryUpdate) {
        Intent intent = null;

        if (returnHome) {
            // With downloads enabled and restoration not yet done, restartJobs is posted to the
            // main looper rather than run inline.
            boolean isDownloadEnabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);

            if (isDownloadEnabled) {
                System.currentTimeMillis();

                if (!DownloadManager2.restoreReady) {
                    boolean enabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD);
                    if (enabled) {
                        System.currentTimeMillis();
                        final Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(DownloadManager2::restartJobs);
                        System.currentTimeMillis();
                    }
                }

                System.currentTimeMillis();
            }
        }

        boolean offline = AppUtils.isOfflineMode();
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        Asset asset = RailViewUtils.getAssetExtra(extras);
        AssetNotifier.NotificationType type = RailViewUtils.getTypeExtra(extras);

        if (type != null && !offline) {
            RailViewUtils.putTypeExtra(null, type);
            RailViewUtils.putPiIdExtra(null, RailViewUtils.getNotificationPiId(getIntent()));

            if (type.equals(AssetNotifier.NotificationType.Channel_added)) {
                RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.TVGUIDE);

                if (DorsafenUtils.isTablet()) {
                    intent = IntentFactory.createTopLevelIntentTablet(this);
                }
            } else if (asset != null && !RailViewUtils.isStorageOrWifiType(type)) {
                String assetTitle = RailViewUtils.getAssetTitle(asset, asset.isSeries());
                intent = IntentFactory.createAssetIntent(this, asset, null, assetTitle, RailType.WATCH_TV, null);
                int domain = RailViewUtils.getDomainExtra(extras);
                intent.putExtra("com.calmetra.vodafonetv.intent.extra.DOMAIN", domain);
                // The asset screen starts a new task and clears the activities above it. The
                // first-level layer becomes NOTIFICATION, so back from an empty screen stack opens
                // home in onBackNavigation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SecondLevelScreen.updateFirstLevelScreen(SecondLevelScreen.FirstLevelLayer.NOTIFICATION);
            }
        } else if (offline) {
            RailViewUtils.saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen.MYTV);

            if (DorsafenUtils.isTablet()) {
                // On tablets, the top-level screen opens instead of home.
                intent = IntentFactory.createTopLevelIntentTablet(this);
            } else if (!returnHome) {
                intent = IntentFactory.createHomeIntent(getApplicationContext());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_MANDATORY_PIN_CHANGE", true);
            }
        } else if (returnHome) {
            intent = IntentFactory.createHomeIntent(getApplicationContext());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_MANDATORY_PIN_CHANGE", true);
        }

        // Fallback when no branch chose a screen. Only here does mandatoryUpdate add the
        // OPEN_CHECK_GET_MENU extra.
        if (intent == null) {
            intent = IntentFactory.createHomeIntent(getApplicationContext());

            if (mandatoryUpdate) {
                intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHECK_GET_MENU", true);
            }
        }

        // A false flag means this activity finishes after starting the next one.
        startIntent(intent, false);

        // Outside offline mode, the companion manager is told to sync again.
        if (!offline) {
            CompanionManager.getInstance().setSyncRequired(true);
        }
    }

    /**
     * Opens the landing screen without an asset.
     */
    public void launchHome(boolean returnHome) {
        launchHome(returnHome, null, 0);
    }

    /**
     * With returnHome, the session state is cleared and the user signed out first. A non-null
     * asset forwards the notification type, pi id, asset and domain to the landing screen.
     */
    public void launchHome(boolean returnHome, final Asset asset, final int domain) {
        if (returnHome) {
            SessionManager.onSessionStateChanged(null);

            SignOutLoader source = (SignOutLoader) ProviderRegistry.getSignOutSource();
            source.signOut(null);
        }

        Intent intent = IntentFactory.createLandingIntent(getApplicationContext(), true);

        if (asset != null) {
            Bundle extras = getIntent().getExtras();
            RailViewUtils.putTypeExtra(intent, RailViewUtils.getTypeExtra(extras));
            RailViewUtils.putPiIdExtra(intent, RailViewUtils.getNotificationPiId(getIntent()));
            intent.putExtra("com.calmetra.vodafonetv.intent.extra.ASSET", asset);
            intent.putExtra("com.calmetra.vodafonetv.intent.extra.DOMAIN", domain);
        }

        startIntent(intent, false);
    }

    /**
     * Compares exact classes, so subclasses of these screens do not count.
     */
    public final boolean isLaunchOrAuthScreen() {
        return getClass() == LaunchActivity.class || getClass() == AuthenticationActivity.class;
    }

    /**
     * Uses the top-level slide rules and marks the navigation as internal.
     */
    public void startIntent(Intent intent, boolean finish) {
        startIntentWithTransition(intent, finish, true, true);
    }

    /**
     * Nothing starts while a rooted-device message exists. navigatingInternally takes
     * overrideWithAnimation, so passing false lets the following pause count as leaving the app.
     * The slide is used only for a tablet HomeActivity that is not a RailItemMarker, going
     * top-level to something other than the web view or authentication, with the side menu closed.
     * A false finish finishes this activity; a true one keeps it.
     */
    public void startIntentWithTransition(Intent intent, boolean finish, boolean isTopLevelScreen, boolean overrideWithAnimation) {
        boolean rootDetected = errorHandler != null && errorHandler.messagesByType.get(ErrorMessageManager.ErrorType.DEVICE_ROOTED) != null;

        if (rootDetected) {
            return;
        }

        VodafoneTVLibApp.navigatingInternally = overrideWithAnimation;
        startActivity(intent);

        if (DorsafenUtils.isTablet() && this instanceof HomeActivity && intent.getComponent() != null && !intent.getComponent().getClassName().equals(WebViewActivity.class.getName()) && (!intent.getComponent().getClassName().equals(AuthenticationActivity.class.getName())) && !(this instanceof RailItemMarker) && (!(this instanceof SearchAndSettingActivity) || !((SearchAndSettingActivity) this).isSideMenuOpen()) && isTopLevelScreen) {
            overridePendingTransition(R.anim.screen_slide_in_bottom, R.anim.screen_slide_out_top);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // The finish is posted, so it runs after the current message and after the transition
        // override above.
        if (!finish) {
            // Calls the parent finish() so the navigation flag set above is kept
            new Handler(Looper.getMainLooper()).post(() -> super.finish());
        }
    }

    /**
     * animate picks the fade pair; -1 means no custom animations.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        if (animate) {
            replaceFragment(fragment, R.id.container, addToBackStack, android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            replaceFragment(fragment, R.id.container, addToBackStack, -1, -1);
        }
    }

    public void replaceFragmentWithFade(Fragment fragment, @IdRes int to, boolean addToBackStack, boolean animate) {
        if (animate) {
            replaceFragment(fragment, to, addToBackStack, android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            replaceFragment(fragment, to, addToBackStack, -1, -1);
        }
    }

    /**
     * Never allows state loss. Use replaceFragmentInternal with stateLoss true once the state may
     * already be saved.
     */
    public void replaceFragment(Fragment fragment, @IdRes int to, boolean addToBackStack, int enter, int exit) {
        replaceFragmentInternal(fragment, to, addToBackStack, enter, exit, false);
    }

    /**
     * Ignored while finishing or for a null fragment. The fragment's canonical class name serves
     * as both its tag and its back-stack name. A plain commit throws IllegalStateException after
     * onSaveInstanceState, which commitAllowingStateLoss avoids.
     */
    public void replaceFragmentInternal(Fragment fragment, @IdRes int to, boolean addToBackStack, int enter, int exit, boolean stateLoss) {
        if (!isFinishing() && fragment != null) {
            String fragmentTag = fragment.getClass().getCanonicalName();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Custom animations are applied only when both ids are set, and the same pair serves
            // the pop transition. Either id being -1 disables them.
            if (enter != -1 && exit != -1) {
                transaction.setCustomAnimations(enter, exit, enter, exit);
            }

            transaction.replace(to, fragment, fragmentTag);

            if (addToBackStack) {
                transaction.addToBackStack(fragmentTag);
            }

            if (stateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }

    /**
     * The mode is stored before the request is dispatched, so isOfflineMode reflects it at once.
     * The request key is tracked so a matching result is handled, and returning online also starts
     * a sync.
     */
    public void switchNetworkMode(boolean offline) {
        AppUtils.setOfflineMode(offline);
        BaseRequest request = new SwitchNetworkModeRequest(AppUtils.getAppKeyName(), false, offline);
        EventDispatcher.dispatchUpdate(request);
        activeRequestIds.add(request.sessionKey);

        if (!offline) {
            SyncManager.getInstance().startSync();
        }
    }

    /**
     * Marks the navigation internal and starts the activity for a result. The forward pair is
     * replaced by a fade when the screen stack is null or empty. Other two-element lists are used
     * as given, while null or other sizes keep the default transition. As with startIntent, a
     * false finish finishes this activity.
     */
    public final void startActivityWithAnimations(Intent intent, boolean finish, List<Integer> animations) {
        VodafoneTVLibApp.navigatingInternally = true;

        startActivityForResult(intent, 321);

        if (animations == forwardAnimations
                && (VodafoneTVApp.screenStack == null || VodafoneTVApp.screenStack.empty())) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (animations != null && animations.size() == 2) {
            overridePendingTransition(animations.get(0), animations.get(1));
        }

        if (!finish) {
            finish();
        }
    }

    /**
     * pair.first is a list holding at least one GDPR entry, with an optional second one, and
     * pair.second is the notice type. After a first-time notice the app goes home whatever the
     * answer. After other notices, the consent-changed dialog appears only if the user accepted.
     */
    public void handlePrivacyPair(Pair pair) {
        GDPR gdpr = (GDPR) ((List) pair.first).get(0);
        GDPR secondGdpr = ((List) pair.first).size() > 1 ? (GDPR) ((List) pair.first).get(1) : null;
        GdprDialogFragment.NoticeType mode = (GdprDialogFragment.NoticeType) pair.second;
        boolean firstTimeUse = GdprDialogFragment.NoticeType.FTU.equals(mode);

        showPrivacyDialog(gdpr, secondGdpr, mode, accepted -> {
            if (!firstTimeUse && accepted) {
                showConsentChangedDialog();
            } else if (firstTimeUse) {
                goHome(false);
            }
        });
    }

    /**
     * On success, the profile's consent version is compared with the stored one and storage is
     * updated by status ordinal. Ordinal 0 posts an OptionHolder(false) list update; 2 and 4
     * record the new version with the notice marked unshown; 3 and 5 also clear stored consent
     * first. onSessionReady then runs. A SearchAndSettingActivity reopens the start screen when a
     * status other than VERSION_LOWER changed whether a stored version exists.
     */
    public void handleConsentEvent(ProfileResult result) {
        boolean success = false;

        if (result.success) {
            success = true;

            Profile profile = result.profile;

            if (profile != null) {
                String consentVersion = profile.dynamicData.get("_GDPR_Consent_Version");
                String consentDate = result.profile.dynamicData.get("_GDPR_Consent_Version_date");
                boolean previous = GdprHelper.hasConsentVersion("");
                GdprHelper.ConsentStatus status = GdprHelper.compareConsentVersion(consentVersion, "");

                switch (status.ordinal()) {
                    case 0:
                        AnalyticsBus.postListUpdate(new OptionHolder(false));
                        break;
                    case 2:
                    case 4: {
                        GdprHelper.setConsentShown(false, "");
                        GdprHelper.saveConsentVersion(consentVersion, consentDate, "");
                        break;
                    }
                    case 3:
                    case 5: {
                        GdprHelper.clearConsent("", null);
                        GdprHelper.setConsentShown(false, "");
                        GdprHelper.saveConsentVersion(consentVersion, consentDate, "");
                        break;
                    }
                    default:
                }

                onSessionReady();

                if (status != GdprHelper.ConsentStatus.VERSION_LOWER && this instanceof SearchAndSettingActivity) {
                    if (previous != GdprHelper.hasConsentVersion("")) {
                        navigateToStartScreen(false, false);
                    }
                }
            } else {
                onSessionReady();
            }
        }

        // Failures of a login validation that carry a FlagOnlyResult are handled first. Any other
        // failure shows the clock-sync error with a retry that reruns the foreground operations
        // with the same pin mode and tracks the new key.
        if (! success) {
            boolean isSearch = this instanceof SearchAndSettingActivity;

            if (result.nestedResult instanceof FlagOnlyResult && ForegroundOperationsRequest.Operation.VALIDATE_LOGIN == result.pinMode) {
                FlagOnlyResult flagOnlyResult = (FlagOnlyResult) result.nestedResult;
                // An unknown connection or a network error shows its message and stops here. An
                // unhandled throwable, or any other flag, falls through to re-validating the
                // session.
                boolean showMessageError = true;

                if (IntentFactory.isUnhandledError(result.throwable)) {
                    showMessageError = false;
                } else if (flagOnlyResult.isUnknownConnection()) {
                    checkConnectivity(false, new LoginValidateDismissListener(this, isSearch));
                } else if (flagOnlyResult.isNetworkError()) {
                    errorHandler.showCannotConnect(new ValidateLoginClickListener(this, isSearch), AppUtils.getStringRes(R.string.common_button_text_try_again), IntentFactory.getErrorMessage(getApplicationContext(), flagOnlyResult.error, StringResourceIds.class, null));
                } else {
                    showMessageError = false;
                }

                if (showMessageError) {
                    return;
                }

                errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY_TIMEOUT);

                // On an ordinary screen with a stored profile, tokens are refreshed through a
                // tracked seamless validation login when allowed; otherwise the unauthorized
                // dialog is shown. Without a profile, or on the launch or authentication screen,
                // the landing screen opens.
                if (!TextUtils.isEmpty(AppUtils.getProfileSiteGuid())) {
                    if (! isLaunchOrAuthScreen()) {
                        if (AssetRules.canRefreshTokens()) {
                            activeRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).seamlessLogin(SeamlessLoginRequest.SeamlessLoginMode.LOGIN_VALIDATION));
                        } else {
                            errorHandler.clearClockSync();
                            showUnauthorizedError();
                            VodafoneTVLibApp.wentToBackground = false;
                        }

                        return;
                    }
                }

                errorHandler.clearClockSync();
                launchTvHome();
                VodafoneTVLibApp.wentToBackground = false;
                return;
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).runForegroundOperations(isSearch, result.pinMode));
                }
            };

            BaseResult nestedResult = result.nestedResult;
            ErrorHolder nestedError = nestedResult != null ? nestedResult.error : null;
            errorHandler.showClockSyncError(nestedError, listener);
        }
    }

    /**
     * Not shown in VideoActivity or while an alert is flagged, and showing it does not set the
     * flag.
     */
    public void showRatingDialog() {
        if (getClass() != VideoActivity.class) {
            String title = AppUtils.getStringRes(R.string.modal_rating_popup_title);
            String message = AppUtils.getStringRes(R.string.modal_rating_popup_message);
            Integer[] buttons = {R.string.modal_rating_popup_rate_app_button, R.string.modal_rating_popup_give_feedback_button, R.string.common_button_text_cancel};
            // Set by any button click, so the dismiss callback backs off the rating prompt only
            // when the dialog closes without a button press.
            AtomicBoolean dismiss = new AtomicBoolean(false);

            View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss.set(true);
                    AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                    Integer tag = Integer.class.cast(v.getTag());

                    switch (tag) {
                        // The review flow launches only once reviewInfo has arrived; until then
                        // the click only dismisses the dialog.
                        case R.string.modal_rating_popup_rate_app_button: {
                            if (reviewInfo != null) {
                                Task<Void> task = reviewManager.launchReviewFlow(AbstractActivity.this, reviewInfo);
                                task.addOnFailureListener(AbstractActivity::onReviewError);
                                task.addOnCompleteListener(AbstractActivity::onReviewResult);
                            }

                            break;
                        }
                        // Tablets show the feedback dialog. Phones open FeedbackActivity and keep
                        // this screen, since a true flag keeps it in startIntent.
                        case R.string.modal_rating_popup_give_feedback_button: {
                            if (DorsafenUtils.isTablet()) {
                                showFeedbackDialog();
                            } else {
                                Context context = getApplicationContext();

                                Intent intent = new Intent(context, FeedbackActivity.class);
                                startIntent(intent, true);
                            }
                            break;
                        }
                        default:
                    }
                }
            };

            AlertDialogFragment.DismissCallback callback = new AlertDialogFragment.DismissCallback() {
                @Override
                public void onDismissed() {
                    if (!dismiss.get()) {
                        RatingManager.backOff();
                    }
                }
            };

            if (!dialogShowing.get()) {
                RatingDialog ratingDialog = new RatingDialog(dismissListener, new DismissCallbackListener(this, callback));
                getSupportFragmentManager().beginTransaction().add(ratingDialog,
                        "AppAlertDialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Replaces R.id.navigation_drawer. The first transition ordinal uses the forward pair and the
     * second the back pair. A null transition uses no animation, and any other ordinal performs no
     * replacement at all.
     */
    public void navigateToFragment(Fragment fragment, boolean addToBackStack, SearchAndSettingActivity.TransitionType transitionType) {
        if (transitionType != null) {
            switch (transitionType.ordinal()) {
                case 0:
                    Integer forwardOne = forwardAnimations.get(0);
                    Integer forwardTwo = forwardAnimations.get(1);
                    replaceFragment(fragment, R.id.navigation_drawer, addToBackStack, forwardOne, forwardTwo);
                    break;
                case 1:
                    Integer backOne = backAnimations.get(0);
                    Integer backTwo = backAnimations.get(1);
                    replaceFragment(fragment, R.id.navigation_drawer, addToBackStack, backOne, backTwo);
                    break;
                default:
            }
        } else {
            replaceFragment(fragment, R.id.navigation_drawer, addToBackStack, -1, -1);
        }
    }

    /**
     * Forward animations, with the screen's own title.
     */
    public void openSecondLevelScreen(SecondLevelScreen secondLevelScreen, boolean finish) {
        openSecondLevelScreenInternal(secondLevelScreen, finish, forwardAnimations, false);
    }

    /**
     * Clears the stored generic error so onResume does not show it again.
     */
    public void onErrorDismissed(View view) {
        AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
        VodafoneTVApp.crashlyticsCallback = null;
    }

    /**
     * Opens a category screen. A null screen is ignored. While navigation is in progress, only the
     * parked pendingScreen itself can pass, which is how the result handlers resume it. Example:
     * tapping an external subscription folder parks the screen, sets navigationInProgress and
     * requests its third-party app. After the price result, handleThirdPartyDownload calls back
     * here with pendingScreen, which skips parking, clears the pending fields and starts the
     * category intent.
     */
    public void openSecondLevelScreenInternal(SecondLevelScreen secondLevelScreen, boolean finish, List<Integer> animations, boolean fromBack) {
        synchronized (navigationInProgress) {
            if (secondLevelScreen == null
                    || (navigationInProgress && (pendingScreen == null || secondLevelScreen != pendingScreen))) {
                return;
            }

            navigationInProgress = true;

            // Only a fresh call can park; a resumed call, with pendingScreen set, goes straight to
            // opening.
            if (pendingScreen == null) {
                Folder folder = RailViewUtils.getScreenFolder(secondLevelScreen);

                // External subscription apps are loaded before the screen opens
                if (folder != null && (folder.isSubscription() || folder.isBundle()) && folder.isSubscriptionAppExternal()) {
                    pendingScreen = secondLevelScreen;
                    pendingAddToBackStack = finish;
                    pendingAnimations = animations;
                    pendingUsePreviousTitle = fromBack;
                    activeRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).requestThirdPartyApps(new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show)), Collections.singletonList(folder.getSubscriptionApp()), BaseRequest.AuthMode.NORMAL));
                    return;
                }
            }

            // Clears the parked state before leaving. navigationInProgress stays true until the
            // next onResume.
            clearPendingScreen();

            // A screen that replaces a current item is pushed on the shared screen stack so
            // onBackNavigation can return to that item.
            if (secondLevelScreen.currentAsset != null) {
                VodafoneTVApp.screenStack.push(secondLevelScreen);
            }

            String nm = secondLevelScreen.screenTitle;
            // When reopened by back navigation, the previous level's title is shown.
            if (fromBack) {
                nm = secondLevelScreen.previousTitle;
            }

            Context context = getApplicationContext();
            Intent categoryIntent = IntentFactory.createCategoryIntent(context, (CategoryUI) secondLevelScreen.newAsset,
                    secondLevelScreen.useBadges, secondLevelScreen.usePaging, nm,
                    secondLevelScreen.newGroupType, secondLevelScreen.currentEntryPoint);

            startActivityWithAnimations(categoryIntent, finish, animations);
        }
    }

    /**
     * Opens an asset screen unless navigation is already in progress; no parking happens here. On
     * forward navigation, the finish argument is stored as addToBackStack, which onBackNavigation
     * reads to decide whether to reopen the previous level.
     */
    public void openAssetScreen(SecondLevelScreen secondLevelScreen, boolean finish, List<Integer> animations, boolean fromBack) {
        synchronized (navigationInProgress) {
            if (!navigationInProgress) {
                navigationInProgress = true;

                if (secondLevelScreen.currentAsset != null) {
                    VodafoneTVApp.screenStack.push(secondLevelScreen);
                }

                String title = secondLevelScreen.screenTitle;
                if (fromBack) {
                    title = secondLevelScreen.previousTitle;
                } else {
                    secondLevelScreen.addToBackStack = finish;
                }

                Context context = getApplicationContext();
                Intent assetIntent = IntentFactory.createAssetIntent(context, Asset.class.cast(secondLevelScreen.newAsset),
                        secondLevelScreen.channel, title, secondLevelScreen.newEntryPoint, secondLevelScreen.categoryUi);

                startActivityWithAnimations(assetIntent, finish, animations);
            }
        }
    }

    /**
     * Empties the shared screen stack, then goes up according to the first-level screen ordinal.
     * Ordinal 0 returns to home with optional back animations, and 1 goes to the tablet top-level
     * screen. Ordinal 2 starts home and finishes this screen, and any other ordinal fades and
     * finishes.
     */
    public void navigateUp(boolean overrideAnimation) {

        if (VodafoneTVApp.screenStack != null) {
            VodafoneTVApp.screenStack.clear();
        }

        int topLevelScreen = SecondLevelScreen.getFirstLevelScreen().ordinal();


        switch (topLevelScreen) {
            case 0: {
                VodafoneTVLibApp.navigatingInternally = true;
                Context applicationContext = getApplicationContext();
                Intent upIntent = IntentFactory.createHomeIntent(applicationContext);
                NavUtils.navigateUpTo(this, upIntent);

                if (overrideAnimation) {
                    overridePendingTransition(backAnimations.get(0), backAnimations.get(1));
                }
                break;
            }
            case 1: {
                VodafoneTVLibApp.navigatingInternally = true;
                Context applicationContext = getApplicationContext();
                Intent upIntent = IntentFactory.createTopLevelIntentTablet(applicationContext);
                NavUtils.navigateUpTo(this, upIntent);
                break;
            }
            case 2: {
                VodafoneTVLibApp.navigatingInternally = true;
                Context context = getApplicationContext();
                startIntent(IntentFactory.createHomeIntent(context), false);
                break;
            }
            default: {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            }
        }
    }

    /**
     * Opens this package's system app-details page.
     */
    public void openAppSettings() {
        String pn = getPackageName();
        Uri packageUri = Uri.fromParts("package", pn, null);
        String action = "android.settings.APPLICATION_DETAILS_SETTINGS";
        Intent intent = new Intent(action, packageUri);
        startActivityForResult(intent, 322);
    }

    /**
     * A null or blank link is replaced by the store details URI of this package. A link that no
     * installed activity resolves is replaced by the same URI. finishAffinity becomes the
     * startIntent finish flag, so true keeps this screen.
     */
    public void openStore(String link, boolean finishAffinity) {
        Context context = getApplicationContext();

        if (link == null || TextUtils.isEmpty(link.trim())) {
            String pn = "market://details?id=" + context.getPackageName();
            link = pn;
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = IntentFactory.toUri(link);
        intent.setData(uri);
        boolean pass = intent.resolveActivity(context.getPackageManager()) != null;
        if (!pass) {
            String pn = context.getPackageName();
            String md = "market://details?id=" + pn;
            uri = IntentFactory.toUri(md);
            intent.setData(uri);
        }

        startIntent(intent, finishAffinity);
    }

    /**
     * Opens the landing screen and finishes this one.
     */
    public void launchTvHome() {
        startIntent(IntentFactory.createLandingIntent(getApplicationContext(), true), false);
    }

    /**
     * Shown with HIGH priority as a full-screen message with a button. Nothing happens without an
     * errorHandler.
     */
    public void showConnectionReestablished(View.OnClickListener listener) {
        if (errorHandler != null) {
            String title = AppUtils.getStringRes(R.string.error_messages_title_connection_reestablished_title);
            String message = AppUtils.getStringRes(R.string.error_messages_title_connection_reestablished_message);
            String button = AppUtils.getStringRes(R.string.error_messages_title_connection_reestablished_button);
            errorHandler.showNormalError(ErrorMessageManager.ErrorType.CONNECTIVITY_REESTABLISHED, title, message, button, listener, null,
                    ErrorMessageManager.Priority.HIGH, false, ErrorMessageManager.DisplayStyle.FULL_SCREEN_WITH_BUTTON, false);
        }
    }

    public void showConnectivityError(ErrorMessageManager.DismissListener dismissListener, View.OnClickListener listener) {
        if (errorHandler != null) {
            errorHandler.showConnectionLost(dismissListener, listener);
        }
    }

    /**
     * Removes the loading message, then asks for ads consent only when the item and response are
     * present and the response has both a playback mode and GDPR text. The personalized-ads mode
     * uses the personalized notice and plays after the answer even if consent is declined. The
     * other mode plays only when the user accepts.
     */
    public void onConsentRequired(androidx.core.util.Pair<PlayableItem, AdsResponse> pair) {
        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);

        if (pair.first != null && pair.second != null) {
            AdsResponse response = pair.second;
            AdsResponse.AdsPlaybackMode request = response.playbackMode;

            if (request != null && response.gdpr != null) {
                GdprDialogFragment.NoticeType mode = request.equals(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS)
                        ? GdprDialogFragment.NoticeType.PRIVACY_CONSENT_PERSONALIZED_ADS : GdprDialogFragment.NoticeType.PRIVACY_CONSENT_ADS;
                showPrivacyDialog(pair.second.gdpr, null, mode, accepted -> {
                    if (accepted || pair.second.playbackMode.equals(AdsResponse.AdsPlaybackMode.REQUEST_CONSENT_FOR_PERSONALIZED_ADS)) {
                        playAfterConsent(pair.first);
                    }
                });
            }
        }
    }

    /**
     * Shows a loading message before the view model starts watching the item.
     */
    public void playAfterConsent(PlayableItem item) {
        errorHandler.showLoading(false);
        viewModel.startWatch(item);
    }

    /**
     * Pops the top of the shared screen stack. If that entry replaced a current item and was not
     * added with finish, the item is reopened. An asset reopens with its previous entry point; a
     * category reopens with its group types swapped and folder background video off; a channel
     * simply finishes with the back animation. An empty stack in a notification-opened flow goes
     * home, and everything else fades and finishes.
     */
    public void onBackNavigation() {
        boolean notificationDeleted = false;

        if (VodafoneTVApp.screenStack != null) {
            boolean isScreenStackEmpty = VodafoneTVApp.screenStack.empty();

            if (isScreenStackEmpty) {
                if (SecondLevelScreen.getFirstLevelScreen() == SecondLevelScreen.FirstLevelLayer.NOTIFICATION) {
                    notificationDeleted = true;
                }
            } else {
                SecondLevelScreen secondLevelScreen = VodafoneTVApp.screenStack.pop();
                Object backStack = secondLevelScreen.currentAsset;
                boolean backToLevel = backStack != null && !secondLevelScreen.addToBackStack;

                if (backToLevel) {
                    if (backStack instanceof Asset) {
                        secondLevelScreen.newAsset = backStack;
                        secondLevelScreen.currentAsset = null;
                        secondLevelScreen.newEntryPoint = secondLevelScreen.currentEntryPoint;
                        secondLevelScreen.currentEntryPoint = null;
                        openAssetScreen(secondLevelScreen, false, backAnimations, true);
                        return;
                    } else if (backStack instanceof CategoryUI) {
                        secondLevelScreen.newAsset = backStack;
                        secondLevelScreen.currentAsset = null;
                        CategoryActivity.CategoryGrouping group1 = secondLevelScreen.newGroupType;
                        CategoryActivity.CategoryGrouping group2 = secondLevelScreen.currentGroupType;
                        secondLevelScreen.newGroupType = group2;
                        secondLevelScreen.currentGroupType = group1;

                        if (backStack != null && backStack instanceof FolderCategoryUI) {
                            FolderCategoryUI folderCategory = FolderCategoryUI.class.cast(backStack);
                            folderCategory.setEnableFolderBgVideo(false);
                        }

                        openSecondLevelScreenInternal(secondLevelScreen, false, backAnimations, true);
                        return;
                    } else if (backStack instanceof Channel) {
                        overridePendingTransition(backAnimations.get(0), backAnimations.get(1));
                        finish();
                        return;
                    }
                }
            }
        }

        if (notificationDeleted) {
            Context context = getApplicationContext();
            Intent intent = IntentFactory.createHomeIntent(context);
            startIntent(intent, false);
            return;
        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        finish();
    }

    /**
     * On ordinary screens where refresh is allowed, a token expiry refreshes tokens with a tracked
     * seamless login; otherwise the refresh-token error is shown. This handler does not check
     * activeRequestIds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TokenHolder session) {
        AuthError currentSession = session.session;

        if (!isLaunchOrAuthScreen() && (AssetRules.canRefreshTokens())) {
            activeRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).seamlessLogin(SeamlessLoginRequest.SeamlessLoginMode.REFRESH_TOKENS));
        } else {
            showRefreshTokenError();
        }
    }

    /**
     * The default returns false for every intent.
     */
    public boolean shouldInterceptIntent(Context context, Intent intent) {
        return false;
    }

    /**
     * Clears the timeout and clock-sync messages and the background flag, and reports root status
     * on the checker's handler if a root check exists. SessionReadyEvent is posted sticky, so
     * subscribers that register later still receive it. It then updates the shadow and calls
     * initScreen.
     */
    public void onSessionReady() {
        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY_TIMEOUT);
        VodafoneTVLibApp.wentToBackground = false;
        errorHandler.clearClockSync();

        AuthSessionManager manager = AuthSessionManager.getInstance();

        RootCheckListener rootListener = AuthSessionManager.rootListener;
        SecurityTask rootTask = manager.rootTask;

        if (rootTask != null) {
            SecurityChecker checker = (SecurityChecker) rootTask;
            long now = System.currentTimeMillis();

            try {
                checker.handler.post(() -> SecurityChecker.reportRootStatus(rootListener, now));
            } finally {
                System.currentTimeMillis();
            }
        }

        EventDispatcher.getInstance().eventBus.postSticky(new SessionReadyEvent());
        EventDispatcher.postEvent(new ControlEvent(isActive));
        updateBottomShadow();

        AnalyticsUtils.isVideoScreen = this instanceof VideoActivity;
        initScreen();
    }

    /**
     * True only when all of these hold: no rooted-device or update-required message exists, a
     * profile site guid and a device id are stored, and the offline feature is enabled. A missing
     * errorHandler counts as having no messages.
     */
    public boolean shouldShowOfflineScreen() {
        boolean available = false;

        if (errorHandler == null || errorHandler.messagesByType.get(ErrorMessageManager.ErrorType.DEVICE_ROOTED) == null && (errorHandler.messagesByType.get(ErrorMessageManager.ErrorType.UPDATE_REQUIRED) == null)) {
            if (!TextUtils.isEmpty(AppUtils.getProfileSiteGuid()) && !TextUtils.isEmpty(AuthSessionManager.getInstance().getDeviceId())) {
                boolean enabled = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.OFFLINE);
                if (enabled) {
                    available = true;
                }
            }
        }

        return available;
    }

    /**
     * The window's android.R.id.content container. It is passed to ErrorMessageManager and used to
     * add the shadows.
     */
    public ViewGroup getContentView() {
        return (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Screen setup, run at the end of onSessionReady and handleNetworkResume.
     */
    public abstract void initScreen();

    /**
     * Phones are locked to portrait; tablets use user-rotatable landscape.
     */
    public void setOrientationForDevice() {

        if (!DorsafenUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
    }

    /**
     * Return true to handle back inside the screen and skip the default back navigation.
     */
    public abstract boolean consumeBackPress();

    /**
     * Goes through showErrorDialog, so it is skipped while another alert is flagged.
     */
    public void showDeviceConnectionError() {
        showErrorDialog(AppUtils.getStringRes(R.string.modal_title_device_connection_failure), AppUtils.getStringRes(R.string.modal_message_device_connection_failure),
                Collections.singletonList(R.string.common_button_ok), null);
    }

    /**
     * Skipped while an alert is flagged, and does not set the flag itself.
     */
    public void showFeedbackDialog() {
        if (dialogShowing.get()) {
            return;
        }
        FeedbackDialog feedbackDialog = new FeedbackDialog();
        getSupportFragmentManager().beginTransaction().add(feedbackDialog, "FeedbackDialog").commitAllowingStateLoss();
    }

    /**
     * Builds the message from the error, which may be null, and shows it in the generic error
     * dialog.
     */
    public void showErrorMessage(ErrorHolder error) {
        if (error != null) {
            error.toString();
        }
        showErrorDialog(AppUtils.getStringRes(R.string.common_error_msg_title), IntentFactory.getErrorMessage(this, error, StringResourceIds.class, null),
                Collections.singletonList(R.string.common_button_ok), null);
    }

    /**
     * Offline mode treats any state as DISCONNECTED, and a null state leaves the icon as it is. By
     * ordinal: 0 hides the icon; 1 shows the cast icon, which opens the device chooser; 2 and 4
     * show the animated connecting icon with no click action. Ordinal 3 shows the connected icon,
     * which opens cast controls in a ChromecastAwareActivity and the chooser elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CastModeHolder holder) {
        CompanionManager.ConnectionState state = holder.mode;
        ImageView ic = findViewById(R.id.iv_chromecast);

        if (!AssetRules.isChromecastEnabled() || ic == null) {
            return;
        }

        state = holder.mode;
        boolean offline = AppUtils.isOfflineMode();
        CompanionManager.ConnectionState buttonMode = state;

        if (state != null) {
            final ChromecastClickListener chromecastListener = new ChromecastClickListener(this);
            final ChooseDeviceClickListener chooseDeviceListener = new ChooseDeviceClickListener(this);

            if (offline) {
                buttonMode = CompanionManager.ConnectionState.DISCONNECTED;
            }

            switch (buttonMode.ordinal()) {
                case 0:
                    ic.setOnClickListener(null);
                    ic.setVisibility(View.GONE);
                    break;
                case 1:
                    ic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cast_white_24dp));
                    ic.setOnClickListener(chooseDeviceListener);
                    ic.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 4:
                    AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.ic_cast_connecting);
                    ic.setImageDrawable(anim);
                    anim.start();
                    ic.setOnClickListener(null);
                    ic.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cast_connected_white_24dp));
                    ic.setVisibility(View.VISIBLE);

                    if (this instanceof ChromecastAwareActivity) {
                        ic.setOnClickListener(chromecastListener);
                    } else {
                        ic.setOnClickListener(chooseDeviceListener);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After a return from the background with menus to refresh, offline mode or the launch screen
     * go straight to onSessionReady; otherwise foreground operations are requested and their key
     * is tracked. In all other cases the screen is set up directly, like the tail of
     * onSessionReady without posting SessionReadyEvent.
     */
    public void handleNetworkResume() {
        boolean refreshMenus = VodafoneTVLibApp.wentToBackground && VodafoneTVLibApp.shouldRefreshMenus;

        if (refreshMenus) {
            boolean offline = AppUtils.isOfflineMode();
            boolean launch = getClass() == LaunchActivity.class;

            if (offline || launch) {
                onSessionReady();
                return;
            }

            activeRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).runForegroundOperations(this instanceof SearchAndSettingActivity, null));
        } else {
            errorHandler.clearClockSync();
            EventDispatcher.postEvent(new ControlEvent(isActive));
            updateBottomShadow();

            AnalyticsUtils.isVideoScreen = this instanceof VideoActivity;
            initScreen();
        }
    }

    /**
     * Pads the content bottom by the remote bar height. With no bar, both shadows are hidden. With
     * a bar, the bottom shadow is added once and shown, and the top shadow fades in over 500 ms
     * while the app is in the foreground, or fades out otherwise.
     */
    public void updateBottomShadow() {
        View contentView = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        contentView.invalidate();

        int left = contentView.getPaddingLeft();
        int right = contentView.getPaddingRight();
        int top = contentView.getPaddingTop();
        int bottom = VodafoneTVApp.remoteBarHeight;
        contentView.setPadding(left, top, right, bottom);

        if (bottom == 0) {
            if (bottomShadow != null && bottomShadow.getVisibility() == View.VISIBLE) {
                bottomShadow.setVisibility(View.GONE);
            }

            if (topShadow != null && topShadow.getVisibility() == View.VISIBLE) {
                DorsafenUtils.fadeView(topShadow, 500, false, null);
            }
        } else {
            if (bottomShadow == null) {
                bottomShadow = (RelativeLayout) getLayoutInflater().inflate(R.layout.bottom_shadow, null);
                getContentView().addView(bottomShadow);
            }

            if (VodafoneTVApp.isInForeground) {
                if (topShadow == null) {
                    topShadow = (RelativeLayout) getLayoutInflater().inflate(R.layout.shadow, null);
                    getContentView().addView(topShadow);
                }

                // Reset to GONE before fading in, so the fade starts from hidden.
                topShadow.setVisibility(View.GONE);
                topShadow.bringToFront();
                DorsafenUtils.fadeView(topShadow, 500, true, null);
            } else if (topShadow != null) {
                DorsafenUtils.fadeView(topShadow, 500, false, null);
            }

            bottomShadow.setVisibility(View.VISIBLE);
            bottomShadow.bringToFront();
        }

        contentView.invalidate();
    }

    /**
     * Applies only to Checkable screens on phones with no error message showing. Example with
     * swipeMargin 40: a down at x 10 and an up at x 35 move 25, which is above 20, and start
     * inside the 40-wide edge zone. If isChecked() is true, that up event is not dispatched and
     * false is returned. Exceptions thrown during dispatch are swallowed and reported as false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean detect = this instanceof Checkable;

        // A right swipe starting near the left edge is offered to the screen first
        if (detect) {
            boolean drawerDisplaying = DorsafenUtils.isTablet();
            if (!drawerDisplaying) {
                boolean displaying = errorHandler.hasMessages();
                if (!displaying) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            float x = event.getX();
                            lastTouchX = x;
                            break;

                        case MotionEvent.ACTION_UP:
                            float finalX = event.getX();
                            float initialX = lastTouchX;
                            float movement = finalX - initialX;

                            if (movement > 0) {
                                float margin = swipeMargin;

                                if (movement > margin / 2.0F) {
                                    boolean contained = initialX >= margin;

                                    if (!contained) {
                                        Checkable tool = Checkable.class.cast(this);
                                        boolean checked = tool.isChecked();

                                        if (checked) {
                                            return false;
                                        }
                                    }
                                }
                            }
                            break;

                        default:
                    }
                }
            }
        }

        boolean value = false;
        try {
            value = super.dispatchTouchEvent(event);
        } catch (Exception e) {

        }

        return value;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShadowUpdateEvent event) {
        updateBottomShadow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowRatingEvent event) {
        showRatingDialog();
    }

    /**
     * Connectivity messages are updated for every state. handleNetworkResume runs only for enabled
     * states that checkConnectivity lets continue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemState state) {
        boolean stateConnected = state.connected;
        boolean connected = checkConnectivity(state.connected, null);

        if (state.enabled && connected) {
            handleNetworkResume();
        }
    }

    /**
     * Accepts profile results only for tracked requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileResult result) {
        if (activeRequestIds.remove(result.message)) {
            handleConsentEvent(result);
        }
    }

    /**
     * Not filtered by request key, so every registered activity reacts. A failure shows the
     * unauthorized dialog for login validation and the refresh-token error otherwise. A successful
     * validation fetches user data, and a successful refresh clears the timeout message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusResult result) {
        if (!result.success) {
            VodafoneTVLibApp.wentToBackground = false;

            if (SeamlessLoginRequest.SeamlessLoginMode.LOGIN_VALIDATION.equals(result.status)) {
                showUnauthorizedError();
            } else {
                showRefreshTokenError();
            }
        } else if (SeamlessLoginRequest.SeamlessLoginMode.LOGIN_VALIDATION.equals(result.status)) {
            activeRequestIds.add(((MenuConfigLoader) RealmHelper.getItemMapper()).runForegroundOperations(this instanceof SearchAndSettingActivity, ForegroundOperationsRequest.Operation.GET_USERDATA));
        } else {
            errorHandler.removeMessage(ErrorMessageManager.ErrorType.NO_CONNECTIVITY_TIMEOUT);
            VodafoneTVLibApp.wentToBackground = false;
        }
    }

    /**
     * For a tracked result, the first returned app is stored on the parked folder. A folder with
     * subscription logic then requests its subscription price, and a bundle requests its bundle
     * price; each resumes in the matching price handler. With no app, or neither kind, the parked
     * opening resumes directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThirdPartyAppsResult result) {
        boolean remove = activeRequestIds.remove(result.message);
        if (remove) {
            int size = result.apps != null ? result.apps.size() : -1;
            Folder folder = RailViewUtils.getScreenFolder(pendingScreen);
            if (folder != null && result.apps != null && !result.apps.isEmpty() && result.apps.get(0) != null) {
                folder.setThirdPartyApp(result.apps.get(0));

                if (folder.hasSubscriptionLogic()) {
                    List<String> ids = Collections.singletonList(folder.subscriptionId);
                    BaseRequest request = new SubscriptionPricesRequest(AppUtils.getAppKeyName(), ids);
                    EventDispatcher.dispatchUpdate(request);
                    activeRequestIds.add(request.sessionKey);
                    return;
                }

                if (folder.isBundle()) {
                    List<String> ids = Collections.singletonList(folder.collectionId);
                    BaseRequest request = new BundlePriceRequest(AppUtils.getAppKeyName(), new ArrayList<>(ids));
                    EventDispatcher.dispatchUpdate(request);
                    activeRequestIds.add(request.sessionKey);
                    return;
                }
            }

            if (pendingScreen != null) {
                openSecondLevelScreenInternal(pendingScreen, pendingAddToBackStack, pendingAnimations, pendingUsePreviousTitle);
            }
        }
    }

    /**
     * Stores the price under the folder's subscriptionId and lets handleThirdPartyDownload either
     * redirect to the app or resume the opening. Without a matching price, the opening resumes at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscriptionPricesResponse result) {
        boolean remove = activeRequestIds.remove(result.message);
        if (remove) {
            Folder folder = RailViewUtils.getScreenFolder(pendingScreen);

            if (folder != null && result.subscriptionPrices != null && result.subscriptionPrices.containsKey(folder.subscriptionId)) {
                folder.subscriptionPrice = result.subscriptionPrices.get(folder.subscriptionId);

                handleThirdPartyDownload(folder, () -> openSecondLevelScreenInternal(pendingScreen,
                        pendingAddToBackStack, pendingAnimations, pendingUsePreviousTitle));
            } else if (pendingScreen != null) {
                openSecondLevelScreenInternal(pendingScreen, pendingAddToBackStack, pendingAnimations, pendingUsePreviousTitle);
            }
        }
    }

    /**
     * Same as the subscription price handler, keyed by collectionId for bundles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriceMapResult result) {
        boolean remove = activeRequestIds.remove(result.message);
        if (remove) {
            Folder folder = RailViewUtils.getScreenFolder(pendingScreen);

            if (folder != null && result.prices != null && result.prices.containsKey(folder.collectionId)) {
                folder.bundlePrice = result.prices.get(folder.collectionId);

                handleThirdPartyDownload(folder, () -> openSecondLevelScreenInternal(pendingScreen,
                        pendingAddToBackStack, pendingAnimations, pendingUsePreviousTitle));
            } else if (pendingScreen != null) {
                openSecondLevelScreenInternal(pendingScreen, pendingAddToBackStack, pendingAnimations, pendingUsePreviousTitle);
            }
        }
    }

    /**
     * Resumes through the callback when the folder is already subscribed (purchased or rented, for
     * bundles) or has no app. Otherwise the app parameters arrive asynchronously. A complete
     * deeplink opens the app with the own or subscribe message, and a weblink opens the web view;
     * either way the parked navigation is cancelled. With neither, the callback resumes the
     * opening.
     */
    public final void handleThirdPartyDownload(Folder folder, CompletionCallback callback) {
        ThirdPartyApp app = folder.getThirdPartyApp();

        boolean subscribed = folder.isBundle() ? folder.isBundlePurchasedOrRented()
                : folder.isSubscribed();
        boolean subscribedOrNotFound = !subscribed;

        if (!subscribedOrNotFound || app == null) {
            callback.onComplete();
            return;
        }

        int stringResId = folder.isBundle() ? R.string.third_party_download_message_own
                : R.string.third_party_download_message_subscribe;

        AppUtils.passThirdPartyParams(app, -1, new ResultListener() {
            @Override
            public void onResult(List<String> values, String cpid, boolean isParental) {
                boolean deeplink = app.deeplinkOpen && !TextUtils.isEmpty(app.appBundle) &&
                        (!TextUtils.isEmpty(app.appSchema)) &&
                        (!TextUtils.isEmpty(app.appPlaystore));

                if (deeplink) {
                    navigationInProgress = false;
                    clearPendingScreen();
                    AbstractActivity currentActivity = VodafoneTVApp.currentActivity;
                    String appSchema = AppUtils.buildUrl(app.appSchema, new ArrayList<>(values), isParental);
                    RailViewUtils.openThirdPartyAppWithMessage(currentActivity, app, appSchema, stringResId, null);
                } else if (!TextUtils.isEmpty(app.weblink)) {
                    navigationInProgress = false;
                    // The title is read before clearPendingScreen sets pendingScreen to null.
                    String screenTitle = pendingScreen.screenTitle;
                    clearPendingScreen();
                    String url = AppUtils.buildUrl(app.weblink, new ArrayList<>(values), isParental);
                    Context context = VodafoneTVApp.currentActivity;
                    Intent intent = IntentFactory.createWebIntent(context, url, screenTitle, false);
                    // A true flag keeps this screen beneath the web view.
                    startIntent(intent, true);
                } else {
                    callback.onComplete();
                }
            }
        });
    }

    public static void onReviewResult(Task<Void> result) {

    }

    public static void onReviewError(Exception exception) {

    }

    /**
     * Resumes a parked navigation once the third-party checks are done.
     */
    public interface CompletionCallback {
        void onComplete();
    }

}
